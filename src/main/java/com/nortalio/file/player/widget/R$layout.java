/*
 * Gives integer identifiers for the player's layouts: the base video view, the battery view,
 * control pieces for completion, function bar, gestures, loading, multiple, status, toolar and
 * window, plus list, controller, floating window and scaling animation layouts.
 */
package com.nortalio.file.player.widget;

public final class R$layout {
    /**
     * The private constructor prevents instances of this holder class.
     */
    private R$layout() {
    }

    public static int player_base_video = 2131558658;

    public static int player_battery_view = 2131558659;

    public static int player_control_completion = 2131558660;

    public static int player_control_functionbar = 2131558661;

    public static int player_control_gesture = 2131558662;

    public static int player_control_loading = 2131558663;

    public static int player_control_multiple = 2131558664;

    public static int player_control_status = 2131558665;

    public static int player_control_toolar = 2131558666;

    public static int player_control_window = 2131558667;

    public static int player_list_view = 2131558668;

    public static int player_video_controller = 2131558669;

    public static int player_window_float = 2131558670;

    public static int view_scaling_animation = 2131558739;
}
