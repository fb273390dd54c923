/*
 * Holds integer identifiers for style and theme resources, one public static field each, passed
 * wherever a style or theme ID is expected.
 */
package com.nortalio.file.core.base;

public final class R$style {
    public static int AnimUp = 2132017156;
    /**
     * AppBottomSheetDialog and AppBottomSheetDialog_Dim are separate IDs, 2132017168 and
     * 2132017169. The underscore is only part of the field name, and nothing here ties one style
     * to another.
     */
    public static int AppBottomSheetDialog = 2132017168;
    public static int AppBottomSheetDialog_Dim = 2132017169;
    public static int AppDialogTheme = 2132017171;
    public static int AppStyleBottomSheetStyleWrapper = 2132017173;
    public static int BaseEditTextStyle = 2132017466;
    public static int BottomAnimStyle = 2132017467;
    public static int BottomAnimation = 2132017468;
    public static int BottomInputAnimation = 2132017469;
    public static int BottomScaleAnimStyle = 2132017470;
    public static int BottomSheetDialogAnimation = 2132017471;
    public static int CustomBottomSheetDialog = 2132017481;
    public static int CustomBottomSheetStyle = 2132017482;
    public static int CustomTopAnimStyle = 2132017484;
    public static int LeftAnimStyle = 2132017546;
    public static int RightAnimStyle = 2132017660;
    public static int ScaleAnimStyle = 2132017679;
    public static int SwipeBackLayout = 2132017748;
    public static int TopAnimStyle = 2132018098;
    public static int WxRightAnimStyle = 2132018489;
    public static int iosAnimStyle = 2132018495;
    public static int pop_add = 2132018496;

    private R$style() {
    }
}
