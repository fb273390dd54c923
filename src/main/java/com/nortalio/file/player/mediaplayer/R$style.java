/*
 * A single style identifier kept as a static int, in a class that cannot be instantiated.
 */
package com.nortalio.file.player.mediaplayer;

public final class R$style {
    public static int WindowAnimation = 2132018488;

    private R$style() {
    }
}
