/*
 * Identifiers for the base video, controller and floating-window layouts, kept as static ints.
 */
package com.nortalio.file.player.mediaplayer;

public final class R$layout {
    public static int player_base_video = 2131558658;
    public static int player_video_controller = 2131558669;
    public static int player_window_float = 2131558670;

    private R$layout() {
    }
}
