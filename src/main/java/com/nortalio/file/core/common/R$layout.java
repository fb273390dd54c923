/*
 * Holds non-final integer IDs for layouts as public static fields, with a private constructor so
 * the class is never instantiated. Names are in alphabetical order and the values, all sharing the
 * 0x7f0d high half, rise with them from 0x7f0d001d to 0x7f0d0158. Because the fields are static
 * and not final, assigning one changes the value that every later reader in the program sees.
 */
package com.nortalio.file.core.common;

public final class R$layout {
    /**
     * The twelve activity entries run from 0x7f0d001d to 0x7f0d0038, ahead of app_dialog at
     * 0x7f0d003a.
     */
    public static int activity_advertise = 0x7f0d001d;
    public static int activity_common_web_view = 0x7f0d001e;
    public static int activity_connect_remote = 0x7f0d0020;
    public static int activity_move_files = 0x7f0d0029;
    public static int activity_open_text = 0x7f0d002a;
    public static int activity_remote_file_manager = 0x7f0d002c;
    public static int activity_remote_video_player = 0x7f0d002e;
    public static int activity_server = 0x7f0d0031;
    public static int activity_splash_hot = 0x7f0d0033;
    public static int activity_text_editor = 0x7f0d0035;
    public static int activity_top_container = 0x7f0d0036;
    public static int activity_video_player = 0x7f0d0038;
    public static int app_dialog = 0x7f0d003a;
    /**
     * Twenty-three dialog entries follow, from 0x7f0d004d to 0x7f0d006f; the twelve dialog_bottom
     * ones among them are not consecutive, for example compress_mode at 0x7f0d0052 then
     * create_method at 0x7f0d0055.
     */
    public static int dialog_advertise = 0x7f0d004d;
    public static int dialog_archive_password = 0x7f0d0050;
    public static int dialog_bottom_arrangement = 0x7f0d0051;
    public static int dialog_bottom_compress_mode = 0x7f0d0052;
    public static int dialog_bottom_create_method = 0x7f0d0055;
    public static int dialog_bottom_create_remote_server = 0x7f0d0057;
    public static int dialog_bottom_edit_transfer_name = 0x7f0d0058;
    public static int dialog_bottom_editor_text = 0x7f0d005a;
    public static int dialog_bottom_multiple = 0x7f0d005c;
    public static int dialog_bottom_properties_menu = 0x7f0d005d;
    public static int dialog_bottom_storage_permission_desc = 0x7f0d005f;
    public static int dialog_bottom_transfer_method = 0x7f0d0060;
    public static int dialog_bottom_unzip = 0x7f0d0061;
    public static int dialog_bottom_video = 0x7f0d0062;
    public static int dialog_common = 0x7f0d0063;
    public static int dialog_common_loading = 0x7f0d0064;
    public static int dialog_editor_bottom = 0x7f0d0068;
    public static int dialog_hint = 0x7f0d0069;
    public static int dialog_import_contracts_mode = 0x7f0d006a;
    public static int dialog_import_picture_mode = 0x7f0d006b;
    public static int dialog_loading = 0x7f0d006d;
    public static int dialog_message = 0x7f0d006e;
    public static int dialog_progress = 0x7f0d006f;
    /**
     * The four single entries from fragment_layer to input_dialog take 0x7f0d0083 and then
     * 0x7f0d008e through 0x7f0d0090.
     */
    public static int fragment_layer = 0x7f0d0083;
    public static int include_item_layout = 0x7f0d008e;
    public static int include_item_right_arrow_layout = 0x7f0d008f;
    public static int input_dialog = 0x7f0d0090;
    /**
     * Twenty-two item entries span 0x7f0d0091 to 0x7f0d00b1; item_video is the highest and is
     * directly followed by layout_bubble_layout at 0x7f0d00b2.
     */
    public static int item_arrangement = 0x7f0d0091;
    public static int item_bottom_file_operations_layout = 0x7f0d0093;
    public static int item_bottom_operations = 0x7f0d0094;
    public static int item_center_style = 0x7f0d0095;
    public static int item_common_select = 0x7f0d0096;
    public static int item_common_title_layout = 0x7f0d0097;
    public static int item_desc_layout = 0x7f0d0098;
    public static int item_device_search = 0x7f0d0099;
    public static int item_document = 0x7f0d009b;
    public static int item_editor = 0x7f0d009c;
    public static int item_empty_layout = 0x7f0d009e;
    public static int item_ftp_document = 0x7f0d009f;
    public static int item_ftp_navigation = 0x7f0d00a0;
    public static int item_multiple = 0x7f0d00a1;
    public static int item_nav_bottom_layout = 0x7f0d00a2;
    public static int item_page_mode = 0x7f0d00a3;
    public static int item_popup_menu = 0x7f0d00a5;
    public static int item_read_color = 0x7f0d00a6;
    public static int item_router_nav = 0x7f0d00aa;
    public static int item_server = 0x7f0d00ac;
    public static int item_top_file_operations_layout = 0x7f0d00b0;
    public static int item_video = 0x7f0d00b1;
    /**
     * The six layout entries are consecutive, 0x7f0d00b2 to 0x7f0d00b7, and sort by name, so
     * layout_dialog_sheet at 0x7f0d00b4 and layout_dialog_sheet_v2 at 0x7f0d00b7 are separated by
     * the two content entries.
     */
    public static int layout_bubble_layout = 0x7f0d00b2;
    public static int layout_dialog_input_text = 0x7f0d00b3;
    public static int layout_dialog_sheet = 0x7f0d00b4;
    public static int layout_dialog_sheet_content = 0x7f0d00b5;
    public static int layout_dialog_sheet_content_v2 = 0x7f0d00b6;
    public static int layout_dialog_sheet_v2 = 0x7f0d00b7;
    /**
     * From pop_operate to popup_window_top, thirteen entries hold the unbroken run 0x7f0d010f to
     * 0x7f0d011b; pop_operate comes first because pop_ sorts before popup.
     */
    public static int pop_operate = 0x7f0d010f;
    public static int popup_item = 0x7f0d0110;
    public static int popup_more_editor_tools = 0x7f0d0111;
    public static int popup_top_permission_intro = 0x7f0d0112;
    public static int popup_transfer_mode = 0x7f0d0113;
    /**
     * The eight popup_window entries at the end of that run take 0x7f0d0114 to 0x7f0d011b.
     */
    public static int popup_window_bottom_editor = 0x7f0d0114;
    public static int popup_window_bottom_transfer_mode = 0x7f0d0115;
    public static int popup_window_common_bottom_select = 0x7f0d0116;
    public static int popup_window_list = 0x7f0d0117;
    public static int popup_window_more_tools = 0x7f0d0118;
    public static int popup_window_right = 0x7f0d0119;
    public static int popup_window_right_multiple = 0x7f0d011a;
    public static int popup_window_top = 0x7f0d011b;
    /**
     * The last eight entries cover the video, view and widget layouts from 0x7f0d014e to
     * 0x7f0d0158, with a step from view_player_newbie at 0x7f0d0152 to view_sdk_fun_action at
     * 0x7f0d0156.
     */
    public static int video_menu_view = 0x7f0d014e;
    public static int video_player_custom = 0x7f0d014f;
    public static int view_load_more = 0x7f0d0150;
    public static int view_nav_bottom_layout = 0x7f0d0151;
    public static int view_player_newbie = 0x7f0d0152;
    public static int view_sdk_fun_action = 0x7f0d0156;
    public static int view_title_layout = 0x7f0d0157;
    public static int widget_player_view = 0x7f0d0158;

    private R$layout() {}
}
