/*
 * Holds integer identifiers for drawable resources, one public static field each. The values are
 * handles that must be resolved through the resource system, not images.
 */
package com.nortalio.file.core.base;

public final class R$drawable {
    public static int base_cursor_edit = 2131230846;
    public static int brvah_sample_footer_loading = 2131230857;
    public static int brvah_sample_footer_loading_progress = 2131230858;
    /**
     * Each btn_*_border_bg_nol and _sel pair has a selector_btn_*_border_bg field with the same
     * stem further down. Only the names link them, because this class records no relation between
     * IDs.
     */
    public static int btn_assuere_border_bg_nol = 2131230859;
    public static int btn_assuere_border_bg_sel = 2131230860;
    public static int btn_cancel_border_bg_nol = 2131230861;
    public static int btn_cancel_border_bg_sel = 2131230862;
    public static int glide_image_placeholder = 2131230987;
    public static int popup_divider_line_horizontal = 2131231148;
    public static int popup_divider_line_vertical = 2131231149;
    public static int ps_ic_placeholder = 2131231184;
    public static int selector_btn_assuere_border_bg = 2131231259;
    public static int selector_btn_cancel_border_bg = 2131231260;
    public static int shadow_bottom = 2131231261;
    public static int shadow_left = 2131231262;
    public static int shadow_right = 2131231263;
    public static int shadow_top = 2131231264;
    public static int ui_btn_border_bg_nol = 2131231331;
    public static int ui_btn_border_bg_sel = 2131231332;
    public static int ui_roundlayout = 2131231333;
    public static int ui_selector_btn_border_bg = 2131231334;

    private R$drawable() {
    }
}
