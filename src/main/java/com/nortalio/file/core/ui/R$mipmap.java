/*
 * Holds integer resource ids for mipmap images as public static ints, sorted by name with values
 * rising in that order. Names are grouped by prefix: common controls, devices, document types and
 * editor actions, popup actions, reading, servers, sorting, splash, systems, title, tools,
 * item_mine_ entries and navigation icons. The class holds only ids; the images themselves live
 * outside this class.
 */
package com.nortalio.file.core.ui;

public final class R$mipmap {
  /**
   * The three ic_common_check_ variants (o, t and tt) and ic_common_close start the list.
   */
  public static int ic_common_check_o = 2131755008;
  public static int ic_common_check_t = 2131755009;
  public static int ic_common_check_tt = 2131755010;
  public static int ic_common_close = 2131755011;
  /**
   * The ic_device_ ids cover android, iphone, mac, pc and web. ic_connect_device_scan sorts before
   * them because "c" precedes "d".
   */
  public static int ic_connect_device_scan = 2131755012;
  public static int ic_default_avatar = 2131755013;
  public static int ic_device_android = 2131755014;
  public static int ic_device_iphone = 2131755015;
  public static int ic_device_mac = 2131755016;
  public static int ic_device_pc = 2131755017;
  public static int ic_device_web = 2131755018;
  /**
   * The ic_document_ ids are named after file extensions, such as 3gp, 7z, aac, mp4, pdf and zip,
   * in name order, so digit-led names come first.
   */
  public static int ic_document_3gp = 2131755019;
  public static int ic_document_7z = 2131755020;
  public static int ic_document_aac = 2131755021;
  public static int ic_document_ape = 2131755022;
  public static int ic_document_apk = 2131755023;
  public static int ic_document_asf = 2131755024;
  public static int ic_document_ass = 2131755025;
  public static int ic_document_avi = 2131755026;
  public static int ic_document_book = 2131755027;
  public static int ic_document_con = 2131755028;
  /**
   * The four ic_document_default_file ids share that prefix: the plain name comes first, followed
   * by the album, remote and system variants.
   */
  public static int ic_document_default_file = 2131755029;
  public static int ic_document_default_file_album = 2131755030;
  public static int ic_document_default_file_remote = 2131755031;
  public static int ic_document_default_file_system = 2131755032;
  public static int ic_document_doc = 2131755033;
  /**
   * The eight ic_document_editor_ ids are consecutive, from compress (2131755034) to transfer
   * (2131755041).
   */
  public static int ic_document_editor_compress = 2131755034;
  public static int ic_document_editor_copy = 2131755035;
  public static int ic_document_editor_delete = 2131755036;
  public static int ic_document_editor_more = 2131755037;
  public static int ic_document_editor_move = 2131755038;
  public static int ic_document_editor_rename = 2131755039;
  public static int ic_document_editor_save = 2131755040;
  public static int ic_document_editor_transfer = 2131755041;
  public static int ic_document_f4v = 2131755042;
  public static int ic_document_flac = 2131755043;
  public static int ic_document_flv = 2131755044;
  public static int ic_document_gif = 2131755045;
  public static int ic_document_html = 2131755046;
  public static int ic_document_ipa = 2131755047;
  public static int ic_document_jpg = 2131755048;
  public static int ic_document_json = 2131755049;
  public static int ic_document_m4a = 2131755050;
  public static int ic_document_m4v = 2131755051;
  public static int ic_document_md = 2131755052;
  /**
   * ic_document_media_default falls between ic_document_md and ic_document_mkv by text order.
   */
  public static int ic_document_media_default = 2131755053;
  public static int ic_document_mkv = 2131755054;
  public static int ic_document_mov = 2131755055;
  public static int ic_document_mp3 = 2131755056;
  public static int ic_document_mp4 = 2131755057;
  public static int ic_document_mpeg = 2131755058;
  public static int ic_document_mpg = 2131755059;
  public static int ic_document_mxf = 2131755060;
  public static int ic_document_ogg = 2131755061;
  public static int ic_document_pdf = 2131755062;
  public static int ic_document_png = 2131755063;
  public static int ic_document_rar = 2131755064;
  /**
   * ic_document_remote_floder, ic_document_system_ablum and ic_document_system_floder keep their
   * names as spelled. A lookup must use that same spelling.
   */
  public static int ic_document_remote_floder = 2131755065;
  public static int ic_document_srt = 2131755066;
  public static int ic_document_ssa = 2131755067;
  public static int ic_document_system_ablum = 2131755068;
  public static int ic_document_system_floder = 2131755069;
  public static int ic_document_ts = 2131755070;
  public static int ic_document_ttf = 2131755071;
  public static int ic_document_txt = 2131755072;
  /**
   * ic_document_unknown precedes the wmv, xml and zip ids, which close the document group.
   */
  public static int ic_document_unknown = 2131755073;
  public static int ic_document_wmv = 2131755074;
  public static int ic_document_xml = 2131755075;
  public static int ic_document_zip = 2131755076;
  /**
   * ic_empty_placeholder, ic_file_scan, ic_input_clear and the two ic_item_state_ ids follow the
   * document group in name order.
   */
  public static int ic_empty_placeholder = 2131755077;
  public static int ic_file_scan = 2131755078;
  public static int ic_input_clear = 2131755079;
  public static int ic_item_preview_picture = 2131755080;
  public static int ic_item_state_check = 2131755081;
  public static int ic_item_state_uncheck = 2131755082;
  /**
   * ic_launcher and ic_launcher_round are adjacent ids, 2131755083 and 2131755084.
   */
  public static int ic_launcher = 2131755083;
  public static int ic_launcher_round = 2131755084;
  public static int ic_logo_file = 2131755085;
  public static int ic_nav_right_arrow = 2131755086;
  public static int ic_notification = 2131755087;
  /**
   * ic_player_lock and ic_player_unlock are separate ids, so each image is looked up by its own
   * name.
   */
  public static int ic_player_lock = 2131755095;
  public static int ic_player_unlock = 2131755112;
  /**
   * The ic_popup_ ids run consecutively from collect (2131755118) to share (2131755134). The
   * ic_popup_item_ names sit between ic_popup_delete and ic_popup_move.
   */
  public static int ic_popup_collect = 2131755118;
  public static int ic_popup_compress = 2131755119;
  public static int ic_popup_copy = 2131755120;
  public static int ic_popup_delete = 2131755121;
  public static int ic_popup_item_arrangement = 2131755122;
  public static int ic_popup_item_choice = 2131755123;
  public static int ic_popup_item_createfile = 2131755124;
  public static int ic_popup_item_scan = 2131755125;
  public static int ic_popup_item_transfer = 2131755126;
  public static int ic_popup_move = 2131755127;
  public static int ic_popup_move_to = 2131755128;
  public static int ic_popup_multiple_choice = 2131755129;
  public static int ic_popup_open_way = 2131755130;
  public static int ic_popup_rename = 2131755131;
  public static int ic_popup_save = 2131755132;
  public static int ic_popup_send = 2131755133;
  public static int ic_popup_share = 2131755134;
  /**
   * The three ic_preview_image_ ids are delete, save and share.
   */
  public static int ic_preview_image_delete = 2131755135;
  public static int ic_preview_image_save = 2131755136;
  public static int ic_preview_image_share = 2131755137;
  /**
   * The six ic_read_ ids cover brightness, dark, font, night and setting. The adjust_brightness_
   * pair sorts before adjust_dark.
   */
  public static int ic_read_adjust_brightness_dark = 2131755138;
  public static int ic_read_adjust_brightness_night = 2131755139;
  public static int ic_read_adjust_dark = 2131755140;
  public static int ic_read_adjust_font = 2131755141;
  public static int ic_read_adjust_night = 2131755142;
  public static int ic_read_setting = 2131755143;
  public static int ic_right_open_file_dir = 2131755144;
  /**
   * The three ic_server_ ids are dav, ftp and smb, in text order.
   */
  public static int ic_server_dav = 2131755145;
  public static int ic_server_ftp = 2131755146;
  public static int ic_server_smb = 2131755147;
  /**
   * The five ic_sort_ ids are consecutive: name, order, size, time and type.
   */
  public static int ic_sort_name = 2131755148;
  public static int ic_sort_order = 2131755149;
  public static int ic_sort_size = 2131755150;
  public static int ic_sort_time = 2131755151;
  public static int ic_sort_type = 2131755152;
  /**
   * The two ic_splash_ ids are bottom_bg and center_bg, followed by the ic_system_ pair for
   * android and ios.
   */
  public static int ic_splash_bottom_bg = 2131755153;
  public static int ic_splash_center_bg = 2131755154;
  public static int ic_system_android = 2131755156;
  public static int ic_system_ios = 2131755157;
  /**
   * ic_title_add and ic_title_left_arrows precede the three ic_tool_ ids and ic_tools_send_text.
   * ic_tools_ sorts after ic_tool_ because "_" precedes "s".
   */
  public static int ic_title_add = 2131755158;
  public static int ic_title_left_arrows = 2131755159;
  public static int ic_tool_backup_contacts = 2131755160;
  public static int ic_tool_ftp = 2131755161;
  public static int ic_tool_transfer_contacts = 2131755162;
  public static int ic_tools_send_text = 2131755163;
  /**
   * ic_transfer_complete and the three ic_video_ ids close the ic_ prefix.
   */
  public static int ic_transfer_complete = 2131755164;
  public static int ic_video_player_guide = 2131755165;
  public static int ic_video_player_stop = 2131755167;
  public static int ic_video_switch_mode_screens = 2131755168;
  /**
   * The item_mine_ ids cover about, dark mode, evaluate, light mode and privacy policy.
   * item_right_arrows follows them.
   */
  public static int item_mine_about = 2131755169;
  public static int item_mine_dark_mode = 2131755170;
  public static int item_mine_evaluate = 2131755171;
  public static int item_mine_light_mode = 2131755172;
  public static int item_mine_privacy_policy = 2131755173;
  public static int item_right_arrows = 2131755174;
  /**
   * Each of the four nav_ names (document, recent, set and toolbox) has three ids: a plain one, a
   * _dark_normal one and a _normal one. The same four suffixes appear in R$string's nav_bottom_
   * names.
   */
  public static int nav_document = 2131755177;
  public static int nav_document_dark_normal = 2131755178;
  public static int nav_document_normal = 2131755179;
  public static int nav_recent = 2131755180;
  public static int nav_recent_dark_normal = 2131755181;
  public static int nav_recent_normal = 2131755182;
  public static int nav_set = 2131755183;
  public static int nav_set_dark_normal = 2131755184;
  public static int nav_set_normal = 2131755185;
  public static int nav_toolbox = 2131755186;
  public static int nav_toolbox_dark_normal = 2131755187;
  public static int nav_toolbox_normal = 2131755188;
  /**
   * smart_show_loading_img is the last and largest id here. R$drawable has its own
   * smart_show_loading_ ids with different names.
   */
  public static int smart_show_loading_img = 2131755189;

  /**
   * The private constructor means no instance exists, so fields are read through the class name.
   */
  private R$mipmap() {}
}
