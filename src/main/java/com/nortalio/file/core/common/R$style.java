/*
 * Holds non-final integer IDs for styles and themes as public static fields, with a private
 * constructor that blocks instantiation. Names are in ASCII order, capitals before lower case, so
 * Widget_TextView precedes button_wrapper_style and QDtextAppearanceListItem trails the other QD
 * entries.
 */
package com.nortalio.file.core.common;

public final class R$style {
    public static int AnimIosStyle = 0x7f140003;
    public static int Animation_Scale = 0x7f14000e;
    /**
     * The thirteen AppTheme entries fill 0x7f140016 to 0x7f140022 with no gap, yet not in list
     * order: AppTheme_Launcher is 0x7f140017 while the entry before it,
     * AppTheme_Bottom_PopupWindow, is 0x7f14001f, so a theme's ID cannot be inferred from its
     * position in the list.
     */
    public static int AppTheme = 0x7f140016;
    public static int AppTheme_ADV_Dialog = 0x7f14001d;
    public static int AppTheme_BottomSheetDialog = 0x7f14001e;
    public static int AppTheme_Bottom_PopupWindow = 0x7f14001f;
    public static int AppTheme_Launcher = 0x7f140017;
    public static int AppTheme_Loading_Dialog = 0x7f140020;
    public static int AppTheme_Main = 0x7f140018;
    public static int AppTheme_PopupWindow = 0x7f140021;
    public static int AppTheme_Top_PopupWindow = 0x7f140022;
    public static int AppTheme_dark = 0x7f140019;
    public static int AppTheme_default = 0x7f14001a;
    public static int AppTheme_light = 0x7f14001b;
    public static int AppTheme_manager = 0x7f14001c;
    public static int BottomSheetDialogFragment = 0x7f140140;
    public static int BottomSheetDialogWrapper = 0x7f140141;
    public static int ButtonStyle = 0x7f140145;
    public static int CustomSeekbarStyle = 0x7f14014b;
    public static int DefaultPhotosTheme = 0x7f14014d;
    public static int DialogSheetBottomStyle = 0x7f14014f;
    public static int DialogSheetTheme = 0x7f140150;
    public static int DialogSheetTheme_Colored = 0x7f140151;
    /**
     * The seven DialogTheme2 entries are consecutive, 0x7f140152 to 0x7f140158.
     */
    public static int DialogTheme2 = 0x7f140152;
    public static int DialogTheme2ActionContainerStyle = 0x7f140153;
    public static int DialogTheme2ActionStyle = 0x7f140154;
    public static int DialogTheme2MenuContainerStyle = 0x7f140155;
    public static int DialogTheme2MenuItemStyle = 0x7f140156;
    public static int DialogTheme2MessageContentStyle = 0x7f140157;
    public static int DialogTheme2TitleStyle = 0x7f140158;
    public static int EditTextStyle = 0x7f140164;
    public static int MyRadioButton = 0x7f1401a1;
    /**
     * The six QD entries are likewise consecutive, 0x7f1401b9 to 0x7f1401be.
     */
    public static int QDCommonDescription = 0x7f1401b9;
    public static int QDCommonTitle = 0x7f1401ba;
    public static int QDRoundButtonStyle = 0x7f1401bb;
    public static int QDTextAppearanceListItemSmall = 0x7f1401bc;
    public static int QDTopBar = 0x7f1401bd;
    public static int QDtextAppearanceListItem = 0x7f1401be;
    public static int RectButtonStyle = 0x7f1401f9;
    public static int ReleaseDialogTheme = 0x7f1401fa;
    public static int ReleaseMessageContentStyle = 0x7f1401fb;
    public static int StyleBottomSheetStyleWrapper = 0x7f140253;
    /**
     * From here the values jump to 0x7f1403b3 and beyond, the highest being button_wrapper_style
     * at 0x7f14053b.
     */
    public static int Update_Dialog = 0x7f1403b3;
    public static int Update_DialogTheme = 0x7f1403b4;
    public static int Widget_TextView = 0x7f140537;
    public static int button_wrapper_style = 0x7f14053b;

    private R$style() {}
}
