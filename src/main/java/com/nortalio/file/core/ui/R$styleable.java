/*
 * Groups attribute ids from R$attr into one int[] per custom view, and follows each array with int
 * index constants that give each attribute's position in that array. Entries in each array are in
 * ascending order, and each index equals its entry's position. For example,
 * AttendanceRateView_circleProgressColor = 2 selects 2130968896, the value of
 * R$attr.circleProgressColor. This pairing matches what Android's obtainStyledAttributes takes and
 * what the TypedArray getters read by index. Because the arrays and the indexes are kept in step
 * by position, changing one without the other would make a lookup read a different attribute.
 */
package com.nortalio.file.core.ui;

public final class R$styleable {
  /**
   * The single entry equals R$attr.aspectRatio, so its only index is 0.
   */
  public static int[] AspectRatioImageView = { 2130968728 };

  public static int AspectRatioImageView_aspectRatio = 0;

  /**
   * The four entries are attendanceTextColor, circleBackgroundColor, circleProgressColor and
   * percentageTextColor. percentageTextColor comes last because its id, 2130969749, is the
   * largest.
   */
  public static int[] AttendanceRateView = {
          2130968730, 2130968894, 2130968896, 2130969749
  };

  public static int AttendanceRateView_attendanceTextColor = 0;

  public static int AttendanceRateView_circleBackgroundColor = 1;

  public static int AttendanceRateView_circleProgressColor = 2;

  public static int AttendanceRateView_percentageTextColor = 3;

  /**
   * lineHeightX is the only entry. CheckedText and Edit below hold the same single id, so all
   * three views read it at index 0.
   */
  public static int[] AutoHeightTextView = { 2130969497 };

  public static int AutoHeightTextView_lineHeightX = 0;

  /**
   * The entries are background_color, direction, offset, radius, shadow_color and shadow_size, in
   * ascending id order. radius is index 3 because 2130970212 is the fourth smallest.
   */
  public static int[] BubbleLayout = {
          2130968756, 2130969092, 2130969684, 2130970212, 2130970310, 2130970313
  };

  public static int BubbleLayout_background_color = 0;

  public static int BubbleLayout_direction = 1;

  public static int BubbleLayout_offset = 2;

  public static int BubbleLayout_radius = 3;

  public static int BubbleLayout_shadow_color = 4;

  public static int BubbleLayout_shadow_size = 5;

  /**
   * This is the same single lineHeightX id as in AutoHeightTextView, at index 0.
   */
  public static int[] CheckedText = { 2130969497 };

  public static int CheckedText_lineHeightX = 0;

  /**
   * The five stroke ids from R$attr. strokeWidth (2130970542) is index 4, while stroke_width,
   * which has a similar name, is read through SmoothCheckBox instead.
   */
  public static int[] CodeEditText = { 2130970537, 2130970539, 2130970540, 2130970541, 2130970542 };

  public static int CodeEditText_strokeBackground = 0;

  public static int CodeEditText_strokeHeight = 1;

  public static int CodeEditText_strokeLength = 2;

  public static int CodeEditText_strokePadding = 3;

  public static int CodeEditText_strokeWidth = 4;

  /**
   * The entries are bgColor, pauseColor, progressColor, text and textColor. text at index 3 holds
   * 2130970599, the same as R$attr.text.
   */
  public static int[] DownloadView = {
          2130968794, 2130969741, 2130969772, 2130970599, 2130970643
  };

  public static int DownloadView_bgColor = 0;

  public static int DownloadView_pauseColor = 1;

  public static int DownloadView_progressColor = 2;

  public static int DownloadView_text = 3;

  public static int DownloadView_textColor = 4;

  /**
   * Edit reuses the lineHeightX id as its only entry.
   */
  public static int[] Edit = { 2130969497 };

  public static int Edit_lineHeightX = 0;

