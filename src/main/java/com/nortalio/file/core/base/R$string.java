/*
 * Holds identifiers of three string resources, whose text comes from a lookup such as getString.
 */
package com.nortalio.file.core.base;

public final class R$string {
    public static int dialog_empty_data = 2131951708;
    public static int dialog_error = 2131951709;
    public static int dialog_error_reload = 2131951710;

    private R$string() {
    }
}
