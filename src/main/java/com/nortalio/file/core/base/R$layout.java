/*
 * Holds integer identifiers for layout resources, one static field each, to be passed to inflation
 * calls. The values name layouts but hold no view structure.
 */
package com.nortalio.file.core.base;

public final class R$layout {
    public static int dialog_default_empty = 2131558501;
    public static int dialog_default_error = 2131558502;
    public static int dialog_default_loading = 2131558503;
    public static int dialog_layout_loading_view = 2131558508;
    public static int fragment_input_dialog = 2131558530;
    public static int swipeback_layout = 2131558716;
    public static int ui_layout_dialog_default = 2131558733;

    private R$layout() {
    }
}
