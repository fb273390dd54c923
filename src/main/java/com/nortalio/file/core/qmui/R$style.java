/*
 * Maps style names to int values through non-final public static fields of a final class with a
 * private constructor, so the values are read at run time, can be reassigned and cannot be switch
 * case labels. Fields follow case-sensitive name order, which here differs from value order.
 * Because '_' sorts after letters, AutoCompleteTextView_Compat follows
 * AutoCompleteTextViewBase_Compat yet holds the smaller value.
 */
package com.nortalio.file.core.qmui;

public final class R$style {
  public static int AppBaseTheme = 2132017167;
  public static int AppConfigTheme = 2132017170;
  public static int AppRootTheme = 2132017172;
  /**
   * Each Base_Compat field is one greater than its _Compat partner: 2132017188 against 2132017187
   * here, and likewise for Button, DropDownListView, EditText, GridView, ImageButton and ListView.
   */
  public static int AutoCompleteTextViewBase_Compat = 2132017188;
  public static int AutoCompleteTextView_Compat = 2132017187;
  public static int ButtonBase_Compat = 2132017476;
  public static int Button_Compat = 2132017475;
  public static int DropDownListViewBase_Compat = 2132017498;
  public static int DropDownListView_Compat = 2132017497;
  public static int EditTextBase_Compat = 2132017507;
  public static int EditText_Compat = 2132017506;
  public static int GridViewBase_Compat = 2132017543;
  public static int GridView_Compat = 2132017542;
  public static int ImageButtonBase_Compat = 2132017545;
  public static int ImageButton_Compat = 2132017544;
  public static int ListViewBase_Compat = 2132017548;
  public static int ListView_Compat = 2132017547;
  /**
   * QMUI holds 2132017599, one below QMUI_Animation, yet the QMUITextAppearance fields are listed
   * between them because 'T' sorts before '_'.
   */
  public static int QMUI = 2132017599;
  /**
   * The seven QMUITextAppearance fields run consecutively from 2132017650 to 2132017656, directly
   * after QMUI_TopBar's 2132017649 in value.
   */
  public static int QMUITextAppearance = 2132017650;
  public static int QMUITextAppearance_GridItem = 2132017651;
  public static int QMUITextAppearance_GridItem_Small = 2132017652;
  public static int QMUITextAppearance_ListItem = 2132017653;
  public static int QMUITextAppearance_Title = 2132017654;
  public static int QMUITextAppearance_Title_Gray = 2132017655;
  public static int QMUITextAppearance_Title_Large = 2132017656;
  /**
   * From here the 50 QMUI_ fields run consecutively from 2132017600 through QMUI_TopBar at
   * 2132017649.
   */
  public static int QMUI_Animation = 2132017600;
  public static int QMUI_Animation_PopDownMenu = 2132017601;
  public static int QMUI_Animation_PopDownMenu_Center = 2132017602;
  public static int QMUI_Animation_PopDownMenu_Left = 2132017603;
  public static int QMUI_Animation_PopDownMenu_Right = 2132017604;
  public static int QMUI_Animation_PopUpMenu = 2132017605;
  public static int QMUI_Animation_PopUpMenu_Center = 2132017606;
  public static int QMUI_Animation_PopUpMenu_Left = 2132017607;
  public static int QMUI_Animation_PopUpMenu_Right = 2132017608;
  public static int QMUI_Animation_Scale = 2132017609;
  public static int QMUI_BaseDialog = 2132017610;
  public static int QMUI_BottomSheet = 2132017611;
  public static int QMUI_BottomSheet_Cancel = 2132017612;
  public static int QMUI_BottomSheet_Grid = 2132017613;
  public static int QMUI_BottomSheet_Grid_Text = 2132017614;
  public static int QMUI_BottomSheet_List = 2132017615;
  public static int QMUI_BottomSheet_List_Text = 2132017616;
  public static int QMUI_BottomSheet_Title = 2132017617;
  public static int QMUI_CollapsingTopBarLayoutCollapsed = 2132017618;
  public static int QMUI_CollapsingTopBarLayoutExpanded = 2132017619;
  public static int QMUI_CommonListItemView = 2132017620;
  public static int QMUI_Compat = 2132017621;
  public static int QMUI_Compat_NoActionBar = 2132017622;
  public static int QMUI_Dialog = 2132017623;
  public static int QMUI_Dialog_Action = 2132017624;
  public static int QMUI_Dialog_ActionContainer = 2132017625;
  public static int QMUI_Dialog_EditContent = 2132017626;
  public static int QMUI_Dialog_MenuContainer = 2132017627;
  public static int QMUI_Dialog_MenuItem = 2132017628;
  public static int QMUI_Dialog_MessageContent = 2132017629;
  public static int QMUI_Dialog_Title = 2132017630;
  public static int QMUI_GroupListSectionView = 2132017631;
  public static int QMUI_Loading = 2132017632;
  public static int QMUI_Loading_White = 2132017633;
  public static int QMUI_NoActionBar = 2132017634;
  public static int QMUI_PullLayout = 2132017635;
  public static int QMUI_PullLoadMore = 2132017636;
  public static int QMUI_PullRefreshLayout = 2132017637;
  public static int QMUI_QQFaceView = 2132017638;
  public static int QMUI_RadiusImageView = 2132017639;
  public static int QMUI_RoundButton = 2132017640;
  public static int QMUI_SeekBar = 2132017641;
  public static int QMUI_Slider = 2132017642;
  public static int QMUI_SliderThumb = 2132017643;
  public static int QMUI_TabSegment = 2132017644;
  public static int QMUI_TabSegment_SignCount = 2132017645;
  public static int QMUI_TipDialog = 2132017646;
  public static int QMUI_TipNew = 2132017647;
  public static int QMUI_TipPoint = 2132017648;
  public static int QMUI_TopBar = 2132017649;
  /**
   * TextAppearanceBase and TextView_Compat close the list with the two largest values, 2132017874
   * and 2132017875.
   */
  public static int TextAppearanceBase = 2132017874;
  public static int TextView_Compat = 2132017875;

  private R$style() {}
}