  /**
   * The five fel_ ids: fel_edge is index 0, and the bottom, left, right and top sizes take indexes
   * 1 to 4 in alphabetical order, matching their ids.
   */
  public static int[] FadingEdgeLayout = {
          2130969193, 2130969194, 2130969195, 2130969196, 2130969197
  };

  public static int FadingEdgeLayout_fel_edge = 0;

  public static int FadingEdgeLayout_fel_size_bottom = 1;

  public static int FadingEdgeLayout_fel_size_left = 2;

  public static int FadingEdgeLayout_fel_size_right = 3;

  public static int FadingEdgeLayout_fel_size_top = 4;

  /**
   * The 22 item_ ids are spread over rows of 9, 9 and 4. The left fields take indexes 0 to 7, the
   * line fields 8 to 13, and the right fields 14 to 21.
   */
  public static int[] GroupMenuLayout = {
          2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371,
          2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380,
          2130969381, 2130969382, 2130969383, 2130969384
  };

  public static int GroupMenuLayout_item_leftDrawable = 0;

  public static int GroupMenuLayout_item_leftDrawablePadding = 1;

  public static int GroupMenuLayout_item_leftDrawableSize = 2;

  public static int GroupMenuLayout_item_leftDrawableTint = 3;

  public static int GroupMenuLayout_item_leftText = 4;

  public static int GroupMenuLayout_item_leftTextColor = 5;

  public static int GroupMenuLayout_item_leftTextHint = 6;

  public static int GroupMenuLayout_item_leftTextSize = 7;

  public static int GroupMenuLayout_item_lineDrawable = 8;

  public static int GroupMenuLayout_item_lineMargin = 9;

  public static int GroupMenuLayout_item_lineMarginEnd = 10;

  public static int GroupMenuLayout_item_lineMarginStart = 11;

  public static int GroupMenuLayout_item_lineSize = 12;

  public static int GroupMenuLayout_item_lineVisible = 13;

  public static int GroupMenuLayout_item_rightDrawable = 14;

  public static int GroupMenuLayout_item_rightDrawablePadding = 15;

  public static int GroupMenuLayout_item_rightDrawableSize = 16;

  public static int GroupMenuLayout_item_rightDrawableTint = 17;

  public static int GroupMenuLayout_item_rightText = 18;

  public static int GroupMenuLayout_item_rightTextColor = 19;

  public static int GroupMenuLayout_item_rightTextHint = 20;

  public static int GroupMenuLayout_item_rightTextSize = 21;

  /**
   * The 19 input_ ids from input_background to input_text_type. R$attr.inputRegex (2130969308) is
   * not among them; it belongs to RegexEditText.
   */
  public static int[] InputBoxView = {
          2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316,
          2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324,
          2130969325, 2130969326, 2130969327
  };

  public static int InputBoxView_input_background = 0;

  public static int InputBoxView_input_canvas_style = 1;

  public static int InputBoxView_input_canvas_type = 2;

  public static int InputBoxView_input_cursor_color = 3;

  public static int InputBoxView_input_cursor_direction = 4;

  public static int InputBoxView_input_cursor_is_twinkle = 5;

  public static int InputBoxView_input_cursor_margin_bottom = 6;

  public static int InputBoxView_input_cursor_spacing = 7;

  public static int InputBoxView_input_cursor_width = 8;

  public static int InputBoxView_input_is_android_keyboard = 9;

  public static int InputBoxView_input_is_cursor = 10;

  /**
   * input_length is 2130969320, the twelfth entry, hence index 11.
   */
  public static int InputBoxView_input_length = 11;

  public static int InputBoxView_input_line_height = 12;

  public static int InputBoxView_input_radius = 13;

  public static int InputBoxView_input_select_background = 14;

  public static int InputBoxView_input_spacing = 15;

  public static int InputBoxView_input_text_color = 16;

  public static int InputBoxView_input_text_size = 17;

  public static int InputBoxView_input_text_type = 18;

