/*
 * Identifiers for the two locker-state icons and the window close icon, kept as static ints.
 */
package com.nortalio.file.player.mediaplayer;

public final class R$mipmap {
    public static int ic_player_locker_false = 2131755097;
    public static int ic_player_locker_true = 2131755098;
    public static int ic_player_window_close = 2131755113;

    private R$mipmap() {
    }
}
