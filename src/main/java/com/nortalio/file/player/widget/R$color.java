/*
 * Holds integer identifiers for the player's colors, one public static field per named color, read
 * directly by name.
 */
package com.nortalio.file.player.widget;

public final class R$color {
    /**
     * The private constructor prevents instances, so the class serves only as a namespace for its
     * static fields.
     */
    private R$color() {
    }

    public static int player_gesture_background = 2131100612;

    public static int player_progress_end = 2131100613;

    public static int player_progress_start = 2131100614;

    public static int player_seek_thumb = 2131100615;

    public static int player_style = 2131100616;

    public static int player_style_pre = 2131100617;

    public static int player_surplus = 2131100618;

    public static int player_transparent = 2131100619;

    public static int player_white = 2131100620;

    public static int transparent = 2131100775;
}