  /**
   * The 19 psw_ ids. The psw_cover_ fields fill indexes 5 to 9, and the psw_cursor_ fields fill
   * indexes 10 to 13.
   */
  public static int[] MNPasswordEditText = {
          2130969776, 2130969777, 2130969778, 2130969779, 2130969780, 2130969781, 2130969782, 2130969783,
          2130969784, 2130969785, 2130969786, 2130969787, 2130969788, 2130969789, 2130969790, 2130969791,
          2130969792, 2130969793, 2130969794
  };

  public static int MNPasswordEditText_psw_background_color = 0;

  public static int MNPasswordEditText_psw_border_color = 1;

  public static int MNPasswordEditText_psw_border_radius = 2;

  public static int MNPasswordEditText_psw_border_selected_color = 3;

  public static int MNPasswordEditText_psw_border_width = 4;

  public static int MNPasswordEditText_psw_cover_bitmap_id = 5;

  public static int MNPasswordEditText_psw_cover_bitmap_width = 6;

  public static int MNPasswordEditText_psw_cover_circle_color = 7;

  public static int MNPasswordEditText_psw_cover_circle_radius = 8;

  public static int MNPasswordEditText_psw_cover_text = 9;

  public static int MNPasswordEditText_psw_cursor_color = 10;

  public static int MNPasswordEditText_psw_cursor_corner_radius = 11;

  public static int MNPasswordEditText_psw_cursor_height = 12;

  public static int MNPasswordEditText_psw_cursor_width = 13;

  public static int MNPasswordEditText_psw_item_margin = 14;

  /**
   * psw_mode is 2130969791, the sixteenth entry, so its index is 15.
   */
  public static int MNPasswordEditText_psw_mode = 15;

  public static int MNPasswordEditText_psw_show_cursor = 16;

  public static int MNPasswordEditText_psw_style = 17;

  public static int MNPasswordEditText_psw_text_color = 18;

  /**
   * The three pb_ ids, with the duration, line colour and line size at 0, 1 and 2.
   */
  public static int[] PlayButton = { 2130969742, 2130969743, 2130969744 };

  public static int PlayButton_pb_animDuration = 0;

  public static int PlayButton_pb_lineColor = 1;

  public static int PlayButton_pb_lineSize = 2;

  /**
   * length (2130969485) and password (2130969733), at indexes 0 and 1.
   */
  public static int[] PwdEditText = { 2130969485, 2130969733 };

  public static int PwdEditText_length = 0;

  public static int PwdEditText_password = 1;

  /**
   * The four rcv_ ids. The bottom corners sort before the top corners, so rcv_bottomLeftRadiu is
   * index 0 and rcv_topRightRadiu is index 3.
   */
  public static int[] RadiusCardView = { 2130970217, 2130970218, 2130970219, 2130970220 };

  public static int RadiusCardView_rcv_bottomLeftRadiu = 0;

  public static int RadiusCardView_rcv_bottomRightRadiu = 1;

  public static int RadiusCardView_rcv_topLeftRadiu = 2;

  public static int RadiusCardView_rcv_topRightRadiu = 3;

  /**
   * inputRegex at index 0 and regexType at index 1.
   */
  public static int[] RegexEditText = { 2130969308, 2130970226 };

  public static int RegexEditText_inputRegex = 0;

  public static int RegexEditText_regexType = 1;

  /**
   * The eight riv_ ids. riv_radius sits at index 4, between the bottom and top corner radii, by
   * name order.
   */
  public static int[] RoundImageView = {
          2130970255, 2130970256, 2130970257, 2130970258, 2130970259, 2130970260, 2130970261, 2130970262
  };

  public static int RoundImageView_riv_borderColor = 0;

  public static int RoundImageView_riv_borderWidth = 1;

  public static int RoundImageView_riv_bottomLeft_radius = 2;

  public static int RoundImageView_riv_bottomRight_radius = 3;

  public static int RoundImageView_riv_radius = 4;

