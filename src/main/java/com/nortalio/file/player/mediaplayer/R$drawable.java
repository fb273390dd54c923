/*
 * A single drawable identifier kept as a static int, in a class that cannot be instantiated.
 */
package com.nortalio.file.player.mediaplayer;

public final class R$drawable {
    public static int player_locker_bg = 2131231142;

    private R$drawable() {
    }
}
