/*
 * Holds non-final integer IDs for colors, one public static field per entry, with a private
 * constructor that blocks instantiation. All values share the 0x7f06 high half and rise with the
 * alphabetical order of the names, from 0x7f06006d to 0x7f060496.
 */
package com.nortalio.file.core.common;

public final class R$color {
    public static int background_popup_separator = 0x7f06006d;
    public static int bg_color = 0x7f060070;
    public static int colorAccent = 0x7f0600a8;
    public static int colorPrimary = 0x7f0600ac;
    public static int colorPrimaryDark = 0x7f0600ad;
    public static int menu_color = 0x7f06036b;
    public static int menu_selected_color = 0x7f06036d;
    public static int menu_selected_live = 0x7f06036e;
    public static int menu_stroke = 0x7f06036f;
    public static int menu_stroke_live = 0x7f060370;
    public static int menu_sub_title_color = 0x7f060371;
    public static int menu_text_selector = 0x7f060372;
    public static int menu_title_color = 0x7f060373;
    public static int pop_bottom_more = 0x7f0603cd;
    public static int transparent = 0x7f060467;
    public static int white = 0x7f060496;

    private R$color() {}
}
