/*
 * Maps each custom view attribute name to an integer id held in a public static int, and does
 * nothing else. R$styleable repeats these same numbers inside its per-view arrays, so aspectRatio
 * here and the single entry of AspectRatioImageView both hold 2130968728. Fields are listed in
 * name order, and their values rise with that order, from 2130968728 up to 2130970822. None of
 * them is final, so none is a Java constant expression, and none can serve as a switch case label.
 */
package com.nortalio.file.core.ui;

/**
 * Every field is read statically through the class name, because the private constructor at the
 * end allows no instances.
 */
public final class R$attr {
  /**
   * This is the only entry of R$styleable.AspectRatioImageView, where it is read at index
   * AspectRatioImageView_aspectRatio = 0.
   */
  public static int aspectRatio = 2130968728;
  /**
   * Together with circleBackgroundColor, circleProgressColor and percentageTextColor below, this
   * forms R$styleable.AttendanceRateView at indexes 0 to 3, in ascending id order.
   */
  public static int attendanceTextColor = 2130968730;
  /**
   * This is index 0 of R$styleable.BubbleLayout, which also takes direction, offset, radius,
   * shadow_color and shadow_size from this class.
   */
  public static int background_color = 2130968756;
  /**
   * This is index 0 of R$styleable.SlidingLayout, ahead of sliding_mode, sliding_pointer_mode and
   * top_max.
   */
  public static int background_view = 2130968757;
  public static int bgColor = 2130968794;
  public static int checkImage = 2130968857;
  public static int circleBackgroundColor = 2130968894;
  public static int circleProgressColor = 2130968896;
  /**
   * The four color_ ids, together with duration and stroke_width, make up the six entries of
   * R$styleable.SmoothCheckBox. This duration is an attribute id, distinct from R$integer.duration
   * (2131427338), even though the names match.
   */
  public static int color_checked = 2130968991;
  public static int color_tick = 2130968992;
  public static int color_unchecked = 2130968993;
  public static int color_unchecked_stroke = 2130968994;
  public static int direction = 2130969092;
  public static int duration = 2130969121;
  /**
   * The five fel_ ids fill R$styleable.FadingEdgeLayout in this order, from fel_edge at index 0 to
   * fel_size_top at index 4.
   */
  public static int fel_edge = 2130969193;
  public static int fel_size_bottom = 2130969194;
  public static int fel_size_left = 2130969195;
  public static int fel_size_right = 2130969196;
  public static int fel_size_top = 2130969197;
  /**
   * inputRegex pairs with regexType in R$styleable.RegexEditText. It is not part of InputBoxView,
   * even though the fields after it start with input_.
   */
  public static int inputRegex = 2130969308;
  /**
   * The 19 input_ fields from input_background to input_text_type fill R$styleable.InputBoxView in
   * this same order. For example, input_length (2130969320) lands at index 11.
   */
  public static int input_background = 2130969309;
  public static int input_canvas_style = 2130969310;
  public static int input_canvas_type = 2130969311;
  public static int input_cursor_color = 2130969312;
  public static int input_cursor_direction = 2130969313;
  public static int input_cursor_is_twinkle = 2130969314;
  public static int input_cursor_margin_bottom = 2130969315;
  public static int input_cursor_spacing = 2130969316;
  public static int input_cursor_width = 2130969317;
  public static int input_is_android_keyboard = 2130969318;
  public static int input_is_cursor = 2130969319;
  public static int input_length = 2130969320;
  public static int input_line_height = 2130969321;
  public static int input_radius = 2130969322;
  public static int input_select_background = 2130969323;
  public static int input_spacing = 2130969324;
  public static int input_text_color = 2130969325;
  public static int input_text_size = 2130969326;
  public static int input_text_type = 2130969327;
  /**
   * The 22 item_ ids make up R$styleable.GroupMenuLayout. item_lineVisible is 2130969376, which is
   * 13 past item_leftDrawable, so its index there is 13.
   */
  public static int item_leftDrawable = 2130969363;
  public static int item_leftDrawablePadding = 2130969364;
  public static int item_leftDrawableSize = 2130969365;
  public static int item_leftDrawableTint = 2130969366;
  public static int item_leftText = 2130969367;
  public static int item_leftTextColor = 2130969368;
  public static int item_leftTextHint = 2130969369;
  public static int item_leftTextSize = 2130969370;
  public static int item_lineDrawable = 2130969371;
  public static int item_lineMargin = 2130969372;
  public static int item_lineMarginEnd = 2130969373;
  public static int item_lineMarginStart = 2130969374;
  public static int item_lineSize = 2130969375;
  public static int item_lineVisible = 2130969376;
  public static int item_rightDrawable = 2130969377;
  public static int item_rightDrawablePadding = 2130969378;
  public static int item_rightDrawableSize = 2130969379;
  public static int item_rightDrawableTint = 2130969380;
  public static int item_rightText = 2130969381;
  public static int item_rightTextColor = 2130969382;
  public static int item_rightTextHint = 2130969383;
  public static int item_rightTextSize = 2130969384;
  /**
   * length and password (2130969733) are the two entries of R$styleable.PwdEditText, at indexes 0
   * and 1.
   */
  public static int length = 2130969485;
  /**
   * lineHeightX is the sole entry of three arrays, AutoHeightTextView, CheckedText and Edit, so
   * one attribute id is read at index 0 by each of them.
   */
  public static int lineHeightX = 2130969497;
  public static int offset = 2130969684;
  public static int password = 2130969733;
  /**
   * pauseColor is index 1 of R$styleable.DownloadView, between bgColor and progressColor, because
   * that array is ordered by id rather than by where the fields sit here.
   */
  public static int pauseColor = 2130969741;
  /**
   * The three pb_ ids make up R$styleable.PlayButton, at indexes 0 to 2.
   */
  public static int pb_animDuration = 2130969742;
  public static int pb_lineColor = 2130969743;
  public static int pb_lineSize = 2130969744;
  /**
   * percentageTextColor comes last in AttendanceRateView, at index 3, because its id is larger
   * than circleProgressColor's 2130968896.
   */
  public static int percentageTextColor = 2130969749;
  public static int progressColor = 2130969772;
  /**
   * The 19 psw_ ids fill R$styleable.MNPasswordEditText. psw_mode is 2130969791, which is 15 past
   * psw_background_color, so its index is 15.
   */
  public static int psw_background_color = 2130969776;
  public static int psw_border_color = 2130969777;
  public static int psw_border_radius = 2130969778;
  public static int psw_border_selected_color = 2130969779;
  public static int psw_border_width = 2130969780;
  public static int psw_cover_bitmap_id = 2130969781;
  public static int psw_cover_bitmap_width = 2130969782;
  public static int psw_cover_circle_color = 2130969783;
  public static int psw_cover_circle_radius = 2130969784;
  public static int psw_cover_text = 2130969785;
  public static int psw_cursor_color = 2130969786;
  public static int psw_cursor_corner_radius = 2130969787;
  public static int psw_cursor_height = 2130969788;
  public static int psw_cursor_width = 2130969789;
  public static int psw_item_margin = 2130969790;
  public static int psw_mode = 2130969791;
  public static int psw_show_cursor = 2130969792;
  public static int psw_style = 2130969793;
  public static int psw_text_color = 2130969794;
  public static int radius = 2130970212;
  /**
   * The four rcv_ ids go to R$styleable.RadiusCardView, with the bottom corners at indexes 0 and 1
   * and the top corners at indexes 2 and 3.
   */
  public static int rcv_bottomLeftRadiu = 2130970217;
  public static int rcv_bottomRightRadiu = 2130970218;
  public static int rcv_topLeftRadiu = 2130970219;
  public static int rcv_topRightRadiu = 2130970220;
  public static int regexType = 2130970226;
  /**
   * The eight riv_ ids make up R$styleable.RoundImageView. riv_roundAsCircle (2130970260) sits at
   * index 5.
   */
  public static int riv_borderColor = 2130970255;
  public static int riv_borderWidth = 2130970256;
  public static int riv_bottomLeft_radius = 2130970257;
  public static int riv_bottomRight_radius = 2130970258;
  public static int riv_radius = 2130970259;
  public static int riv_roundAsCircle = 2130970260;
  public static int riv_topLeft_radius = 2130970261;
  public static int riv_topRight_radius = 2130970262;
  /**
   * The twenty sb_ ids fill R$styleable.SwitchButton. sb_checked (2130970271) is the fourth entry,
   * at index 3.
   */
  public static int sb_background = 2130970268;
  public static int sb_border_width = 2130970269;
  public static int sb_button_color = 2130970270;
  public static int sb_checked = 2130970271;
  public static int sb_checked_color = 2130970272;
  public static int sb_checkedbutton_color = 2130970273;
  public static int sb_checkline_color = 2130970274;
  public static int sb_checkline_width = 2130970275;
  public static int sb_effect_duration = 2130970276;
  public static int sb_enable_effect = 2130970277;
  public static int sb_shadow_color = 2130970278;
  public static int sb_shadow_effect = 2130970279;
  public static int sb_shadow_offset = 2130970280;
  public static int sb_shadow_radius = 2130970281;
  public static int sb_show_indicator = 2130970282;
  public static int sb_uncheck_color = 2130970283;
  public static int sb_uncheckbutton_color = 2130970284;
  public static int sb_uncheckcircle_color = 2130970285;
  public static int sb_uncheckcircle_radius = 2130970286;
  public static int sb_uncheckcircle_width = 2130970287;
  /**
   * shadow_color and shadow_size close out BubbleLayout, at indexes 4 and 5.
   */
  public static int shadow_color = 2130970310;
  public static int shadow_size = 2130970313;
  /**
   * sliding_mode and sliding_pointer_mode are indexes 1 and 2 of SlidingLayout, and top_max is
   * index 3.
   */
  public static int sliding_mode = 2130970424;
  public static int sliding_pointer_mode = 2130970425;
  /**
   * The five stroke ids from strokeBackground to strokeWidth make up R$styleable.CodeEditText.
   * stroke_width is a separate id that belongs to SmoothCheckBox at index 5, and the underscore
   * puts it after strokeWidth in name order.
   */
  public static int strokeBackground = 2130970537;
  public static int strokeHeight = 2130970539;
  public static int strokeLength = 2130970540;
  public static int strokePadding = 2130970541;
  public static int strokeWidth = 2130970542;
  public static int stroke_width = 2130970544;
  /**
   * text and textColor are the last two entries of DownloadView, at indexes 3 and 4.
   */
  public static int text = 2130970599;
  public static int textColor = 2130970643;
  /**
   * The tl_ ids feed R$styleable.SlidingScaleTabLayout. Its indexes count positions in that array,
   * not positions here; for example, tl_indicator_color is index 3 there.
   */
  public static int tl_divider_color = 2130970724;
  public static int tl_divider_padding = 2130970725;
  public static int tl_divider_width = 2130970726;
  public static int tl_indicator_anim_duration = 2130970727;
  public static int tl_indicator_anim_enable = 2130970728;
  public static int tl_indicator_bounce_enable = 2130970729;
  public static int tl_indicator_color = 2130970730;
  public static int tl_indicator_corner_radius = 2130970731;
  public static int tl_indicator_gravity = 2130970732;
  public static int tl_indicator_height = 2130970733;
  public static int tl_indicator_margin_bottom = 2130970734;
  public static int tl_indicator_margin_left = 2130970735;
  public static int tl_indicator_margin_right = 2130970736;
  public static int tl_indicator_margin_top = 2130970737;
  public static int tl_indicator_style = 2130970738;
  public static int tl_indicator_width = 2130970739;
  public static int tl_indicator_width_equal_title = 2130970740;
  public static int tl_openTextDmg = 2130970741;
  public static int tl_tab_background = 2130970742;
  public static int tl_tab_dot_marginRight = 2130970743;
  public static int tl_tab_dot_marginTop = 2130970744;
  public static int tl_tab_gravity = 2130970745;
  public static int tl_tab_horizontal_gravity = 2130970746;
  public static int tl_tab_marginBottom = 2130970747;
  public static int tl_tab_marginTop = 2130970748;
  public static int tl_tab_msg_marginRight = 2130970749;
  public static int tl_tab_msg_marginTop = 2130970750;
  public static int tl_tab_padding = 2130970751;
  public static int tl_tab_space_equal = 2130970752;
  public static int tl_tab_vertical_gravity = 2130970753;
  public static int tl_tab_width = 2130970754;
  public static int tl_textAllCaps = 2130970755;
  public static int tl_textBold = 2130970756;
  public static int tl_textSelectColor = 2130970757;
  public static int tl_textSelectSize = 2130970758;
  public static int tl_textSize = 2130970759;
  public static int tl_textUnSelectColor = 2130970760;
  public static int tl_textUnSelectSize = 2130970761;
  public static int tl_underline_color = 2130970762;
  public static int tl_underline_gravity = 2130970763;
  public static int tl_underline_height = 2130970764;
  public static int top_max = 2130970775;
  /**
   * trv_color and trv_direction are indexes 0 and 1 of R$styleable.TriangleView.
   */
  public static int trv_color = 2130970803;
  public static int trv_direction = 2130970804;
  /**
   * unCheckImage is index 1 of R$styleable.fill__view_styleable, after checkImage at index 0.
   */
  public static int unCheckImage = 2130970822;

  private R$attr() {}
}
