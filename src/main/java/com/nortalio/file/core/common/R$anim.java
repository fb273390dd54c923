/*
 * Holds integer IDs for animations as public static fields, with a private constructor so the
 * class is never instantiated and serves only for static lookups. The fields are not final, so
 * they are not compile-time constants and Java will not accept them as switch case labels.
 */
package com.nortalio.file.core.common;

public final class R$anim {
    public static int activity_fade_in = 0x7f01000c;
    public static int activity_fade_out = 0x7f01000d;
    public static int end_out_activity = 0x7f010043;
    public static int left_activity_in = 0x7f01004c;
    public static int left_in = 0x7f01004d;
    public static int left_out = 0x7f01004f;
    /**
     * Paired enter and exit entries take adjacent values, for example 0x7f010060 and 0x7f010061
     * here.
     */
    public static int nav_push_enter = 0x7f010060;
    public static int nav_push_exit = 0x7f010061;
    public static int pop_bottom_enter = 0x7f010064;
    public static int pop_bottom_exit = 0x7f010065;
    public static int pop_top_enter = 0x7f010066;
    public static int pop_top_exit = 0x7f010067;
    public static int right_in = 0x7f01007d;
    public static int right_in_activity = 0x7f01007e;
    public static int right_out = 0x7f01007f;
    public static int right_out_activity = 0x7f010080;
    public static int slide_in_from_left = 0x7f01008e;
    public static int slide_out_from_right = 0x7f010090;
    public static int start_in_activity = 0x7f010091;
    public static int update_app_window_in = 0x7f0100a0;
    public static int update_app_window_out = 0x7f0100a1;

    private R$anim() {}
}
