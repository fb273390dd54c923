/*
 * Maps names of player sizes, such as bar, button, play and window widths or heights, to integer
 * identifiers in static fields.
 */
package com.nortalio.file.player.widget;

public final class R$dimen {
    private R$dimen() {
    }

    public static int player_bar_height = 2131166249;

    public static int player_bar_shadow_height = 2131166250;

    public static int player_btn_width = 2131166251;

    public static int player_btn_width_toolbar = 2131166252;

    public static int player_play_width = 2131166253;

    public static int player_window_width = 2131166254;
}
