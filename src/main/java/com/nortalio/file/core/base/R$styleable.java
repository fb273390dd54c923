/*
 * Pairs attribute-ID arrays with index fields. Each Name_attr value is that attribute's position
 * in the Name array and is used to read a TypedArray obtained with that array.
 */
package com.nortalio.file.core.base;

public final class R$styleable {
    public static int[] DialogLoadingView = {2130968746, 2130969133, 2130969134, 2130969155, 2130969159, 2130969518};
    public static int DialogLoadingView_backgroundColorId = 0;
    /**
     * For instance, DialogLoadingView_emptyLayoutId is 1, and DialogLoadingView[1] equals
     * R$attr.emptyLayoutId, 2130969133.
     */
    public static int DialogLoadingView_emptyLayoutId = 1;
    public static int DialogLoadingView_emptyTextStr = 2;
    public static int DialogLoadingView_errorLayoutId = 3;
    public static int DialogLoadingView_errorTextStr = 4;
    public static int DialogLoadingView_loadingLayoutId = 5;
    public static int[] SwipeBackLayout = {2130969123, 2130969124, 2130970309, 2130970311, 2130970312};
    public static int SwipeBackLayout_edge_flag = 0;
    public static int SwipeBackLayout_edge_size = 1;
    public static int SwipeBackLayout_shadow_bottom = 2;
    public static int SwipeBackLayout_shadow_left = 3;
    public static int SwipeBackLayout_shadow_right = 4;

    private R$styleable() {
    }
}
