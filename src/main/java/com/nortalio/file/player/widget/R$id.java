/*
 * Holds integer identifiers for the views inside the player's layouts, one public static field per
 * view. Fields are sorted by name, ignoring case, and their values increase in that same order.
 * Groups share a prefix, so battery_, controller_, gesture_present, player_ and window_ entries
 * each cluster together.
 */
package com.nortalio.file.player.widget;

public final class R$id {
    /**
     * The private constructor blocks instances; callers read the static fields through the class.
     */
    private R$id() {
    }

    /**
     * The battery_ trio covers the status, text and time views of the battery indicator.
     */
    public static int battery_status = 2131361924;

    public static int battery_text = 2131361925;

    public static int battery_time = 2131361926;

    /**
     * The controller_ fields run alphabetically from controller_battery to
     * controller_total_duration, and their values rise by exactly one at each step, 2131362089
     * through 2131362115 for 27 entries.
     */
    public static int controller_battery = 2131362089;

    public static int controller_bottom_progress = 2131362090;

    public static int controller_btn_fullscreen = 2131362091;

    public static int controller_btn_mute = 2131362092;

    public static int controller_controller = 2131362093;

    public static int controller_current_duration = 2131362094;

    public static int controller_list_controller = 2131362095;

    public static int controller_list_fullscreen = 2131362096;

    public static int controller_list_mute = 2131362097;

    public static int controller_loading = 2131362098;

    public static int controller_locker = 2131362099;

    public static int controller_locker_ic = 2131362100;

    public static int controller_menus = 2131362101;

    public static int controller_play = 2131362102;

    public static int controller_play_icon = 2131362103;

    public static int controller_progress = 2131362104;

    public static int controller_root = 2131362105;

    public static int controller_seek_bar = 2131362106;

    public static int controller_start = 2131362107;

    public static int controller_surplus_duration = 2131362108;

    public static int controller_title = 2131362109;

    public static int controller_title_back = 2131362110;

    public static int controller_title_bar = 2131362111;

    public static int controller_title_menu = 2131362112;

    public static int controller_title_tv = 2131362113;

    public static int controller_title_window = 2131362114;

    public static int controller_total_duration = 2131362115;

    /**
     * 倍速容器
     */
    public static int flMultiple = 2131362289;

    /**
     * gesture_present is followed by its _icon, _progress and _text siblings, each with the next
     * value up.
     */
    public static int gesture_present = 2131362313;

    public static int gesture_present_icon = 2131362314;

    public static int gesture_present_progress = 2131362315;

    public static int gesture_present_text = 2131362316;

    /**
     * 倍数图标1
     */
    public static int ivPlayerMultiple = 2131362414;

    /**
     * 倍数图标2
     */
    public static int ivPlayerMultiple2 = 2131362415;

    /**
     * 倍数图标3
     */
    public static int ivPlayerMultiple3 = 2131362416;

    /**
     * ivVideoList sits between the ivPlayerMultiple entries and the player_ group in both name
     * order and value.
     */
    public static int ivVideoList = 2131362434;

    /**
     * The player_ fields cover the controller, status button and tips, surface, and the window
     * close, container and group views.
     */
    public static int player_controller = 2131362679;

    public static int player_status_btn = 2131362680;

    public static int player_status_tips = 2131362681;

    public static int player_surface = 2131362682;

    public static int player_window_close = 2131362684;

    public static int player_window_container = 2131362685;

    public static int player_window_group = 2131362686;

    /**
     * 倍速文案
     */
    public static int tvMultiple = 2131363062;

    /**
     * The window_ fields cover the controller, fullscreen, loading, play, progress, replay, root
     * view and start views, in ascending value.
     */
    public static int window_controller = 2131363195;

    public static int window_fullscreen = 2131363196;

    public static int window_loading = 2131363197;

    public static int window_play = 2131363198;

    public static int window_progress = 2131363199;

    public static int window_replay = 2131363200;

    public static int window_root_view = 2131363201;

    public static int window_start = 2131363202;
}