  public static int RoundImageView_riv_roundAsCircle = 5;

  public static int RoundImageView_riv_topLeft_radius = 6;

  public static int RoundImageView_riv_topRight_radius = 7;

  /**
   * background_view, sliding_mode, sliding_pointer_mode and top_max, at indexes 0 to 3.
   */
  public static int[] SlidingLayout = {
          2130968757, 2130970424, 2130970425, 2130970775
  };

  public static int SlidingLayout_background_view = 0;

  public static int SlidingLayout_sliding_mode = 1;

  public static int SlidingLayout_sliding_pointer_mode = 2;

  public static int SlidingLayout_top_max = 3;

  /**
   * The 36 tl_ ids in ascending order. The indexes count positions in this array, so
   * tl_indicator_color is index 3, right after tl_divider_width at index 2.
   */
  public static int[] SlidingScaleTabLayout = {
          2130970724, 2130970725, 2130970726, 2130970730, 2130970731, 2130970732, 2130970733, 2130970734,
          2130970735, 2130970736, 2130970737, 2130970738, 2130970739, 2130970740, 2130970741, 2130970742,
          2130970743, 2130970744, 2130970746, 2130970747, 2130970748, 2130970749, 2130970750, 2130970751,
          2130970752, 2130970753, 2130970754, 2130970755, 2130970756, 2130970757, 2130970758, 2130970760,
          2130970761, 2130970762, 2130970763, 2130970764
  };

  public static int SlidingScaleTabLayout_tl_divider_color = 0;

  public static int SlidingScaleTabLayout_tl_divider_padding = 1;

  public static int SlidingScaleTabLayout_tl_divider_width = 2;

  public static int SlidingScaleTabLayout_tl_indicator_color = 3;

  public static int SlidingScaleTabLayout_tl_indicator_corner_radius = 4;

  public static int SlidingScaleTabLayout_tl_indicator_gravity = 5;

  public static int SlidingScaleTabLayout_tl_indicator_height = 6;

  public static int SlidingScaleTabLayout_tl_indicator_margin_bottom = 7;

  public static int SlidingScaleTabLayout_tl_indicator_margin_left = 8;

  public static int SlidingScaleTabLayout_tl_indicator_margin_right = 9;

  public static int SlidingScaleTabLayout_tl_indicator_margin_top = 10;

  public static int SlidingScaleTabLayout_tl_indicator_style = 11;

  public static int SlidingScaleTabLayout_tl_indicator_width = 12;

  public static int SlidingScaleTabLayout_tl_indicator_width_equal_title = 13;

  public static int SlidingScaleTabLayout_tl_openTextDmg = 14;

  public static int SlidingScaleTabLayout_tl_tab_background = 15;

  public static int SlidingScaleTabLayout_tl_tab_dot_marginRight = 16;

  public static int SlidingScaleTabLayout_tl_tab_dot_marginTop = 17;

  /**
   * tl_tab_horizontal_gravity is 2130970746, the nineteenth entry, so its index is 18.
   */
  public static int SlidingScaleTabLayout_tl_tab_horizontal_gravity = 18;

  public static int SlidingScaleTabLayout_tl_tab_marginBottom = 19;

  public static int SlidingScaleTabLayout_tl_tab_marginTop = 20;

  public static int SlidingScaleTabLayout_tl_tab_msg_marginRight = 21;

  public static int SlidingScaleTabLayout_tl_tab_msg_marginTop = 22;

  public static int SlidingScaleTabLayout_tl_tab_padding = 23;

  public static int SlidingScaleTabLayout_tl_tab_space_equal = 24;

  public static int SlidingScaleTabLayout_tl_tab_vertical_gravity = 25;

  public static int SlidingScaleTabLayout_tl_tab_width = 26;

  public static int SlidingScaleTabLayout_tl_textAllCaps = 27;

  public static int SlidingScaleTabLayout_tl_textBold = 28;

