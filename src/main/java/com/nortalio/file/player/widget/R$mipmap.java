/*
 * Holds integer identifiers for the player's mipmap icons, such as back, battery, brightness,
 * fullscreen, gesture direction, list, locker, menu, mute, play, pause, replay, shadows, sound,
 * start and window controls, each as a public static field.
 */
package com.nortalio.file.player.widget;

public final class R$mipmap {
    /**
     * No instances can be made; the fields are only read statically.
     */
    private R$mipmap() {
    }

    public static int ic_player_back = 2131755088;

    public static int ic_player_battery_in = 2131755089;

    public static int ic_player_brightness = 2131755090;

    public static int ic_player_full_scrrent = 2131755091;

    public static int ic_player_gesture_last = 2131755092;

    public static int ic_player_gesture_next = 2131755093;

    public static int ic_player_list = 2131755094;

    public static int ic_player_locker = 2131755096;

    public static int ic_player_menu = 2131755099;

    public static int ic_player_menu_dlna = 2131755100;

    public static int ic_player_menu_window = 2131755101;

    /**
     * The two mute icons form a pair, one for the false state and one for the true state.
     */
    public static int ic_player_mute_false = 2131755102;

    public static int ic_player_mute_true = 2131755103;

    /**
     * Pause and play have separate icons, as do their window variants further down.
     */
    public static int ic_player_pause = 2131755104;

    public static int ic_player_play = 2131755105;

    public static int ic_player_replay = 2131755106;

    /**
     * Bottom and top shadow icons are separate entries.
     */
    public static int ic_player_shadow_bottom = 2131755107;

    public static int ic_player_shadow_top = 2131755108;

    /**
     * Sound on and sound off use two distinct icons.
     */
    public static int ic_player_sound = 2131755109;

    public static int ic_player_sound_off = 2131755110;

    public static int ic_player_start = 2131755111;

    /**
     * The ic_player_window_ entries cover full, pause, play and replay icons.
     */
    public static int ic_player_window_full = 2131755114;

    public static int ic_player_window_pause = 2131755115;

    public static int ic_player_window_play = 2131755116;

    public static int ic_player_window_replay = 2131755117;

    public static int ic_video_player_multiple = 2131755166;

}
