/*
 * Maps 426 names to int ids through public static fields on a final class that cannot be
 * instantiated, so callers read each value as R$attr followed by the field name, with no object
 * involved. The fields are not final, so they are not compile-time constants: every read happens
 * at run time and sees whatever the field holds at that moment. Values rise in step with the
 * names' code-unit order: 16 capitalized QMUI names come first, then 409 lowercase qmui_ names,
 * then textAllCaps. No method here reads, writes or checks the fields; the class only holds values
 * for other code to look up.
 */
package com.nortalio.file.core.qmui;

/**
 * Theme attribute resource ids used by the QMUI library.
 */
public final class R$attr {
    /**
     * The private constructor, together with the final class, allows no instance and no subclass,
     * so every use of this class goes through its static fields.
     */
    private R$attr() {
    }

    /**
     * Opens the capitalized group of 16 fields, running from 0x7f040020 to 0x7f04002f in steps of
     * one: 0x2f minus 0x20 is 0xf, or 15, which gives 16 values. These names sort first because
     * uppercase letters have lower code units than lowercase ones, and their values are likewise
     * the smallest in the class. Because none of the fields here is final, none is a constant
     * expression. They cannot serve as switch case labels or annotation values, so code that
     * branches on these ids compares them at run time instead.
     */
    public static int QMUIButtonStyle = 0x7f040020;
    public static int QMUICommonListItemViewStyle = 0x7f040021;
    public static int QMUIGroupListSectionViewStyle = 0x7f040022;
    public static int QMUILoadingStyle = 0x7f040023;
    public static int QMUIPullLayoutStyle = 0x7f040024;
    public static int QMUIPullLoadMoreStyle = 0x7f040025;
    public static int QMUIPullRefreshLayoutStyle = 0x7f040026;
    public static int QMUIQQFaceStyle = 0x7f040027;
    public static int QMUIRadiusImageViewStyle = 0x7f040028;
    public static int QMUISeekBarStyle = 0x7f040029;
    public static int QMUISliderStyle = 0x7f04002a;
    public static int QMUISliderThumbStyle = 0x7f04002b;
    public static int QMUITabSegmentStyle = 0x7f04002c;
    public static int QMUITipNewStyle = 0x7f04002d;
    public static int QMUITipPointStyle = 0x7f04002e;
    /**
     * This is the last capitalized field, at 0x7f04002f. The next field jumps to 0x7f0404c3, so
     * the class's values do not form one unbroken range. Adding or subtracting an offset across
     * this jump lands on numbers that no field here holds.
     */
    public static int QMUITopBarStyle = 0x7f04002f;
    /**
     * Opens the lowercase qmui_ group of 409 fields, from 0x7f0404c3 to 0x7f04065b. The two ends
     * are 0x198, or 408, apart. With 409 fields in that span, each step is exactly +1 and no value
     * repeats inside the group. Because values follow name order, a new name placed in the middle
     * has no free value in this range unless every field after it is renumbered.
     */
    public static int qmui_accessory_type = 0x7f0404c3;
    public static int qmui_action_view_init_offset = 0x7f0404c4;
    public static int qmui_alpha_disabled = 0x7f0404c5;
    public static int qmui_alpha_pressed = 0x7f0404c6;
    public static int qmui_auto_calculate_refresh_end_offset = 0x7f0404c7;
    public static int qmui_auto_calculate_refresh_init_offset = 0x7f0404c8;
    /**
     * qmui_backgroundColor (0x7f0404c9) and qmui_background_color (0x7f0404ca) differ only in
     * spelling, yet they are separate fields with separate ids. A lookup by one never finds a
     * value stored under the other. The camel-case name comes first because 'C' (0x43) has a lower
     * code unit than '_' (0x5f).
     */
    public static int qmui_backgroundColor = 0x7f0404c9;
    public static int qmui_background_color = 0x7f0404ca;
    /**
     * The same split holds for borders. qmui_borderColor, qmui_borderWidth, qmui_border_color and
     * qmui_border_width are four distinct ids, 0x7f0404cb through 0x7f0404ce. They are ordered 'C'
     * < 'W' < '_', which matches their rising values.
     */
    public static int qmui_borderColor = 0x7f0404cb;
    public static int qmui_borderWidth = 0x7f0404cc;
    public static int qmui_border_color = 0x7f0404cd;
    public static int qmui_border_width = 0x7f0404ce;
    public static int qmui_bottomDividerColor = 0x7f0404cf;
    public static int qmui_bottomDividerHeight = 0x7f0404d0;
    public static int qmui_bottomDividerInsetLeft = 0x7f0404d1;
    public static int qmui_bottomDividerInsetRight = 0x7f0404d2;
    /**
     * These 27 fields share the qmui_bottom_sheet_ prefix and hold consecutive ids from 0x7f0404d3
     * to 0x7f0404ed. Names ending in height, size, padding or percent still hold only an id: the
     * field's number is not a measurement, and code needs a separate lookup to get any size tied
     * to it.
     */
    public static int qmui_bottom_sheet_background_dim_amount = 0x7f0404d3;
    public static int qmui_bottom_sheet_cancel_btn_height = 0x7f0404d4;
    public static int qmui_bottom_sheet_cancel_style = 0x7f0404d5;
    public static int qmui_bottom_sheet_grid_item_icon_size = 0x7f0404d6;
    public static int qmui_bottom_sheet_grid_item_mini_width = 0x7f0404d7;
    public static int qmui_bottom_sheet_grid_item_padding_bottom = 0x7f0404d8;
    public static int qmui_bottom_sheet_grid_item_padding_top = 0x7f0404d9;
    public static int qmui_bottom_sheet_grid_item_text_margin_top = 0x7f0404da;
    public static int qmui_bottom_sheet_grid_item_text_size = 0x7f0404db;
    public static int qmui_bottom_sheet_grid_item_text_style = 0x7f0404dc;
    public static int qmui_bottom_sheet_grid_line_vertical_space = 0x7f0404dd;
    public static int qmui_bottom_sheet_grid_padding_bottom = 0x7f0404de;
    public static int qmui_bottom_sheet_grid_padding_top = 0x7f0404df;
    public static int qmui_bottom_sheet_height_percent = 0x7f0404e0;
    public static int qmui_bottom_sheet_list_item_height = 0x7f0404e1;
    public static int qmui_bottom_sheet_list_item_icon_margin_right = 0x7f0404e2;
    public static int qmui_bottom_sheet_list_item_icon_size = 0x7f0404e3;
    public static int qmui_bottom_sheet_list_item_mark_margin_left = 0x7f0404e4;
    public static int qmui_bottom_sheet_list_item_red_point_size = 0x7f0404e5;
    public static int qmui_bottom_sheet_list_item_separator_height = 0x7f0404e6;
    public static int qmui_bottom_sheet_list_item_text_style = 0x7f0404e7;
    public static int qmui_bottom_sheet_list_item_tip_point_margin_left = 0x7f0404e8;
    public static int qmui_bottom_sheet_max_width = 0x7f0404e9;
    public static int qmui_bottom_sheet_padding_hor = 0x7f0404ea;
    public static int qmui_bottom_sheet_radius = 0x7f0404eb;
    public static int qmui_bottom_sheet_title_style = 0x7f0404ec;
    public static int qmui_bottom_sheet_use_percent_min_height = 0x7f0404ed;
    /**
     * qmui_btn_text sorts after the whole bottom_sheet run because "bt" follows "bo" ('t' > 'o').
     * Its id is 0x7f0404ee, one above the last bottom_sheet value.
     */
    public static int qmui_btn_text = 0x7f0404ee;
    public static int qmui_can_over_pull = 0x7f0404ef;
    public static int qmui_childHorizontalSpacing = 0x7f0404f0;
    public static int qmui_childVerticalSpacing = 0x7f0404f1;
    public static int qmui_collapsedTitleGravity = 0x7f0404f2;
    public static int qmui_collapsedTitleTextAppearance = 0x7f0404f3;
    /**
     * The qmui_common_list_ names run through 0x7f040502. They are separate from the
     * qmui_skin_support_common_list_ fields further down. For example,
     * qmui_common_list_detail_color is 0x7f0404f4 while qmui_skin_support_common_list_detail_color
     * is 0x7f0405c2, so the two are not interchangeable.
     */
    public static int qmui_common_list_detail_color = 0x7f0404f4;
    public static int qmui_common_list_item_accessory_margin_left = 0x7f0404f5;
    public static int qmui_common_list_item_chevron = 0x7f0404f6;
    public static int qmui_common_list_item_detail_h_margin_with_title = 0x7f0404f7;
    public static int qmui_common_list_item_detail_h_text_size = 0x7f0404f8;
    public static int qmui_common_list_item_detail_line_space = 0x7f0404f9;
    public static int qmui_common_list_item_detail_v_margin_with_title = 0x7f0404fa;
    public static int qmui_common_list_item_detail_v_text_size = 0x7f0404fb;
    public static int qmui_common_list_item_holder_margin_with_title = 0x7f0404fc;
    public static int qmui_common_list_item_icon_margin_right = 0x7f0404fd;
    public static int qmui_common_list_item_switch = 0x7f0404fe;
    public static int qmui_common_list_item_title_h_text_size = 0x7f0404ff;
    public static int qmui_common_list_item_title_line_space = 0x7f040500;
    public static int qmui_common_list_item_title_v_text_size = 0x7f040501;
    public static int qmui_common_list_title_color = 0x7f040502;
    /**
     * The config colour names run in one block, and the nine gray entries are consecutive. gray_5
     * is 0x7f040509, which is gray_1 (0x7f040505) plus 4. That arithmetic holds only inside this
     * run, because the next field, qmui_config_color_link, follows gray_9 directly.
     */
    public static int qmui_config_color_black = 0x7f040503;
    public static int qmui_config_color_blue = 0x7f040504;
    public static int qmui_config_color_gray_1 = 0x7f040505;
    public static int qmui_config_color_gray_2 = 0x7f040506;
    public static int qmui_config_color_gray_3 = 0x7f040507;
    public static int qmui_config_color_gray_4 = 0x7f040508;
    public static int qmui_config_color_gray_5 = 0x7f040509;
    public static int qmui_config_color_gray_6 = 0x7f04050a;
    public static int qmui_config_color_gray_7 = 0x7f04050b;
    public static int qmui_config_color_gray_8 = 0x7f04050c;
    public static int qmui_config_color_gray_9 = 0x7f04050d;
    public static int qmui_config_color_link = 0x7f04050e;
    public static int qmui_config_color_pressed = 0x7f04050f;
    public static int qmui_config_color_red = 0x7f040510;
    public static int qmui_contentScrim = 0x7f040511;
    public static int qmui_content_padding_horizontal = 0x7f040512;
    public static int qmui_content_spacing_horizontal = 0x7f040513;
    public static int qmui_corner_radius = 0x7f040514;
    public static int qmui_detail_text = 0x7f040515;
    /**
     * The qmui_dialog_ fields run from 0x7f040516 to 0x7f040535, which is 32 consecutive ids.
     * qmui_dialog_negative_action_text_color and qmui_dialog_positive_action_text_color are
     * distinct from the qmui_skin_support_dialog_ ones of the same ending further down.
     */
    public static int qmui_dialog_action_button_padding_horizontal = 0x7f040516;
    public static int qmui_dialog_action_container_custom_space_index = 0x7f040517;
    public static int qmui_dialog_action_container_justify_content = 0x7f040518;
    public static int qmui_dialog_action_container_style = 0x7f040519;
    public static int qmui_dialog_action_height = 0x7f04051a;
    public static int qmui_dialog_action_icon_space = 0x7f04051b;
    public static int qmui_dialog_action_space = 0x7f04051c;
    public static int qmui_dialog_action_style = 0x7f04051d;
    public static int qmui_dialog_background_dim_amount = 0x7f04051e;
    public static int qmui_dialog_edit_bottom_line_height = 0x7f04051f;
    public static int qmui_dialog_edit_content_style = 0x7f040520;
    public static int qmui_dialog_edit_margin_bottom = 0x7f040521;
    public static int qmui_dialog_edit_margin_top = 0x7f040522;
    public static int qmui_dialog_inset_hor = 0x7f040523;
    public static int qmui_dialog_inset_ver = 0x7f040524;
    public static int qmui_dialog_max_width = 0x7f040525;
    public static int qmui_dialog_menu_container_padding_bottom_when_action_exist = 0x7f040526;
    public static int qmui_dialog_menu_container_padding_top_when_title_exist = 0x7f040527;
    public static int qmui_dialog_menu_container_single_padding_vertical = 0x7f040528;
    public static int qmui_dialog_menu_container_style = 0x7f040529;
    public static int qmui_dialog_menu_item_check_drawable = 0x7f04052a;
    public static int qmui_dialog_menu_item_check_mark_margin_hor = 0x7f04052b;
    public static int qmui_dialog_menu_item_height = 0x7f04052c;
    public static int qmui_dialog_menu_item_mark_drawable = 0x7f04052d;
    public static int qmui_dialog_menu_item_style = 0x7f04052e;
    public static int qmui_dialog_message_content_style = 0x7f04052f;
    public static int qmui_dialog_min_width = 0x7f040530;
    public static int qmui_dialog_negative_action_text_color = 0x7f040531;
    public static int qmui_dialog_padding_horizontal = 0x7f040532;
    public static int qmui_dialog_positive_action_text_color = 0x7f040533;
    public static int qmui_dialog_radius = 0x7f040534;
    public static int qmui_dialog_title_style = 0x7f040535;
    /**
     * The qmui_empty_view_ fields form one run of 11 ids, 0x7f040536 to 0x7f040540. Each has a
     * counterpart by theme only where a qmui_skin_support_empty_view_ field exists, such as the
     * title and button colours.
     */
    public static int qmui_empty_view_btn_height = 0x7f040536;
    public static int qmui_empty_view_btn_margin_hor = 0x7f040537;
    public static int qmui_empty_view_btn_normal_margin_top = 0x7f040538;
    public static int qmui_empty_view_btn_text_size = 0x7f040539;
    public static int qmui_empty_view_loading_size = 0x7f04053a;
    public static int qmui_empty_view_sub_title_margin_hor = 0x7f04053b;
    public static int qmui_empty_view_sub_title_normal_margin_top = 0x7f04053c;
    public static int qmui_empty_view_sub_title_text_size = 0x7f04053d;
    public static int qmui_empty_view_title_margin_hor = 0x7f04053e;
    public static int qmui_empty_view_title_normal_margin_top = 0x7f04053f;
    public static int qmui_empty_view_title_text_size = 0x7f040540;
    /**
     * This is the longest name in the group, yet it follows the same alphabetical rule: "eq" sorts
     * after "em", so it comes right after the empty_view run at 0x7f040541.
     */
    public static int qmui_equal_target_refresh_offset_to_refresh_view_height = 0x7f040541;
    public static int qmui_expandedTitleGravity = 0x7f040542;
    public static int qmui_expandedTitleMargin = 0x7f040543;
    public static int qmui_expandedTitleMarginBottom = 0x7f040544;
    public static int qmui_expandedTitleMarginEnd = 0x7f040545;
    public static int qmui_expandedTitleMarginStart = 0x7f040546;
    public static int qmui_expandedTitleMarginTop = 0x7f040547;
    public static int qmui_expandedTitleTextAppearance = 0x7f040548;
    public static int qmui_followTopBarCommonSkin = 0x7f040549;
    /**
     * qmui_general_shadow_alpha (0x7f04054a) is one of three shadow-alpha names here. The others
     * are qmui_popup_shadow_alpha (0x7f040576) and qmui_shadowAlpha (0x7f0405a0), and each id is
     * distinct.
     */
    public static int qmui_general_shadow_alpha = 0x7f04054a;
    public static int qmui_general_shadow_elevation = 0x7f04054b;
    public static int qmui_hideRadiusSide = 0x7f04054c;
    public static int qmui_isRadiusAdjustBounds = 0x7f04054d;
    /**
     * Names that read like flags, such as qmui_is_circle and qmui_is_oval, still hold int ids and
     * not booleans. Testing the field itself for truth says nothing about any setting.
     */
    public static int qmui_is_circle = 0x7f04054e;
    public static int qmui_is_oval = 0x7f04054f;
    public static int qmui_is_target = 0x7f040550;
    public static int qmui_is_touch_select_mode_enabled = 0x7f040551;
    public static int qmui_layout_collapseMode = 0x7f040552;
    public static int qmui_layout_collapseParallaxMultiplier = 0x7f040553;
    public static int qmui_layout_miniContentProtectionSize = 0x7f040554;
    public static int qmui_layout_priority = 0x7f040555;
    public static int qmui_leftDividerColor = 0x7f040556;
    public static int qmui_leftDividerInsetBottom = 0x7f040557;
    public static int qmui_leftDividerInsetTop = 0x7f040558;
    public static int qmui_leftDividerWidth = 0x7f040559;
    public static int qmui_linkBackgroundColor = 0x7f04055a;
    public static int qmui_linkColor = 0x7f04055b;
    public static int qmui_linkTextColor = 0x7f04055c;
    public static int qmui_list_item_height = 0x7f04055d;
    public static int qmui_list_item_height_higher = 0x7f04055e;
    /**
     * qmui_loading_size (0x7f04055f) and qmui_loading_view_size (0x7f040560) are two separate ids
     * despite the similar names.
     */
    public static int qmui_loading_size = 0x7f04055f;
    public static int qmui_loading_view_size = 0x7f040560;
    /**
     * qmui_maxNumber, qmui_maxTextSize and qmui_max_value sort as 'N' < 'T' < '_'. All of them
     * come before qmui_minTextSize because "ma" precedes "mi", and the values 0x7f040561 to
     * 0x7f040564 follow that order.
     */
    public static int qmui_maxNumber = 0x7f040561;
    public static int qmui_maxTextSize = 0x7f040562;
    public static int qmui_max_value = 0x7f040563;
    public static int qmui_minTextSize = 0x7f040564;
    public static int qmui_more_action_bg_color = 0x7f040565;
    public static int qmui_more_action_color = 0x7f040566;
    public static int qmui_more_action_text = 0x7f040567;
    public static int qmui_need_receive_fling_from_target_view = 0x7f040568;
    public static int qmui_orientation = 0x7f040569;
    public static int qmui_outerNormalColor = 0x7f04056a;
    public static int qmui_outlineExcludePadding = 0x7f04056b;
    public static int qmui_outlineInsetBottom = 0x7f04056c;
    public static int qmui_outlineInsetLeft = 0x7f04056d;
    public static int qmui_outlineInsetRight = 0x7f04056e;
    public static int qmui_outlineInsetTop = 0x7f04056f;
    public static int qmui_paddingBottomWhenNotContent = 0x7f040570;
    public static int qmui_paddingTopWhenNotTitle = 0x7f040571;
    public static int qmui_popup_arrow_height = 0x7f040572;
    public static int qmui_popup_arrow_width = 0x7f040573;
    public static int qmui_popup_border_width = 0x7f040574;
    public static int qmui_popup_radius = 0x7f040575;
    public static int qmui_popup_shadow_alpha = 0x7f040576;
    public static int qmui_popup_shadow_elevation = 0x7f040577;
    public static int qmui_popup_shadow_inset = 0x7f040578;
    public static int qmui_progress_color = 0x7f040579;
    /**
     * The qmui_pull_ fields span 0x7f04057a to 0x7f040583, which is 10 ids. qmui_pull_edge and
     * qmui_pull_enable_edge are separate entries.
     */
    public static int qmui_pull_edge = 0x7f04057a;
    public static int qmui_pull_enable_edge = 0x7f04057b;
    public static int qmui_pull_load_more_arrow = 0x7f04057c;
    public static int qmui_pull_load_more_arrow_text_gap = 0x7f04057d;
    public static int qmui_pull_load_more_height = 0x7f04057e;
    public static int qmui_pull_load_more_loading_size = 0x7f04057f;
    public static int qmui_pull_load_more_pull_text = 0x7f040580;
    public static int qmui_pull_load_more_release_text = 0x7f040581;
    public static int qmui_pull_load_more_text_size = 0x7f040582;
    public static int qmui_pull_rate = 0x7f040583;
    public static int qmui_quick_action_item_middle_space = 0x7f040584;
    public static int qmui_quick_action_item_padding_hor = 0x7f040585;
    public static int qmui_quick_action_item_padding_ver = 0x7f040586;
    public static int qmui_quick_action_more_arrow_width = 0x7f040587;
    public static int qmui_quick_action_padding_hor = 0x7f040588;
    /**
     * qmui_radius and its four corner variants are consecutive, 0x7f040589 to 0x7f04058d.
     * qmui_corner_radius at 0x7f040514 is a different id from qmui_radius.
     */
    public static int qmui_radius = 0x7f040589;
    public static int qmui_radiusBottomLeft = 0x7f04058a;
    public static int qmui_radiusBottomRight = 0x7f04058b;
    public static int qmui_radiusTopLeft = 0x7f04058c;
    public static int qmui_radiusTopRight = 0x7f04058d;
    public static int qmui_received_fling_fraction = 0x7f04058e;
    public static int qmui_refresh_end_offset = 0x7f04058f;
    public static int qmui_refresh_init_offset = 0x7f040590;
    public static int qmui_rightDividerColor = 0x7f040591;
    public static int qmui_rightDividerInsetBottom = 0x7f040592;
    public static int qmui_rightDividerInsetTop = 0x7f040593;
    public static int qmui_rightDividerWidth = 0x7f040594;
    public static int qmui_round_btn_border_width = 0x7f040595;
    public static int qmui_round_btn_text_size = 0x7f040596;
    public static int qmui_scrimAnimationDuration = 0x7f040597;
    public static int qmui_scrimVisibleHeightTrigger = 0x7f040598;
    public static int qmui_scroll_speed_per_pixel = 0x7f040599;
    public static int qmui_scroll_to_trigger_offset_after_touch_up = 0x7f04059a;
    public static int qmui_seek_bar_tick_height = 0x7f04059b;
    public static int qmui_seek_bar_tick_width = 0x7f04059c;
    public static int qmui_selected_border_color = 0x7f04059d;
    public static int qmui_selected_border_width = 0x7f04059e;
    public static int qmui_selected_mask_color = 0x7f04059f;
    /**
     * qmui_shadowAlpha and qmui_shadowElevation sit next to each other at 0x7f0405a0 and
     * 0x7f0405a1. They are apart from qmui_general_shadow_elevation and
     * qmui_popup_shadow_elevation.
     */
    public static int qmui_shadowAlpha = 0x7f0405a0;
    public static int qmui_shadowElevation = 0x7f0405a1;
    public static int qmui_showBorderOnlyBeforeL = 0x7f0405a2;
    public static int qmui_show_loading = 0x7f0405a3;
    /**
     * The qmui_skin_ names begin here. Short ones such as qmui_skin_alpha come first because
     * "skin_a" sorts before "skin_s".
     */
    public static int qmui_skin_alpha = 0x7f0405a4;
    public static int qmui_skin_background = 0x7f0405a5;
    public static int qmui_skin_bg_tint_color = 0x7f0405a6;
    public static int qmui_skin_border = 0x7f0405a7;
    public static int qmui_skin_hint_color = 0x7f0405a8;
    public static int qmui_skin_more_bg_color = 0x7f0405a9;
    public static int qmui_skin_more_text_color = 0x7f0405aa;
    public static int qmui_skin_progress_color = 0x7f0405ab;
    public static int qmui_skin_second_text_color = 0x7f0405ac;
    public static int qmui_skin_separator_bottom = 0x7f0405ad;
    public static int qmui_skin_separator_left = 0x7f0405ae;
    public static int qmui_skin_separator_right = 0x7f0405af;
    public static int qmui_skin_separator_top = 0x7f0405b0;
    public static int qmui_skin_src = 0x7f0405b1;
    /**
     * The qmui_skin_support_ run holds 89 fields, from 0x7f0405b2 to 0x7f04060a. The gap between
     * the ends is 0x58, or 88, so the run is gap-free. Many of these names echo a non-skin field
     * of a similar ending, but each one here has its own id.
     */
    public static int qmui_skin_support_activity_background = 0x7f0405b2;
    public static int qmui_skin_support_bottom_sheet_bg = 0x7f0405b3;
    public static int qmui_skin_support_bottom_sheet_cancel_bg = 0x7f0405b4;
    public static int qmui_skin_support_bottom_sheet_cancel_text_color = 0x7f0405b5;
    public static int qmui_skin_support_bottom_sheet_grid_item_text_color = 0x7f0405b6;
    public static int qmui_skin_support_bottom_sheet_list_item_bg = 0x7f0405b7;
    public static int qmui_skin_support_bottom_sheet_list_item_text_color = 0x7f0405b8;
    public static int qmui_skin_support_bottom_sheet_list_mark = 0x7f0405b9;
    public static int qmui_skin_support_bottom_sheet_list_red_point_color = 0x7f0405ba;
    public static int qmui_skin_support_bottom_sheet_separator_color = 0x7f0405bb;
    public static int qmui_skin_support_bottom_sheet_title_text_color = 0x7f0405bc;
    public static int qmui_skin_support_color_background = 0x7f0405bd;
    public static int qmui_skin_support_color_background_pressed = 0x7f0405be;
    public static int qmui_skin_support_color_separator = 0x7f0405bf;
    public static int qmui_skin_support_color_separator_darken = 0x7f0405c0;
    public static int qmui_skin_support_common_list_chevron_color = 0x7f0405c1;
    public static int qmui_skin_support_common_list_detail_color = 0x7f0405c2;
    public static int qmui_skin_support_common_list_icon_tint_color = 0x7f0405c3;
    public static int qmui_skin_support_common_list_new_drawable = 0x7f0405c4;
    public static int qmui_skin_support_common_list_red_point_tint_color = 0x7f0405c5;
    public static int qmui_skin_support_common_list_separator_color = 0x7f0405c6;
    public static int qmui_skin_support_common_list_title_color = 0x7f0405c7;
    public static int qmui_skin_support_dialog_action_bg = 0x7f0405c8;
    public static int qmui_skin_support_dialog_action_container_separator_color = 0x7f0405c9;
    public static int qmui_skin_support_dialog_action_divider_color = 0x7f0405ca;
    public static int qmui_skin_support_dialog_action_text_color = 0x7f0405cb;
    public static int qmui_skin_support_dialog_bg = 0x7f0405cc;
    public static int qmui_skin_support_dialog_edit_bottom_line_color = 0x7f0405cd;
    public static int qmui_skin_support_dialog_edit_text_color = 0x7f0405ce;
    public static int qmui_skin_support_dialog_edit_text_hint_color = 0x7f0405cf;
    public static int qmui_skin_support_dialog_mark_drawable = 0x7f0405d0;
    public static int qmui_skin_support_dialog_menu_item_text_color = 0x7f0405d1;
    public static int qmui_skin_support_dialog_message_text_color = 0x7f0405d2;
    public static int qmui_skin_support_dialog_negative_action_text_color = 0x7f0405d3;
    public static int qmui_skin_support_dialog_positive_action_text_color = 0x7f0405d4;
    public static int qmui_skin_support_dialog_title_text_color = 0x7f0405d5;
    public static int qmui_skin_support_empty_view_btn_bg_color = 0x7f0405d6;
    public static int qmui_skin_support_empty_view_btn_border_color = 0x7f0405d7;
    public static int qmui_skin_support_empty_view_btn_text_color = 0x7f0405d8;
    public static int qmui_skin_support_empty_view_loading_color = 0x7f0405d9;
    public static int qmui_skin_support_empty_view_sub_title_color = 0x7f0405da;
    public static int qmui_skin_support_empty_view_title_color = 0x7f0405db;
    public static int qmui_skin_support_icon_mark = 0x7f0405dc;
    public static int qmui_skin_support_loading_color = 0x7f0405dd;
    public static int qmui_skin_support_popup_bg = 0x7f0405de;
    public static int qmui_skin_support_popup_border_color = 0x7f0405df;
    public static int qmui_skin_support_popup_close_icon = 0x7f0405e0;
    public static int qmui_skin_support_pull_load_more_arrow_tint_color = 0x7f0405e1;
    public static int qmui_skin_support_pull_load_more_bg_color = 0x7f0405e2;
    public static int qmui_skin_support_pull_load_more_loading_tint_color = 0x7f0405e3;
    public static int qmui_skin_support_pull_load_more_text_color = 0x7f0405e4;
    public static int qmui_skin_support_pull_refresh_view_color = 0x7f0405e5;
    public static int qmui_skin_support_quick_action_item_tint_color = 0x7f0405e6;
    public static int qmui_skin_support_quick_action_more_left_arrow = 0x7f0405e7;
    public static int qmui_skin_support_quick_action_more_right_arrow = 0x7f0405e8;
    public static int qmui_skin_support_quick_action_more_tint_color = 0x7f0405e9;
    public static int qmui_skin_support_round_btn_bg_color = 0x7f0405ea;
    public static int qmui_skin_support_round_btn_border_color = 0x7f0405eb;
    public static int qmui_skin_support_round_btn_text_color = 0x7f0405ec;
    /**
     * qmui_skin_support_s_ names sort before qmui_skin_support_seek_bar_color because '_' (0x5f)
     * is lower than 'e' (0x65) in code units.
     */
    public static int qmui_skin_support_s_checkbox = 0x7f0405ed;
    public static int qmui_skin_support_s_common_list_bg = 0x7f0405ee;
    public static int qmui_skin_support_s_dialog_check_drawable = 0x7f0405ef;
    public static int qmui_skin_support_s_dialog_menu_item_bg = 0x7f0405f0;
    public static int qmui_skin_support_s_list_item_bg_1 = 0x7f0405f1;
    public static int qmui_skin_support_s_list_item_bg_2 = 0x7f0405f2;
    public static int qmui_skin_support_seek_bar_color = 0x7f0405f3;
    public static int qmui_skin_support_slider_bar_bg_color = 0x7f0405f4;
    public static int qmui_skin_support_slider_bar_progress_color = 0x7f0405f5;
    public static int qmui_skin_support_slider_record_progress_color = 0x7f0405f6;
    public static int qmui_skin_support_slider_thumb_bg_color = 0x7f0405f7;
    public static int qmui_skin_support_slider_thumb_border_color = 0x7f0405f8;
    public static int qmui_skin_support_tab_bg = 0x7f0405f9;
    public static int qmui_skin_support_tab_normal_color = 0x7f0405fa;
    public static int qmui_skin_support_tab_selected_color = 0x7f0405fb;
    public static int qmui_skin_support_tab_separator_color = 0x7f0405fc;
    public static int qmui_skin_support_tab_sign_count_view_bg_color = 0x7f0405fd;
    public static int qmui_skin_support_tab_sign_count_view_text_color = 0x7f0405fe;
    public static int qmui_skin_support_tip_dialog_bg = 0x7f0405ff;
    public static int qmui_skin_support_tip_dialog_icon_error_src = 0x7f040600;
    public static int qmui_skin_support_tip_dialog_icon_info_src = 0x7f040601;
    public static int qmui_skin_support_tip_dialog_icon_success_src = 0x7f040602;
    public static int qmui_skin_support_tip_dialog_loading_color = 0x7f040603;
    public static int qmui_skin_support_tip_dialog_text_color = 0x7f040604;
    public static int qmui_skin_support_topbar_bg = 0x7f040605;
    public static int qmui_skin_support_topbar_image_tint_color = 0x7f040606;
    public static int qmui_skin_support_topbar_separator_color = 0x7f040607;
    public static int qmui_skin_support_topbar_subtitle_color = 0x7f040608;
    public static int qmui_skin_support_topbar_text_btn_color_state_list = 0x7f040609;
    public static int qmui_skin_support_topbar_title_color = 0x7f04060a;
    /**
     * qmui_skin_text_color and the compound src and tint names come after all qmui_skin_support_
     * entries, since "skin_t" sorts after "skin_s".
     */
    public static int qmui_skin_text_color = 0x7f04060b;
    public static int qmui_skin_text_compound_src_bottom = 0x7f04060c;
    public static int qmui_skin_text_compound_src_left = 0x7f04060d;
    public static int qmui_skin_text_compound_src_right = 0x7f04060e;
    public static int qmui_skin_text_compound_src_top = 0x7f04060f;
    public static int qmui_skin_text_compound_tint_color = 0x7f040610;
    public static int qmui_skin_tint_color = 0x7f040611;
    public static int qmui_skin_underline = 0x7f040612;
    /**
     * The qmui_slider_bar_ fields run 0x7f040613 to 0x7f04061d. They are separate from the
     * qmui_skin_support_slider_ colour ids and from QMUISliderStyle in the capitalized group.
     */
    public static int qmui_slider_bar_constraint_thumb_in_moving = 0x7f040613;
    public static int qmui_slider_bar_height = 0x7f040614;
    public static int qmui_slider_bar_normal_color = 0x7f040615;
    public static int qmui_slider_bar_padding_hor_for_thumb_shadow = 0x7f040616;
    public static int qmui_slider_bar_padding_ver_for_thumb_shadow = 0x7f040617;
    public static int qmui_slider_bar_progress_color = 0x7f040618;
    public static int qmui_slider_bar_record_progress_color = 0x7f040619;
    public static int qmui_slider_bar_thumb_size = 0x7f04061a;
    public static int qmui_slider_bar_thumb_style_attr = 0x7f04061b;
    public static int qmui_slider_bar_tick_count = 0x7f04061c;
    public static int qmui_slider_bar_use_clip_children_by_developer = 0x7f04061d;
    public static int qmui_special_drawable_padding = 0x7f04061e;
    public static int qmui_statusBarScrim = 0x7f04061f;
    public static int qmui_stroke_round_cap = 0x7f040620;
    public static int qmui_stroke_width = 0x7f040621;
    /**
     * The qmui_tab_ fields span 0x7f040622 to 0x7f04062f. The three sign_count_view entries are in
     * order of ending: plain, then min_size, then min_size_with_text, and then padding.
     */
    public static int qmui_tab_has_indicator = 0x7f040622;
    public static int qmui_tab_icon_position = 0x7f040623;
    public static int qmui_tab_indicator_height = 0x7f040624;
    public static int qmui_tab_indicator_top = 0x7f040625;
    public static int qmui_tab_indicator_with_follow_content = 0x7f040626;
    public static int qmui_tab_mode = 0x7f040627;
    public static int qmui_tab_normal_text_size = 0x7f040628;
    public static int qmui_tab_select_no_animation = 0x7f040629;
    public static int qmui_tab_selected_text_size = 0x7f04062a;
    public static int qmui_tab_sign_count_view = 0x7f04062b;
    public static int qmui_tab_sign_count_view_min_size = 0x7f04062c;
    public static int qmui_tab_sign_count_view_min_size_with_text = 0x7f04062d;
    public static int qmui_tab_sign_count_view_padding_horizontal = 0x7f04062e;
    public static int qmui_tab_space = 0x7f04062f;
    public static int qmui_target_init_offset = 0x7f040630;
    public static int qmui_target_refresh_offset = 0x7f040631;
    public static int qmui_target_view_trigger_offset = 0x7f040632;
    /**
     * The nine qmui_tip_dialog_ fields are consecutive, from 0x7f040633 to 0x7f04063b.
     */
    public static int qmui_tip_dialog_loading_size = 0x7f040633;
    public static int qmui_tip_dialog_max_width = 0x7f040634;
    public static int qmui_tip_dialog_min_height = 0x7f040635;
    public static int qmui_tip_dialog_min_width = 0x7f040636;
    public static int qmui_tip_dialog_padding_horizontal = 0x7f040637;
    public static int qmui_tip_dialog_padding_vertical = 0x7f040638;
    public static int qmui_tip_dialog_radius = 0x7f040639;
    public static int qmui_tip_dialog_text_margin_top = 0x7f04063a;
    public static int qmui_tip_dialog_text_size = 0x7f04063b;
    /**
     * qmui_title, qmui_titleEnabled and qmui_title_text are three ids in the order shorter name,
     * then 'E', then '_'. They are 0x7f04063c to 0x7f04063e.
     */
    public static int qmui_title = 0x7f04063c;
    public static int qmui_titleEnabled = 0x7f04063d;
    public static int qmui_title_text = 0x7f04063e;
    public static int qmui_topBarId = 0x7f04063f;
    public static int qmui_topDividerColor = 0x7f040640;
    public static int qmui_topDividerHeight = 0x7f040641;
    public static int qmui_topDividerInsetLeft = 0x7f040642;
    public static int qmui_topDividerInsetRight = 0x7f040643;
    /**
     * The qmui_topbar_ run holds 20 fields, 0x7f040644 to 0x7f040657. For example,
     * qmui_topbar_title_color is 0x7f040652 while qmui_skin_support_topbar_title_color is
     * 0x7f04060a.
     */
    public static int qmui_topbar_clear_left_padding_when_add_left_back_view = 0x7f040644;
    public static int qmui_topbar_height = 0x7f040645;
    public static int qmui_topbar_image_btn_height = 0x7f040646;
    public static int qmui_topbar_image_btn_width = 0x7f040647;
    public static int qmui_topbar_left_back_drawable_id = 0x7f040648;
    public static int qmui_topbar_left_back_width = 0x7f040649;
    public static int qmui_topbar_subtitle_bold = 0x7f04064a;
    public static int qmui_topbar_subtitle_color = 0x7f04064b;
    public static int qmui_topbar_subtitle_text_size = 0x7f04064c;
    public static int qmui_topbar_text_btn_bold = 0x7f04064d;
    public static int qmui_topbar_text_btn_color_state_list = 0x7f04064e;
    public static int qmui_topbar_text_btn_padding_horizontal = 0x7f04064f;
    public static int qmui_topbar_text_btn_text_size = 0x7f040650;
    public static int qmui_topbar_title_bold = 0x7f040651;
    public static int qmui_topbar_title_color = 0x7f040652;
    public static int qmui_topbar_title_container_padding_horizontal = 0x7f040653;
    public static int qmui_topbar_title_gravity = 0x7f040654;
    public static int qmui_topbar_title_margin_horizontal_when_no_btn_aside = 0x7f040655;
    public static int qmui_topbar_title_text_size = 0x7f040656;
    public static int qmui_topbar_title_text_size_with_subtitle = 0x7f040657;
    public static int qmui_trigger_until_scroll_to_trigger_offset = 0x7f040658;
    public static int qmui_type = 0x7f040659;
    public static int qmui_useThemeGeneralShadowElevation = 0x7f04065a;
    /**
     * qmui_value is the last lowercase qmui_ field, at 0x7f04065b, which closes the contiguous run
     * that began at 0x7f0404c3.
     */
    public static int qmui_value = 0x7f04065b;
    /**
     * textAllCaps is the only field without a QMUI or qmui_ prefix. Its value, 0x7f0407e8, lies
     * 0x18d, or 397, above qmui_value, so it sits outside the contiguous run. It still keeps the
     * rule that values rise with name order, since 't' sorts after 'q'.
     */
    public static int textAllCaps = 0x7f0407e8;
}
