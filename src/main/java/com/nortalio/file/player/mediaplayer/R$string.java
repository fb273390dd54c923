/*
 * Identifiers for the text the player uses: the core and render names, the two locker states, the
 * window permission, and the media events such as start, pause, seek, the start and end of
 * buffering, completion, and several kinds of error.
 */
package com.nortalio.file.player.mediaplayer;

public final class R$string {
    /**
     * These fields are public, static and not final, so any code can reassign them, and readers
     * get whatever value was stored last.
     */
    public static int player_core_name = 2131951917;
    public static int player_locker_flase = 2131951918;
    public static int player_locker_true = 2131951919;
    public static int player_media_buffer_end = 2131951920;
    public static int player_media_buffer_start = 2131951921;
    public static int player_media_completion = 2131951922;
    public static int player_media_destroy = 2131951923;
    public static int player_media_error_core = 2131951924;
    public static int player_media_error_dns = 2131951925;
    public static int player_media_error_file_invalid = 2131951926;
    public static int player_media_error_net = 2131951927;
    public static int player_media_error_path_empty = 2131951928;
    public static int player_media_error_path_invalid = 2131951929;
    public static int player_media_error_timeout = 2131951930;
    public static int player_media_mobile = 2131951931;
    public static int player_media_pause = 2131951932;
    public static int player_media_play_error = 2131951933;
    public static int player_media_reday = 2131951934;
    public static int player_media_reset = 2131951935;
    public static int player_media_resume = 2131951936;
    public static int player_media_seek = 2131951937;
    public static int player_media_start = 2131951938;
    public static int player_media_stop = 2131951939;
    public static int player_render_name = 2131951940;
    public static int player_window_permission = 2131951945;

    /**
     * The private constructor stops outside code from creating instances, so the class only holds
     * static fields.
     */
    private R$string() {
    }
}
