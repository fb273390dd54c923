/*
 * Holds integer identifiers for the player's drawable artwork, such as battery graphics,
 * controller backgrounds, progress and seek bar pieces, gesture backgrounds and the remaining time
 * background, each exposed as a public static field that callers read by name.
 */
package com.nortalio.file.player.widget;

public final class R$drawable {
    /**
     * No instances can be created; the fields are only reached statically through the class.
     */
    private R$drawable() {
    }

    public static int player_battery_bg = 2131231133;

    public static int player_battery_line = 2131231134;

    public static int player_bg_bottom_controller = 2131231135;

    public static int player_bg_bottom_list_controller = 2131231136;

    public static int player_bg_btn_continue_play = 2131231137;

    public static int player_bottom_progress = 2131231138;

    public static int player_gesture_content_bg = 2131231139;

    public static int player_gesture_content_portrait_bg = 2131231140;

    public static int player_gesture_regulate_progress = 2131231141;

    public static int player_progress_loading = 2131231143;

    public static int player_seek_progress = 2131231144;

    public static int player_seek_thumb = 2131231145;

    public static int player_surplus_time_bg = 2131231146;

    /**
     * 倍数背景
     */
    public static int shape_multiple_bg = 2131231273;

}
