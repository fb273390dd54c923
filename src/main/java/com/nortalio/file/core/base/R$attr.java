/*
 * Holds integer identifiers for theme and view attributes, one static field each; several of these
 * IDs reappear as entries in the R$styleable arrays.
 */
package com.nortalio.file.core.base;

public final class R$attr {
    public static int SwipeBackLayoutStyle = 2130968626;
    public static int app_divider_accessory_color = 2130968688;
    public static int app_divider_color = 2130968689;
    /**
     * An attribute ID is not a color. app_primary_color here is 2130968695, while
     * R$color.app_primary_color is 2131099717, and the attribute has to be resolved through the
     * current theme to give a value.
     */
    public static int app_primary_color = 2130968695;
    public static int app_text_accessory_color = 2130968715;
    public static int app_text_color = 2130968716;
    public static int app_text_content_color = 2130968717;
    public static int app_text_hint_color = 2130968718;
    public static int app_window_accessory_background_color = 2130968720;
    public static int app_window_background_color = 2130968721;
    /**
     * These six fields, backgroundColorId through loadingLayoutId, are the entries of
     * R$styleable.DialogLoadingView, while edge_flag, edge_size and the three shadow fields make
     * up R$styleable.SwipeBackLayout.
     */
    public static int backgroundColorId = 2130968746;
    public static int edge_flag = 2130969123;
    public static int edge_size = 2130969124;
    public static int emptyLayoutId = 2130969133;
    public static int emptyTextStr = 2130969134;
    public static int errorLayoutId = 2130969155;
    public static int errorTextStr = 2130969159;
    public static int loadingLayoutId = 2130969518;
    public static int shadow_bottom = 2130970309;
    public static int shadow_left = 2130970311;
    public static int shadow_right = 2130970312;

    private R$attr() {
    }
}
