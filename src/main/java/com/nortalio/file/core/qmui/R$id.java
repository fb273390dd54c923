/*
 * Maps names to int values through non-final public static fields of a final class with a private
 * constructor. Being non-final, they are not constant variables: callers read them at run time,
 * any code can reassign them, and they cannot be switch case labels. The fields are in name order,
 * and their values rise in the same order, with gaps between many neighbours.
 */
package com.nortalio.file.core.qmui;

public final class R$id {
  /**
   * Neighbouring names need not have neighbouring values: bottom is 2131361934 and bottom_sheet is
   * 2131361942, a step of 8.
   */
  public static int bottom = 2131361934;
  public static int bottom_sheet = 2131361942;
  public static int center = 2131362039;
  public static int chevron = 2131362049;
  public static int container = 2131362079;
  public static int coordinator = 2131362118;
  public static int custom = 2131362127;
  public static int disposable = 2131362168;
  /**
   * The four empty_view_ fields hold consecutive values 2131362188 to 2131362191.
   */
  public static int empty_view_button = 2131362188;
  public static int empty_view_detail = 2131362189;
  public static int empty_view_loading = 2131362190;
  public static int empty_view_title = 2131362191;
  public static int end = 2131362193;
  public static int fixed = 2131362277;
  /**
   * The seven group_list_ fields, through the section header one, hold consecutive values
   * 2131362324 to 2131362330.
   */
  public static int group_list_item_accessoryView = 2131362324;
  public static int group_list_item_detailTextView = 2131362325;
  public static int group_list_item_imageView = 2131362326;
  public static int group_list_item_textView = 2131362327;
  public static int group_list_item_tips_dot = 2131362328;
  public static int group_list_item_tips_new = 2131362329;
  public static int group_list_section_header_textView = 2131362330;
  public static int horizontal = 2131362340;
  public static int incompressible = 2131362374;
  public static int left = 2131362467;
  public static int left_center = 2131362469;
  public static int mini_content_protection = 2131362571;
  public static int none = 2131362623;
  public static int parallax = 2131362660;
  public static int pin = 2131362676;
  /**
   * The 38 qmui_ fields from here through qmui_view_offset_helper run consecutively from
   * 2131362718 to 2131362755.
   */
  public static int qmui_bottom_sheet_cancel = 2131362718;
  public static int qmui_bottom_sheet_title = 2131362719;
  public static int qmui_click_debounce_action = 2131362720;
  public static int qmui_click_timestamp = 2131362721;
  public static int qmui_dialog_content_id = 2131362722;
  public static int qmui_dialog_edit_input = 2131362723;
  public static int qmui_dialog_edit_right_icon = 2131362724;
  public static int qmui_dialog_layout = 2131362725;
  public static int qmui_dialog_operator_layout_id = 2131362726;
  public static int qmui_dialog_root_layout = 2131362727;
  public static int qmui_dialog_title_id = 2131362728;
  /**
   * The thirteen qmui_exposure_ fields, through qmui_exposure_register, take 2131362729 to
   * 2131362741 and sit between qmui_dialog_ and qmui_popup_ in name order.
   */
  public static int qmui_exposure_config = 2131362729;
  public static int qmui_exposure_custom_check_trigger = 2131362730;
  public static int qmui_exposure_custom_effect = 2131362731;
  public static int qmui_exposure_data = 2131362732;
  public static int qmui_exposure_debounce = 2131362733;
  public static int qmui_exposure_effect_list = 2131362734;
  public static int qmui_exposure_holder = 2131362735;
  public static int qmui_exposure_ing = 2131362736;
  public static int qmui_exposure_is_recycler_container = 2131362737;
  public static int qmui_exposure_last_data = 2131362738;
  public static int qmui_exposure_parent_expose_request = 2131362739;
  public static int qmui_exposure_recycler_collection = 2131362740;
  public static int qmui_exposure_register = 2131362741;
  public static int qmui_popup_close_btn_id = 2131362742;
  /**
   * The eight qmui_skin_ fields take 2131362743 to 2131362750.
   */
  public static int qmui_skin_adapter = 2131362743;
  public static int qmui_skin_apply_listener = 2131362744;
  public static int qmui_skin_current = 2131362745;
  public static int qmui_skin_default_attr_provider = 2131362746;
  public static int qmui_skin_ignore_apply = 2131362747;
  public static int qmui_skin_intercept_dispatch = 2131362748;
  public static int qmui_skin_skip_for_maker = 2131362749;
  public static int qmui_skin_value = 2131362750;
  public static int qmui_tab_segment_item_id = 2131362751;
  public static int qmui_tip_content_id = 2131362752;
  public static int qmui_topbar_item_left_back = 2131362753;
  public static int qmui_view_can_not_cache_tag = 2131362754;
  public static int qmui_view_offset_helper = 2131362755;
  public static int right = 2131362773;
  public static int scrollable = 2131362840;
  public static int start = 2131362893;
  public static int stretch = 2131362905;
  public static int switcher = 2131362917;
  public static int top = 2131362973;
  public static int touch_outside = 2131362986;
  /**
   * The four type_ fields hold consecutive values 2131363135 to 2131363138, well above
   * touch_outside just before them.
   */
  public static int type_circle = 2131363135;
  public static int type_fill_circle = 2131363136;
  public static int type_rect = 2131363137;
  public static int type_round_rect = 2131363138;
  public static int vertical = 2131363168;
  /**
   * wrap is last in name order and holds the largest value here, 2131363207.
   */
  public static int wrap = 2131363207;

  private R$id() {}
}
