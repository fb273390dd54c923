/*
 * View identifiers for the player surface, controller, locker and floating window, kept as static
 * ints in a class that cannot be instantiated from outside.
 */
package com.nortalio.file.player.mediaplayer;

public final class R$id {
    public static int controller_locker = 2131362099;
    public static int controller_locker_ic = 2131362100;
    public static int controller_root = 2131362105;
    public static int player_controller = 2131362679;
    public static int player_surface = 2131362682;
    public static int player_window = 2131362683;
    public static int player_window_close = 2131362684;
    public static int player_window_container = 2131362685;
    public static int player_window_group = 2131362686;

    private R$id() {
    }
}
