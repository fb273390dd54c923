/*
 * Two animation identifiers kept as static ints, in a class that cannot be instantiated.
 */
package com.nortalio.file.player.mediaplayer;

public final class R$anim {
    public static int window_in = 2130772132;
    public static int window_out = 2130772137;

    private R$anim() {
    }
}
