/*
 * Holds non-final integer IDs for drawables as public static fields behind a private constructor,
 * so the class is a static namespace only. Values share the 0x7f08 high half and rise in step with
 * the names' ASCII order, from arrow at 0x7f080078 to video_volume_mute_ic at 0x7f080271.
 */
package com.nortalio.file.core.common;

public final class R$drawable {
    public static int arrow = 0x7f080078;
    public static int bg_menu_center = 0x7f080082;
    public static int bg_menu_left = 0x7f080083;
    public static int bg_menu_right = 0x7f080084;
    public static int bg_play = 0x7f080086;
    /**
     * The two button selectors and the checkbox entry hold the consecutive values 0x7f080097
     * through 0x7f080099.
     */
    public static int button_circle_selector = 0x7f080097;
    public static int button_rect_selector = 0x7f080098;
    public static int checkbox_task = 0x7f080099;
    public static int cursor_edit = 0x7f0800ad;
    public static int dialog_input_bg = 0x7f0800b3;
    /**
     * The four dialog_sheet_main_background variants are consecutive, 0x7f0800b4 to 0x7f0800b7,
     * ordered by name rather than grouped by margin or rounding.
     */
    public static int dialog_sheet_main_background = 0x7f0800b4;
    public static int dialog_sheet_main_background_margin = 0x7f0800b5;
    public static int dialog_sheet_main_background_round = 0x7f0800b6;
    public static int dialog_sheet_main_background_round_margin = 0x7f0800b7;
    public static int glide_image_placeholder_video = 0x7f08010c;
    public static int ic_arrow = 0x7f08010f;
    /**
     * The three ic_task_button entries are consecutive, 0x7f080128 to 0x7f08012a, with
     * arranged_checked first by ASCII order.
     */
    public static int ic_task_button_arranged_checked = 0x7f080128;
    public static int ic_task_button_checked = 0x7f080129;
    public static int ic_task_button_normal = 0x7f08012a;
    public static int indicator_image = 0x7f080140;
    public static int input_bg = 0x7f080142;
    public static int item_document_selected_bg = 0x7f080143;
    public static int layout_divider_vertical = 0x7f080145;
    public static int pop_bottom_more_click_background = 0x7f0801ab;
    /**
     * The seven s_click_press entries occupy the unbroken run 0x7f08020e to 0x7f080214.
     */
    public static int s_click_press_bg = 0x7f08020e;
    public static int s_click_press_btn_bg = 0x7f08020f;
    public static int s_click_press_dark_bg = 0x7f080210;
    public static int s_click_press_dark_r_bg = 0x7f080211;
    public static int s_click_press_popup_bottom_item_bg = 0x7f080212;
    public static int s_click_press_popup_bottom_item_drak_bg = 0x7f080213;
    public static int s_click_press_r_bg = 0x7f080214;
    public static int s_nav_bottom_dark_document = 0x7f080217;
    public static int s_nav_bottom_document = 0x7f080218;
    public static int shape_color_4c4c4c_radius_8 = 0x7f080221;
    public static int shape_color_ffffff_radius_8 = 0x7f080222;
    public static int shape_cursor_handler = 0x7f080223;
    public static int shape_item_line_bg = 0x7f080225;
    public static int shape_radius_12_rl_top_white = 0x7f08022d;
    public static int shape_radius_12_white = 0x7f08022e;
    public static int shape_radius_8_f7 = 0x7f08022f;
    public static int splash_bg = 0x7f080233;
    public static int transition_task_unchecked_checked = 0x7f08023b;
    /**
     * From here to the end, eleven video entries take the consecutive values 0x7f080267 through
     * 0x7f080271, so the brightness, progress, schedule and volume icons form one block.
     */
    public static int video_brightness_high_ic = 0x7f080267;
    public static int video_brightness_low_ic = 0x7f080268;
    public static int video_brightness_medium_ic = 0x7f080269;
    public static int video_progress_ball_bg = 0x7f08026a;
    public static int video_progress_bg = 0x7f08026b;
    public static int video_schedule_forward_ic = 0x7f08026c;
    public static int video_schedule_rewind_ic = 0x7f08026d;
    public static int video_volume_high_ic = 0x7f08026e;
    public static int video_volume_low_ic = 0x7f08026f;
    public static int video_volume_medium_ic = 0x7f080270;
    public static int video_volume_mute_ic = 0x7f080271;

    private R$drawable() {}
}
