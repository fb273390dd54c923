/*
 * Holds integer identifiers for color resources, one public static field per color, with a set
 * named app_* and a parallel set named app_dark_*. Each value is only a handle. Turning it into an
 * ARGB color needs a resource lookup such as Context.getColor, so never draw these numbers
 * directly as colors.
 */
package com.nortalio.file.core.base;

public final class R$color {
    /**
     * Like every field here, it is static but not final, so callers read it at run time and cannot
     * use it as a switch case label.
     */
    public static int app_btn_accessory_color = 2131099677;
    public static int app_btn_background_color = 2131099678;
    public static int app_btn_press_color = 2131099679;
    public static int app_btn_press_primary_color = 2131099680;
    public static int app_cursor_color = 2131099700;
    /**
     * Most app_dark_* fields match an app_* field once dark_ is removed, such as
     * app_dark_text_color beside app_text_color. app_dark_dividers_color is the exception and sits
     * beside app_divider_color. Only the names pair them, and the IDs differ.
     */
    public static int app_dark_divider_accessory_color = 2131099701;
    public static int app_dark_dividers_color = 2131099702;
    public static int app_dark_primary_color = 2131099703;
    public static int app_dark_text_accessory_color = 2131099704;
    public static int app_dark_text_color = 2131099705;
    public static int app_dark_text_content_color = 2131099706;
    public static int app_dark_text_hint_color = 2131099707;
    public static int app_dark_window_accessory_background_color = 2131099708;
    public static int app_dark_window_background_color = 2131099709;
    public static int app_divider_accessory_color = 2131099710;
    public static int app_divider_color = 2131099711;
    public static int app_info_accessory_color = 2131099712;
    public static int app_info_accessory_pressed_color = 2131099713;
    public static int app_item_layer_black = 2131099714;
    public static int app_item_layer_white = 2131099715;
    public static int app_primary_accessory_color = 2131099716;
    public static int app_primary_color = 2131099717;
    public static int app_primary_pressed_color = 2131099718;
    public static int app_shadow_color = 2131099719;
    public static int app_text_accessory_color = 2131099720;
    public static int app_text_color = 2131099721;
    public static int app_text_color_press = 2131099722;
    public static int app_text_content_color = 2131099723;
    public static int app_text_hint_color = 2131099724;
    public static int app_window_accessory_background_color = 2131099725;
    public static int app_window_background_color = 2131099726;
    /**
     * Numbering jumps from app_window_background_color at 2131099726 to black at 2131099762, so
     * IDs are not contiguous and no ID should be computed from another.
     */
    public static int black = 2131099762;
    /**
     * The blackN IDs follow the string order of the names, not the numeric suffix. black10 is
     * 2131099763 and black45 is 2131099770, then black5 is 2131099771 and black50 is 2131099772,
     * so never index this series by arithmetic on N.
     */
    public static int black10 = 2131099763;
    public static int black15 = 2131099764;
    public static int black20 = 2131099765;
    public static int black25 = 2131099766;
    public static int black30 = 2131099767;
    public static int black35 = 2131099768;
    public static int black40 = 2131099769;
    public static int black45 = 2131099770;
    public static int black5 = 2131099771;
    public static int black50 = 2131099772;
    public static int black55 = 2131099773;
    public static int black60 = 2131099774;
    public static int black65 = 2131099775;
    public static int black70 = 2131099776;
    public static int black75 = 2131099777;
    public static int black80 = 2131099778;
    public static int black85 = 2131099779;
    public static int black90 = 2131099780;
    public static int black95 = 2131099781;
    public static int blue = 2131099782;
    public static int c333333 = 2131099805;
    public static int gold = 2131099911;
    public static int gray = 2131099912;
    public static int green = 2131099913;
    public static int item_normal = 2131099920;
    public static int item_press = 2131099921;
    public static int orange = 2131100605;
    public static int pink = 2131100611;
    public static int popupPressedColor = 2131100622;
    public static int popup_bg = 2131100623;
    public static int popup_bg_divider_dark = 2131100624;
    public static int popup_bg_divider_light = 2131100625;
    public static int popup_bg_pressed = 2131100626;
    public static int popup_text_color = 2131100627;
    public static int pressedColor = 2131100628;
    public static int pressedColorDark = 2131100629;
    public static int ps_color_light_grey = 2131100677;
    public static int purple = 2131100682;
    public static int red = 2131100736;
    public static int red50 = 2131100737;
    public static int shadowColor = 2131100758;
    public static int text_speed_color = 2131100771;
    public static int transparent = 2131100775;
    public static int video_progress_bg = 2131100821;
    public static int white = 2131100822;
    public static int white10 = 2131100823;
    public static int white15 = 2131100824;
    public static int white20 = 2131100825;
    public static int white25 = 2131100826;
    public static int white30 = 2131100827;
    public static int white35 = 2131100828;
    public static int white40 = 2131100829;
    public static int white45 = 2131100830;
    /**
     * The same string ordering puts white5 at 2131100831, after white45 at 2131100830 and before
     * white50.
     */
    public static int white5 = 2131100831;
    public static int white50 = 2131100832;
    public static int white55 = 2131100833;
    public static int white60 = 2131100834;
    public static int white65 = 2131100835;
    public static int white70 = 2131100836;
    public static int white75 = 2131100837;
    public static int white80 = 2131100838;
    public static int white85 = 2131100839;
    public static int white90 = 2131100840;
    public static int white95 = 2131100841;
    public static int yellow = 2131100842;

    /**
     * The constructor is private, so the class cannot be instantiated and all access goes through
     * the static fields.
     */
    private R$color() {
    }
}
