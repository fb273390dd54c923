/*
 * Holds non-final integer IDs for attributes as public static fields; the private constructor
 * blocks instantiation, so every use goes through the class name.
 */
package com.nortalio.file.core.common;

public final class R$attr {
    /**
     * Names run in ASCII order and the values rise with them, all sharing the 0x7f04 high half, so
     * a value's place in the list matches its place among the others.
     */
    public static int app_click_press_bg = 0x7f04006b;
    public static int app_click_press_color = 0x7f04006c;
    public static int app_click_press_r_bg = 0x7f04006d;
    public static int app_dark_mode_drawable = 0x7f04006f;
    public static int app_item_right_arrows_tint_color = 0x7f040072;
    public static int app_nav_bottom_image_status_tint_drawable_color = 0x7f040073;
    public static int app_nav_bottom_txt_color = 0x7f040074;
    public static int app_popup_bottom_list_item_bg = 0x7f040075;
    public static int app_popup_list_item_bg = 0x7f040076;
    public static int app_skin_alpha_test = 0x7f040078;
    public static int app_skin_btn_test_bg = 0x7f040079;
    public static int app_skin_btn_test_bg_single = 0x7f04007a;
    public static int app_skin_btn_test_border = 0x7f04007b;
    public static int app_skin_btn_test_border_single = 0x7f04007c;
    public static int app_skin_common_background = 0x7f04007d;
    public static int app_skin_common_background_1 = 0x7f04007e;
    public static int app_skin_common_desc_text_color = 0x7f04007f;
    public static int app_skin_common_img_tint_color = 0x7f040080;
    public static int app_skin_common_layout_radius_bg = 0x7f040081;
    public static int app_skin_common_title_text_color = 0x7f040082;
    public static int app_skin_home_text_color = 0x7f040083;
    public static int app_skin_progress_bar_bg_color = 0x7f040084;
    public static int app_skin_progress_bar_progress_color = 0x7f040085;
    public static int app_skin_progress_bar_text_color = 0x7f040086;
    public static int app_skin_span_normal_bg_color = 0x7f040087;
    public static int app_skin_span_normal_text_color = 0x7f040088;
    public static int app_skin_span_pressed_bg_color = 0x7f040089;
    public static int app_skin_span_pressed_text_color = 0x7f04008a;
    public static int app_title_background_color = 0x7f04008f;
    public static int dialogSheetAccent = 0x7f040202;
    /**
     * The nine fields from endAngle through startAngle reappear, in the same ascending order, as
     * the elements of the styleable CircleProgressBar array, so each value here must stay equal to
     * its array entry for index lookups to find it.
     */
    public static int endAngle = 0x7f040230;
    public static int progress = 0x7f0404a9;
    public static int reverse = 0x7f04067a;
    public static int ringBackgroundColor = 0x7f04068a;
    public static int ringColor = 0x7f04068b;
    public static int ringMax = 0x7f04068c;
    public static int ringWidth = 0x7f04068d;
    public static int roundCap = 0x7f040699;
    public static int startAngle = 0x7f040792;
    /**
     * The state entries sort after startAngle by value and are not among those nine.
     */
    public static int state_activated = 0x7f04079b;
    public static int state_focused = 0x7f0407a0;
    public static int state_pressed = 0x7f0407a4;

    private R$attr() {}
}