  public static int SlidingScaleTabLayout_tl_textSelectColor = 29;

  public static int SlidingScaleTabLayout_tl_textSelectSize = 30;

  /**
   * tl_textUnSelectColor selects 2130970760, the thirty-second entry.
   */
  public static int SlidingScaleTabLayout_tl_textUnSelectColor = 31;

  public static int SlidingScaleTabLayout_tl_textUnSelectSize = 32;

  public static int SlidingScaleTabLayout_tl_underline_color = 33;

  public static int SlidingScaleTabLayout_tl_underline_gravity = 34;

  /**
   * tl_underline_height is the last entry, at index 35, holding 2130970764.
   */
  public static int SlidingScaleTabLayout_tl_underline_height = 35;

  /**
   * The four color_ ids, duration (2130969121) at index 4, and stroke_width (2130970544) at index
   * 5.
   */
  public static int[] SmoothCheckBox = {
          2130968991, 2130968992, 2130968993, 2130968994, 2130969121, 2130970544
  };

  public static int SmoothCheckBox_color_checked = 0;

  public static int SmoothCheckBox_color_tick = 1;

  public static int SmoothCheckBox_color_unchecked = 2;

  public static int SmoothCheckBox_color_unchecked_stroke = 3;

  public static int SmoothCheckBox_duration = 4;

  public static int SmoothCheckBox_stroke_width = 5;

  /**
   * The twenty sb_ ids in rows of 8, 8 and 4. sb_checked at index 3 holds 2130970271.
   */
  public static int[] SwitchButton = {
          2130970268, 2130970269, 2130970270, 2130970271, 2130970272, 2130970273, 2130970274, 2130970275,
          2130970276, 2130970277, 2130970278, 2130970279, 2130970280, 2130970281, 2130970282, 2130970283,
          2130970284, 2130970285, 2130970286, 2130970287
  };

  public static int SwitchButton_sb_background = 0;

  public static int SwitchButton_sb_border_width = 1;

  public static int SwitchButton_sb_button_color = 2;

  public static int SwitchButton_sb_checked = 3;

  public static int SwitchButton_sb_checked_color = 4;

  public static int SwitchButton_sb_checkedbutton_color = 5;

  public static int SwitchButton_sb_checkline_color = 6;

  public static int SwitchButton_sb_checkline_width = 7;

  public static int SwitchButton_sb_effect_duration = 8;

  public static int SwitchButton_sb_enable_effect = 9;

  public static int SwitchButton_sb_shadow_color = 10;

  public static int SwitchButton_sb_shadow_effect = 11;

  public static int SwitchButton_sb_shadow_offset = 12;

  public static int SwitchButton_sb_shadow_radius = 13;

  public static int SwitchButton_sb_show_indicator = 14;

  public static int SwitchButton_sb_uncheck_color = 15;

  public static int SwitchButton_sb_uncheckbutton_color = 16;

  public static int SwitchButton_sb_uncheckcircle_color = 17;

  public static int SwitchButton_sb_uncheckcircle_radius = 18;

  /**
   * sb_uncheckcircle_width is the last entry, at index 19.
   */
  public static int SwitchButton_sb_uncheckcircle_width = 19;

  /**
   * trv_color and trv_direction, at indexes 0 and 1.
   */
  public static int[] TriangleView = { 2130970803, 2130970804 };

  public static int TriangleView_trv_color = 0;

  public static int TriangleView_trv_direction = 1;

  /**
   * checkImage (2130968857) at index 0 and unCheckImage (2130970822) at index 1. The array name is
   * used exactly as it stands.
   */
  public static int[] fill__view_styleable = { 2130968857, 2130970822 };

  public static int fill__view_styleable_checkImage = 0;

  public static int fill__view_styleable_unCheckImage = 1;

  /**
   * The private constructor means no instance exists, so the arrays and indexes are reached
   * through the class name.
   */
  private R$styleable() {}
}
