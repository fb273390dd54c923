/*
 * Holds integer identifiers for the player's text: player_btn_ fields for button labels and
 * player_tips_ fields for tip messages, each read as a public static field.
 */
package com.nortalio.file.player.widget;

public final class R$string {
    private R$string() {
    }

    public static int player_btn_continue_play = 2131951913;

    public static int player_btn_try = 2131951914;

    public static int player_btn_unknown = 2131951915;

    public static int player_btn_yes = 2131951916;

    public static int player_tips_mobile = 2131951941;

    public static int player_tips_play_error = 2131951942;

    public static int player_tips_preview_finish = 2131951943;

    public static int player_tips_unknown = 2131951944;
}
