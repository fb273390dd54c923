/*
 * Holds non-final integer IDs for strings as public static fields; the private constructor blocks
 * instantiation.
 */
package com.nortalio.file.core.common;

public final class R$string {
    public static int app_upgrade_tip_title = 0x7f130028;
    public static int common_loading = 0x7f130054;
    /**
     * The three video error entries are consecutive, 0x7f130058 to 0x7f13005a, matching their
     * alphabetical order.
     */
    public static int common_video_error_not_support = 0x7f130058;
    public static int common_video_error_supplement = 0x7f130059;
    public static int common_video_error_unknown = 0x7f13005a;
    public static int hello_blank_fragment = 0x7f13009e;
    public static int no_app_found = 0x7f130116;
    public static int open_with = 0x7f130117;
    public static int output_file_name = 0x7f130118;
    public static int pos_text = 0x7f13014a;
    public static int share_via = 0x7f1301a3;
    public static int storage_permission_desc = 0x7f1301b8;

    private R$string() {}
}
