/*
 * Holds integer identifiers for views declared in layouts, one public static field each, as taken
 * by findViewById lookups.
 */
package com.nortalio.file.core.base;

public final class R$id {
    public static int all = 2131361902;
    public static int bottom = 2131361934;
    public static int btn_cancel = 2131362016;
    public static int btn_ok = 2131362021;
    public static int dialog_content = 2131362153;
    /**
     * dialog_empty_layout_id, dialog_error_layout_id and dialog_loading_layout_id are view IDs.
     * They are distinct from the attribute IDs with the same stem in R$attr, such as emptyLayoutId
     * at 2130969133.
     */
    public static int dialog_empty_layout_id = 2131362154;
    public static int dialog_empty_tv_id = 2131362155;
    public static int dialog_error_layout_id = 2131362156;
    public static int dialog_error_tv_id = 2131362157;
    public static int dialog_loading_layout_id = 2131362158;
    public static int dialog_title = 2131362159;
    public static int etInputEditorContent = 2131362202;
    public static int layout_content = 2131362463;
    public static int layout_havemsg = 2131362464;
    public static int left = 2131362467;
    public static int right = 2131362773;
    public static int swipe = 2131362915;
    public static int txt_onlytitle = 2131363134;
    public static int vb_empty = 2131363165;
    public static int vb_error = 2131363166;
    public static int vb_loading = 2131363167;

    private R$id() {
    }
}
