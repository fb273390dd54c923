/*
 * Holds integer identifiers for animation resources, with one public static field per resource,
 * named after it. The class keeps no other state and has no methods. Code reads a field only to
 * get the ID.
 */
package com.nortalio.file.core.base;

public final class R$anim {
    /**
     * The fields are static but not final, so they are not compile-time constants. javac does not
     * inline them into callers, and they cannot be case labels in a switch, so compare them with
     * if statements instead.
     */
    public static int anim_bottom_in = 2130771982;
    public static int custom_anim_bottom_in = 2130772008;
    public static int custom_anim_bottom_out = 2130772009;
    public static int custom_anim_top_in = 2130772010;
    public static int custom_anim_top_out = 2130772011;
    /**
     * IDs rise in name order but with gaps. For example, left_in_activity is 2130772046 and
     * left_out_activity is 2130772048, so never derive one ID by adding an offset to another.
     */
    public static int left_in_activity = 2130772046;
    public static int left_out_activity = 2130772048;
    public static int pop_add_hide = 2130772066;
    public static int pop_add_show = 2130772067;
    public static int popup_in = 2130772072;
    public static int popup_out = 2130772073;
    public static int push_bottom_in = 2130772091;
    public static int push_bottom_out = 2130772092;
    public static int scale_in = 2130772097;
    public static int scale_out = 2130772099;
    public static int slide_in_from_right = 2130772111;
    public static int slide_out_from_right = 2130772112;
    public static int swipe_back_enter = 2130772114;
    public static int swipe_back_exit = 2130772115;
    public static int swipe_back_exit_still = 2130772116;
    public static int translate_left_in = 2130772117;
    public static int translate_left_out = 2130772118;
    public static int translate_left_out_set = 2130772119;
    public static int translate_right_in = 2130772120;
    public static int translate_right_in_set = 2130772121;
    public static int translate_right_out = 2130772122;
    public static int translate_right_out_set = 2130772123;
    public static int window_bottom_in = 2130772130;
    public static int window_bottom_out = 2130772131;
    public static int window_ios_in = 2130772133;
    public static int window_ios_out = 2130772134;
    public static int window_left_in = 2130772135;
    public static int window_left_out = 2130772136;
    public static int window_right_in = 2130772138;
    public static int window_right_out = 2130772139;
    public static int window_scale_in = 2130772140;
    public static int window_scale_out = 2130772141;
    public static int window_top_in = 2130772142;
    public static int window_top_out = 2130772143;

    /**
     * The private constructor keeps the class from being instantiated, so only its static fields
     * are used.
     */
    private R$anim() {
    }
}
