/*
 * Holds integer resource ids for dimension values, one public static int per name, grouped by
 * prefix: activity, divider, font, margin, material component, layout and typography, padding,
 * radius, shadow and widget sizes. Fields are sorted by name as text, not by the number inside the
 * name, and their values rise with that order. As a result, font_size_6 follows font_size_36 and
 * carries the larger id. Only ids are stored here; the number in a name is part of the name, not a
 * value this class holds. None of the fields is final, so none is a Java constant expression.
 */
package com.nortalio.file.core.ui;

/**
 * Values strictly increase down the listing, so no two fields share an id, and each id maps back
 * to exactly one name.
 */
public final class R$dimen {
  /**
   * The two activity_ ids come first because "a" sorts ahead of every other prefix here.
   */
  public static int activity_horizontal_margin = 2131165265;
  public static int activity_vertical_margin = 2131165266;
  /**
   * The seven divider_size_ ids run in text order 1, 10, 2, 4, 5, 8, half. "10" sorts before "2",
   * and "half" follows the digits because letters sort after digits.
   */
  public static int divider_size_1 = 2131165338;
  public static int divider_size_10 = 2131165339;
  public static int divider_size_2 = 2131165340;
  public static int divider_size_4 = 2131165341;
  public static int divider_size_5 = 2131165342;
  public static int divider_size_8 = 2131165343;
  public static int divider_size_half = 2131165344;
  /**
   * The font_size_ ids from 10 to 36 take consecutive values from 2131165387 to 2131165413, and
   * the single-digit and 80 names follow them.
   */
  public static int font_size_10 = 2131165387;
  public static int font_size_11 = 2131165388;
  public static int font_size_12 = 2131165389;
  public static int font_size_13 = 2131165390;
  public static int font_size_14 = 2131165391;
  public static int font_size_15 = 2131165392;
  public static int font_size_16 = 2131165393;
  public static int font_size_17 = 2131165394;
  public static int font_size_18 = 2131165395;
  public static int font_size_19 = 2131165396;
  public static int font_size_20 = 2131165397;
  public static int font_size_21 = 2131165398;
  public static int font_size_22 = 2131165399;
  public static int font_size_23 = 2131165400;
  public static int font_size_24 = 2131165401;
  public static int font_size_25 = 2131165402;
  public static int font_size_26 = 2131165403;
  public static int font_size_27 = 2131165404;
  public static int font_size_28 = 2131165405;
  public static int font_size_29 = 2131165406;
  public static int font_size_30 = 2131165407;
  public static int font_size_31 = 2131165408;
  public static int font_size_32 = 2131165409;
  public static int font_size_33 = 2131165410;
  public static int font_size_34 = 2131165411;
  public static int font_size_35 = 2131165412;
  public static int font_size_36 = 2131165413;
  /**
   * font_size_6 gets a larger id than font_size_36 because "6" sorts after "3". Comparing these
   * ids numerically therefore gives text order, not the order of the numbers in the names.
   */
  public static int font_size_6 = 2131165415;
  public static int font_size_7 = 2131165416;
  public static int font_size_8 = 2131165417;
  /**
   * font_size_80 sits between font_size_8 (2131165417) and font_size_9 (2131165419) and takes
   * 2131165418, which again follows text order.
   */
  public static int font_size_80 = 2131165418;
  public static int font_size_9 = 2131165419;
  /**
   * Within the margin_size_ group, margin_size_100 and margin_size_108 fall between margin_size_10
   * and margin_size_11 for the same text-order reason.
   */
  public static int margin_size_1 = 2131165826;
  public static int margin_size_10 = 2131165827;
  public static int margin_size_100 = 2131165828;
  public static int margin_size_108 = 2131165829;
  public static int margin_size_11 = 2131165830;
  public static int margin_size_12 = 2131165831;
  public static int margin_size_120 = 2131165832;
  public static int margin_size_128 = 2131165833;
  public static int margin_size_13 = 2131165834;
  public static int margin_size_14 = 2131165835;
  public static int margin_size_15 = 2131165836;
  public static int margin_size_150 = 2131165837;
  public static int margin_size_16 = 2131165838;
  public static int margin_size_160 = 2131165839;
  public static int margin_size_180 = 2131165841;
  public static int margin_size_19 = 2131165842;
  public static int margin_size_2 = 2131165843;
  public static int margin_size_20 = 2131165844;
  public static int margin_size_21 = 2131165845;
  /**
   * margin_size_229 lands between margin_size_21 and margin_size_24, because "22" sorts before
   * "24".
   */
  public static int margin_size_229 = 2131165846;
  public static int margin_size_24 = 2131165847;
  public static int margin_size_240 = 2131165848;
  public static int margin_size_246 = 2131165849;
  public static int margin_size_25 = 2131165850;
  public static int margin_size_27 = 2131165852;
  public static int margin_size_28 = 2131165853;
  public static int margin_size_280 = 2131165854;
  public static int margin_size_29 = 2131165855;
  /**
   * margin_size_3 comes after margin_size_29 and before margin_size_30 and margin_size_300.
   */
  public static int margin_size_3 = 2131165856;
  public static int margin_size_30 = 2131165857;
  public static int margin_size_300 = 2131165858;
  public static int margin_size_31 = 2131165859;
  public static int margin_size_32 = 2131165860;
  public static int margin_size_35 = 2131165861;
  public static int margin_size_356 = 2131165862;
  public static int margin_size_39 = 2131165863;
  /**
   * margin_size_4 precedes margin_size_40, margin_size_44 and the other names that start with 4.
   */
  public static int margin_size_4 = 2131165864;
  public static int margin_size_40 = 2131165865;
  public static int margin_size_44 = 2131165866;
  public static int margin_size_45 = 2131165867;
  public static int margin_size_48 = 2131165868;
  public static int margin_size_49 = 2131165869;
  public static int margin_size_5 = 2131165870;
  public static int margin_size_50 = 2131165871;
  public static int margin_size_54 = 2131165873;
  public static int margin_size_56 = 2131165874;
  public static int margin_size_6 = 2131165875;
  public static int margin_size_62 = 2131165876;
  public static int margin_size_64 = 2131165877;
  public static int margin_size_7 = 2131165878;
  /**
   * margin_size_75 precedes margin_size_8, and margin_size_8 precedes margin_size_80 and
   * margin_size_86. margin_size_9 then closes the margin group.
   */
  public static int margin_size_75 = 2131165879;
  public static int margin_size_8 = 2131165880;
  public static int margin_size_80 = 2131165881;
  public static int margin_size_86 = 2131165882;
  public static int margin_size_9 = 2131165883;
  /**
   * The material_component_ ids are grouped by component name: bottom navigation, bottom sheet,
   * button, cards, dialogs, floating action button, grid lists, lists and text fields. The order
   * is alphabetical by the rest of the name.
   */
  public static int material_component_bottom_navigation_height = 2131165900;
  public static int material_component_bottom_sheet_edge_left_right_margins = 2131165901;
  public static int material_component_bottom_sheet_edge_top_bottom_margins = 2131165902;
  public static int material_component_bottom_sheet_list_item_height = 2131165903;
  public static int material_component_bottom_sheet_list_item_text_horizontal_padding = 2131165904;
  /**
   * The eight button ids sort by suffix, so corner_radius comes first and touchable_target_height
   * comes last.
   */
  public static int material_component_button_corner_radius = 2131165905;
  public static int material_component_button_dense_height = 2131165906;
  public static int material_component_button_dense_text_size = 2131165907;
  public static int material_component_button_height = 2131165908;
  public static int material_component_button_min_width = 2131165909;
  public static int material_component_button_text_left_and_right_padding = 2131165910;
  public static int material_component_button_text_size = 2131165911;
  public static int material_component_button_touchable_target_height = 2131165912;
  /**
   * The ten cards_ ids are consecutive, from action_button_row_padding (2131165913) to
   * top_and_bottom_padding (2131165921).
   */
  public static int material_component_cards_action_button_row_padding = 2131165913;
  public static int material_component_cards_left_and_right_padding = 2131165914;
  public static int material_component_cards_padding_from_edge_of_screen_to_card = 2131165915;
  public static int material_component_cards_primary_title_bottom_padding = 2131165916;
  public static int material_component_cards_primary_title_top_padding = 2131165917;
  public static int material_component_cards_space_between_cards = 2131165918;
  public static int material_component_cards_supporting_text_bottom_padding = 2131165919;
  public static int material_component_cards_supporting_text_top_padding = 2131165920;
  public static int material_component_cards_top_and_bottom_padding = 2131165921;
  /**
   * The dialogs_ ids start with action_area_height and elevation. The longer padding_ names follow
   * them and are ordered by their next word.
   */
  public static int material_component_dialogs_action_area_height = 2131165922;
  public static int material_component_dialogs_elevation = 2131165923;
  public static int material_component_dialogs_padding_around_buttons = 2131165924;
  public static int material_component_dialogs_padding_around_content_area = 2131165925;
  public static int material_component_dialogs_padding_below_touch_target_to_dialog_edge = 2131165926;
  public static int material_component_dialogs_padding_between_button_text_right_edge_and_dialog_edge = 2131165927;
  public static int material_component_dialogs_padding_between_text_and_touch_target = 2131165928;
  public static int material_component_dialogs_padding_between_title_and_body_text = 2131165929;
  /**
   * The three floating_action_button_ ids are margin, mini_size and size, in that text order.
   */
  public static int material_component_floating_action_button_margin = 2131165930;
  public static int material_component_floating_action_button_mini_size = 2131165931;
  public static int material_component_floating_action_button_size = 2131165932;
  /**
   * The six grid_lists_ ids: the header_footer names sort before the padding names, and two_line
   * sorts last.
   */
  public static int material_component_grid_lists_header_footer_height = 2131165933;
  public static int material_component_grid_lists_header_footer_text_padding = 2131165934;
  public static int material_component_grid_lists_header_footer_text_size = 2131165935;
  public static int material_component_grid_lists_padding_big = 2131165936;
  public static int material_component_grid_lists_padding_small = 2131165937;
  public static int material_component_grid_lists_two_line_header_footer_height = 2131165938;
  /**
   * The twelve lists_ ids sort by word, so icon_left_padding comes first and the two_line_ text
   * sizes come last.
   */
  public static int material_component_lists_icon_left_padding = 2131165939;
  public static int material_component_lists_padding_above_list = 2131165940;
  public static int material_component_lists_right_padding = 2131165941;
  public static int material_component_lists_single_line_height = 2131165942;
  public static int material_component_lists_single_line_text_size = 2131165943;
  public static int material_component_lists_single_line_with_avatar_height = 2131165944;
  public static int material_component_lists_text_left_padding = 2131165945;
  public static int material_component_lists_text_padding_bottom = 2131165946;
  public static int material_component_lists_three_line_height = 2131165947;
  public static int material_component_lists_two_line_height = 2131165948;
  public static int material_component_lists_two_line_secondary_text_size = 2131165949;
  public static int material_component_lists_two_line_text_size = 2131165950;
  /**
   * The text_fields_ ids begin with floating_label_height, and the other floating_label_ padding
   * names come next. The two text_full_width_ ids, ending at 2131165959, close the component
   * group.
   */
  public static int material_component_text_fields_floating_label_height = 2131165951;
  public static int material_component_text_fields_floating_label_padding_above_label_text = 2131165952;
  public static int material_component_text_fields_floating_label_padding_below_input_text_including_divider = 2131165953;
  public static int material_component_text_fields_floating_label_padding_below_text_divider = 2131165954;
  public static int material_component_text_fields_floating_label_padding_between_label_and_input_text = 2131165955;
  public static int material_component_text_fields_icon_height = 2131165956;
  public static int material_component_text_fields_padding_above_and_below_label = 2131165957;
  public static int material_component_text_full_width_single_line_text_field_height = 2131165958;
  public static int material_component_text_full_width_single_line_text_field_text_top_and_bottom_padding = 2131165959;
  /**
   * The material_layout_ ids cover the app bar, avatar, button height, icon, keylines, touch
   * target and vertical spacing, again in name order.
   */
  public static int material_layout_app_bar_height = 2131165977;
  public static int material_layout_app_bar_horizontal_padding = 2131165978;
  public static int material_layout_app_bar_icon_padding = 2131165979;
  public static int material_layout_app_bar_title_bottom_padding = 2131165980;
  public static int material_layout_app_bar_title_left_padding = 2131165981;
  public static int material_layout_avatar = 2131165982;
  public static int material_layout_button_height = 2131165983;
  public static int material_layout_icon = 2131165984;
  /**
   * The three keylines_ ids are consecutive, from content_left_margin_from_screen_edge to
   * screen_edge_margin.
   */
  public static int material_layout_keylines_content_left_margin_from_screen_edge = 2131165985;
  public static int material_layout_keylines_horizontal_mobile_margin = 2131165986;
  public static int material_layout_keylines_screen_edge_margin = 2131165987;
  public static int material_layout_touch_target = 2131165988;
  /**
   * The seven vertical_spacing_ ids run from between_content_areas to tool_bar.
   */
  public static int material_layout_vertical_spacing_between_content_areas = 2131165989;
  public static int material_layout_vertical_spacing_list_item = 2131165990;
  public static int material_layout_vertical_spacing_navigation_right_margin = 2131165991;
  public static int material_layout_vertical_spacing_right_side_icons_margin = 2131165992;
  public static int material_layout_vertical_spacing_status_bar = 2131165993;
  public static int material_layout_vertical_spacing_subtitle = 2131165994;
  public static int material_layout_vertical_spacing_tool_bar = 2131165995;
  /**
   * There are eleven material_typography_ ids. The display1 to display4 ids are consecutive, and
   * title comes last.
   */
  public static int material_typography_body1 = 2131166001;
  public static int material_typography_body2 = 2131166002;
  public static int material_typography_button = 2131166003;
  public static int material_typography_caption = 2131166004;
  public static int material_typography_display1 = 2131166005;
  public static int material_typography_display2 = 2131166006;
  public static int material_typography_display3 = 2131166007;
  public static int material_typography_display4 = 2131166008;
  public static int material_typography_headline = 2131166009;
  public static int material_typography_subheading = 2131166010;
  public static int material_typography_title = 2131166011;
  /**
   * The padding_size_ ids follow the same text ordering, so padding_size_10 precedes
   * padding_size_13, and padding_size_2 follows padding_size_16.
   */
  public static int padding_size_1 = 2131166225;
  public static int padding_size_10 = 2131166226;
  public static int padding_size_13 = 2131166227;
  public static int padding_size_15 = 2131166228;
  public static int padding_size_16 = 2131166229;
  public static int padding_size_2 = 2131166230;
  public static int padding_size_20 = 2131166231;
  public static int padding_size_21 = 2131166232;
  public static int padding_size_22 = 2131166233;
  public static int padding_size_23 = 2131166234;
  public static int padding_size_24 = 2131166235;
  public static int padding_size_25 = 2131166236;
  public static int padding_size_27 = 2131166237;
  public static int padding_size_28 = 2131166238;
  /**
   * padding_size_3 follows padding_size_28 and precedes padding_size_32 and padding_size_35.
   */
  public static int padding_size_3 = 2131166239;
  public static int padding_size_32 = 2131166240;
  public static int padding_size_35 = 2131166241;
  public static int padding_size_4 = 2131166242;
  public static int padding_size_5 = 2131166243;
  public static int padding_size_6 = 2131166245;
  public static int padding_size_7 = 2131166246;
  public static int padding_size_8 = 2131166247;
  public static int padding_size_9 = 2131166248;
  /**
   * In the sixteen radius_size_ ids, radius_size_10, radius_size_12, radius_size_15 and
   * radius_size_16 all sit between radius_size_1 and radius_size_2.
   */
  public static int radius_size_1 = 2131166276;
  public static int radius_size_10 = 2131166277;
  public static int radius_size_12 = 2131166278;
  public static int radius_size_15 = 2131166279;
  public static int radius_size_16 = 2131166280;
  public static int radius_size_2 = 2131166281;
  public static int radius_size_20 = 2131166282;
  public static int radius_size_22 = 2131166283;
  public static int radius_size_24 = 2131166284;
  public static int radius_size_26 = 2131166285;
  public static int radius_size_3 = 2131166286;
  public static int radius_size_32 = 2131166287;
  public static int radius_size_4 = 2131166288;
  public static int radius_size_5 = 2131166289;
  public static int radius_size_6 = 2131166290;
  public static int radius_size_8 = 2131166291;
  /**
   * The six shadow_size_ ids end with shadow_size_half, after the digits.
   */
  public static int shadow_size_1 = 2131166293;
  public static int shadow_size_10 = 2131166294;
  public static int shadow_size_2 = 2131166295;
  public static int shadow_size_5 = 2131166296;
  public static int shadow_size_8 = 2131166297;
  public static int shadow_size_half = 2131166298;
  /**
   * The three widget_min_size_ ids come before every widget_size_ id, because "m" sorts before
   * "s".
   */
  public static int widget_min_size_1 = 2131166331;
  public static int widget_min_size_2 = 2131166332;
  public static int widget_min_size_3 = 2131166333;
  /**
   * The widget_size_ group has 408 fields with consecutive ids from 2131166334 to 2131166741. Each
   * one- or two-digit stem is followed by its three-digit extensions; for example, widget_size_10
   * is 2131166335, widget_size_100 is 2131166336, and so on up to widget_size_109 at 2131166345.
   */
  public static int widget_size_1 = 2131166334;
  public static int widget_size_10 = 2131166335;
  public static int widget_size_100 = 2131166336;
  public static int widget_size_101 = 2131166337;
  public static int widget_size_102 = 2131166338;
  public static int widget_size_103 = 2131166339;
  public static int widget_size_104 = 2131166340;
  public static int widget_size_105 = 2131166341;
  public static int widget_size_106 = 2131166342;
  public static int widget_size_107 = 2131166343;
  public static int widget_size_108 = 2131166344;
  public static int widget_size_109 = 2131166345;
  /**
   * widget_size_11 is 2131166346, one past widget_size_109, and its own hundreds range 110 to 119
   * follows it.
   */
  public static int widget_size_11 = 2131166346;
  public static int widget_size_110 = 2131166347;
  public static int widget_size_111 = 2131166348;
  public static int widget_size_112 = 2131166349;
  public static int widget_size_113 = 2131166350;
  public static int widget_size_114 = 2131166351;
  public static int widget_size_115 = 2131166352;
  public static int widget_size_116 = 2131166353;
  public static int widget_size_117 = 2131166354;
  public static int widget_size_118 = 2131166355;
  public static int widget_size_119 = 2131166356;
  /**
   * From widget_size_12 up to widget_size_35, each stem is followed by ten names, such as 120 to
   * 129.
   */
  public static int widget_size_12 = 2131166357;
  public static int widget_size_120 = 2131166358;
  public static int widget_size_121 = 2131166359;
  public static int widget_size_122 = 2131166360;
  public static int widget_size_123 = 2131166361;
  public static int widget_size_124 = 2131166362;
  public static int widget_size_125 = 2131166363;
  public static int widget_size_126 = 2131166364;
  public static int widget_size_127 = 2131166365;
  public static int widget_size_128 = 2131166366;
  public static int widget_size_129 = 2131166367;
  public static int widget_size_13 = 2131166368;
  public static int widget_size_130 = 2131166369;
  public static int widget_size_131 = 2131166370;
  public static int widget_size_132 = 2131166371;
  public static int widget_size_133 = 2131166372;
  public static int widget_size_134 = 2131166373;
  public static int widget_size_135 = 2131166374;
  public static int widget_size_136 = 2131166375;
  public static int widget_size_137 = 2131166376;
  public static int widget_size_138 = 2131166377;
  public static int widget_size_139 = 2131166378;
  public static int widget_size_14 = 2131166379;
  public static int widget_size_140 = 2131166380;
  public static int widget_size_141 = 2131166381;
  public static int widget_size_142 = 2131166382;
  public static int widget_size_143 = 2131166383;
  public static int widget_size_144 = 2131166384;
  public static int widget_size_145 = 2131166385;
  public static int widget_size_146 = 2131166386;
  public static int widget_size_147 = 2131166387;
  public static int widget_size_148 = 2131166388;
  public static int widget_size_149 = 2131166389;
  public static int widget_size_15 = 2131166390;
  public static int widget_size_150 = 2131166391;
  public static int widget_size_151 = 2131166392;
  public static int widget_size_152 = 2131166393;
  public static int widget_size_153 = 2131166394;
  public static int widget_size_154 = 2131166395;
  public static int widget_size_155 = 2131166396;
  public static int widget_size_156 = 2131166397;
  public static int widget_size_157 = 2131166398;
  public static int widget_size_158 = 2131166399;
  public static int widget_size_159 = 2131166400;
  public static int widget_size_16 = 2131166401;
  public static int widget_size_160 = 2131166402;
  public static int widget_size_161 = 2131166403;
  public static int widget_size_162 = 2131166404;
  public static int widget_size_163 = 2131166405;
  public static int widget_size_164 = 2131166406;
  public static int widget_size_165 = 2131166407;
  public static int widget_size_166 = 2131166408;
  public static int widget_size_167 = 2131166409;
  public static int widget_size_168 = 2131166410;
  public static int widget_size_169 = 2131166411;
  public static int widget_size_17 = 2131166412;
  public static int widget_size_170 = 2131166413;
  public static int widget_size_171 = 2131166414;
  public static int widget_size_172 = 2131166415;
  public static int widget_size_173 = 2131166416;
  public static int widget_size_174 = 2131166417;
  public static int widget_size_175 = 2131166418;
  public static int widget_size_176 = 2131166419;
  public static int widget_size_177 = 2131166420;
  public static int widget_size_178 = 2131166421;
  public static int widget_size_179 = 2131166422;
  public static int widget_size_18 = 2131166423;
  public static int widget_size_180 = 2131166424;
  public static int widget_size_181 = 2131166425;
  public static int widget_size_182 = 2131166426;
  public static int widget_size_183 = 2131166427;
  public static int widget_size_184 = 2131166428;
  public static int widget_size_185 = 2131166429;
  public static int widget_size_186 = 2131166430;
  public static int widget_size_187 = 2131166431;
  public static int widget_size_188 = 2131166432;
  public static int widget_size_189 = 2131166433;
  public static int widget_size_19 = 2131166434;
  public static int widget_size_190 = 2131166435;
  public static int widget_size_191 = 2131166436;
  public static int widget_size_192 = 2131166437;
  public static int widget_size_193 = 2131166438;
  public static int widget_size_194 = 2131166439;
  public static int widget_size_195 = 2131166440;
  public static int widget_size_196 = 2131166441;
  public static int widget_size_197 = 2131166442;
  public static int widget_size_198 = 2131166443;
  public static int widget_size_199 = 2131166444;
  /**
   * widget_size_2 takes 2131166445, between widget_size_199 (2131166444) and widget_size_20
   * (2131166446).
   */
  public static int widget_size_2 = 2131166445;
  public static int widget_size_20 = 2131166446;
  public static int widget_size_200 = 2131166447;
  public static int widget_size_201 = 2131166448;
  public static int widget_size_202 = 2131166449;
  public static int widget_size_203 = 2131166450;
  public static int widget_size_204 = 2131166451;
  public static int widget_size_205 = 2131166452;
  public static int widget_size_206 = 2131166453;
  public static int widget_size_207 = 2131166454;
  public static int widget_size_208 = 2131166455;
  public static int widget_size_209 = 2131166456;
  public static int widget_size_21 = 2131166457;
  public static int widget_size_210 = 2131166458;
  public static int widget_size_211 = 2131166459;
  public static int widget_size_212 = 2131166460;
  public static int widget_size_213 = 2131166461;
  public static int widget_size_214 = 2131166462;
  public static int widget_size_215 = 2131166463;
  public static int widget_size_216 = 2131166464;
  public static int widget_size_217 = 2131166465;
  public static int widget_size_218 = 2131166466;
  public static int widget_size_219 = 2131166467;
  public static int widget_size_22 = 2131166468;
  public static int widget_size_220 = 2131166469;
  public static int widget_size_221 = 2131166470;
  public static int widget_size_222 = 2131166471;
  public static int widget_size_223 = 2131166472;
  public static int widget_size_224 = 2131166473;
  public static int widget_size_225 = 2131166474;
  public static int widget_size_226 = 2131166475;
  public static int widget_size_227 = 2131166476;
  public static int widget_size_228 = 2131166477;
  public static int widget_size_229 = 2131166478;
  public static int widget_size_23 = 2131166479;
  public static int widget_size_230 = 2131166480;
  public static int widget_size_231 = 2131166481;
  public static int widget_size_232 = 2131166482;
  public static int widget_size_233 = 2131166483;
  public static int widget_size_234 = 2131166484;
  public static int widget_size_235 = 2131166485;
  public static int widget_size_236 = 2131166486;
  public static int widget_size_237 = 2131166487;
  public static int widget_size_238 = 2131166488;
  public static int widget_size_239 = 2131166489;
  public static int widget_size_24 = 2131166490;
  public static int widget_size_240 = 2131166491;
  public static int widget_size_241 = 2131166492;
  public static int widget_size_242 = 2131166493;
  public static int widget_size_243 = 2131166494;
  public static int widget_size_244 = 2131166495;
  public static int widget_size_245 = 2131166496;
  public static int widget_size_246 = 2131166497;
  public static int widget_size_247 = 2131166498;
  public static int widget_size_248 = 2131166499;
  public static int widget_size_249 = 2131166500;
  public static int widget_size_25 = 2131166501;
  public static int widget_size_250 = 2131166502;
  public static int widget_size_251 = 2131166503;
  public static int widget_size_252 = 2131166504;
  public static int widget_size_253 = 2131166505;
  public static int widget_size_254 = 2131166506;
  public static int widget_size_255 = 2131166507;
  public static int widget_size_256 = 2131166508;
  public static int widget_size_257 = 2131166509;
  public static int widget_size_258 = 2131166510;
  public static int widget_size_259 = 2131166511;
  public static int widget_size_26 = 2131166512;
  public static int widget_size_260 = 2131166513;
  public static int widget_size_261 = 2131166514;
  public static int widget_size_262 = 2131166515;
  public static int widget_size_263 = 2131166516;
  public static int widget_size_264 = 2131166517;
  public static int widget_size_265 = 2131166518;
  public static int widget_size_266 = 2131166519;
  public static int widget_size_267 = 2131166520;
  public static int widget_size_268 = 2131166521;
  public static int widget_size_269 = 2131166522;
  public static int widget_size_27 = 2131166523;
  public static int widget_size_270 = 2131166524;
  public static int widget_size_271 = 2131166525;
  public static int widget_size_272 = 2131166526;
  public static int widget_size_273 = 2131166527;
  public static int widget_size_274 = 2131166528;
  public static int widget_size_275 = 2131166529;
  public static int widget_size_276 = 2131166530;
  public static int widget_size_277 = 2131166531;
  public static int widget_size_278 = 2131166532;
  public static int widget_size_279 = 2131166533;
  public static int widget_size_28 = 2131166534;
  public static int widget_size_280 = 2131166535;
  public static int widget_size_281 = 2131166536;
  public static int widget_size_282 = 2131166537;
  public static int widget_size_283 = 2131166538;
  public static int widget_size_284 = 2131166539;
  public static int widget_size_285 = 2131166540;
  public static int widget_size_286 = 2131166541;
  public static int widget_size_287 = 2131166542;
  public static int widget_size_288 = 2131166543;
  public static int widget_size_289 = 2131166544;
  public static int widget_size_29 = 2131166545;
  public static int widget_size_290 = 2131166546;
  public static int widget_size_291 = 2131166547;
  public static int widget_size_292 = 2131166548;
  public static int widget_size_293 = 2131166549;
  public static int widget_size_294 = 2131166550;
  public static int widget_size_295 = 2131166551;
  public static int widget_size_296 = 2131166552;
  public static int widget_size_297 = 2131166553;
  public static int widget_size_298 = 2131166554;
  public static int widget_size_299 = 2131166555;
  /**
   * widget_size_3 sits between widget_size_299 and widget_size_30, just as widget_size_2 sits
   * between 199 and 20.
   */
  public static int widget_size_3 = 2131166556;
  public static int widget_size_30 = 2131166557;
  public static int widget_size_300 = 2131166558;
  public static int widget_size_301 = 2131166559;
  public static int widget_size_302 = 2131166560;
  public static int widget_size_303 = 2131166561;
  public static int widget_size_304 = 2131166562;
  public static int widget_size_305 = 2131166563;
  public static int widget_size_306 = 2131166564;
  public static int widget_size_307 = 2131166565;
  public static int widget_size_308 = 2131166566;
  public static int widget_size_309 = 2131166567;
  public static int widget_size_31 = 2131166568;
  public static int widget_size_310 = 2131166569;
  public static int widget_size_311 = 2131166570;
  public static int widget_size_312 = 2131166571;
  public static int widget_size_313 = 2131166572;
  public static int widget_size_314 = 2131166573;
  public static int widget_size_315 = 2131166574;
  public static int widget_size_316 = 2131166575;
  public static int widget_size_317 = 2131166576;
  public static int widget_size_318 = 2131166577;
  public static int widget_size_319 = 2131166578;
  public static int widget_size_32 = 2131166579;
  public static int widget_size_320 = 2131166580;
  public static int widget_size_321 = 2131166581;
  public static int widget_size_322 = 2131166582;
  public static int widget_size_323 = 2131166583;
  public static int widget_size_324 = 2131166584;
  public static int widget_size_325 = 2131166585;
  public static int widget_size_326 = 2131166586;
  public static int widget_size_327 = 2131166587;
  public static int widget_size_328 = 2131166588;
  public static int widget_size_329 = 2131166589;
  public static int widget_size_33 = 2131166590;
  public static int widget_size_330 = 2131166591;
  public static int widget_size_331 = 2131166592;
  public static int widget_size_332 = 2131166593;
  public static int widget_size_333 = 2131166594;
  public static int widget_size_334 = 2131166595;
  public static int widget_size_335 = 2131166596;
  public static int widget_size_336 = 2131166597;
  public static int widget_size_337 = 2131166598;
  public static int widget_size_338 = 2131166599;
  public static int widget_size_339 = 2131166600;
  public static int widget_size_34 = 2131166601;
  public static int widget_size_340 = 2131166602;
  public static int widget_size_341 = 2131166603;
  public static int widget_size_342 = 2131166604;
  public static int widget_size_343 = 2131166605;
  public static int widget_size_344 = 2131166606;
  public static int widget_size_345 = 2131166607;
  public static int widget_size_346 = 2131166608;
  public static int widget_size_347 = 2131166609;
  public static int widget_size_348 = 2131166610;
  public static int widget_size_349 = 2131166611;
  public static int widget_size_35 = 2131166612;
  public static int widget_size_350 = 2131166613;
  public static int widget_size_351 = 2131166614;
  public static int widget_size_352 = 2131166615;
  public static int widget_size_353 = 2131166616;
  public static int widget_size_354 = 2131166617;
  public static int widget_size_355 = 2131166618;
  public static int widget_size_356 = 2131166619;
  public static int widget_size_357 = 2131166620;
  public static int widget_size_358 = 2131166621;
  public static int widget_size_359 = 2131166622;
  /**
   * widget_size_36 is followed by widget_size_360. After that point the three-digit names step by
   * five, so each stem up to 59 is followed by only two of them; for example, 37 is followed by
   * 370 and 375.
   */
  public static int widget_size_36 = 2131166623;
  public static int widget_size_360 = 2131166624;
  public static int widget_size_365 = 2131166625;
  public static int widget_size_37 = 2131166626;
  public static int widget_size_370 = 2131166627;
  public static int widget_size_375 = 2131166628;
  public static int widget_size_38 = 2131166629;
  public static int widget_size_380 = 2131166630;
  public static int widget_size_385 = 2131166631;
  public static int widget_size_39 = 2131166632;
  public static int widget_size_390 = 2131166633;
  public static int widget_size_395 = 2131166634;
  /**
   * widget_size_4 follows widget_size_395 and precedes widget_size_40, widget_size_400 and
   * widget_size_405.
   */
  public static int widget_size_4 = 2131166635;
  public static int widget_size_40 = 2131166636;
  public static int widget_size_400 = 2131166637;
  public static int widget_size_405 = 2131166638;
  public static int widget_size_41 = 2131166639;
  public static int widget_size_410 = 2131166640;
  public static int widget_size_415 = 2131166641;
  public static int widget_size_42 = 2131166642;
  public static int widget_size_420 = 2131166643;
  public static int widget_size_425 = 2131166644;
  public static int widget_size_43 = 2131166645;
  public static int widget_size_430 = 2131166646;
  public static int widget_size_435 = 2131166647;
  public static int widget_size_44 = 2131166648;
  public static int widget_size_440 = 2131166649;
  public static int widget_size_445 = 2131166650;
  public static int widget_size_45 = 2131166651;
  public static int widget_size_450 = 2131166652;
  public static int widget_size_455 = 2131166653;
  public static int widget_size_46 = 2131166654;
  public static int widget_size_460 = 2131166655;
  public static int widget_size_465 = 2131166656;
  public static int widget_size_47 = 2131166657;
  public static int widget_size_470 = 2131166658;
  public static int widget_size_475 = 2131166659;
  public static int widget_size_48 = 2131166660;
  public static int widget_size_480 = 2131166661;
  public static int widget_size_485 = 2131166662;
  public static int widget_size_49 = 2131166663;
  public static int widget_size_490 = 2131166664;
  public static int widget_size_495 = 2131166665;
  /**
   * widget_size_5 follows widget_size_495, and its two-digit stems 50 to 59 each carry two
   * three-digit names.
   */
  public static int widget_size_5 = 2131166666;
  public static int widget_size_50 = 2131166667;
  public static int widget_size_500 = 2131166668;
  public static int widget_size_505 = 2131166669;
  public static int widget_size_51 = 2131166670;
  public static int widget_size_510 = 2131166671;
  public static int widget_size_515 = 2131166672;
  public static int widget_size_52 = 2131166673;
  public static int widget_size_520 = 2131166674;
  public static int widget_size_525 = 2131166675;
  public static int widget_size_53 = 2131166676;
  public static int widget_size_530 = 2131166677;
  public static int widget_size_535 = 2131166678;
  public static int widget_size_54 = 2131166679;
  public static int widget_size_540 = 2131166680;
  public static int widget_size_545 = 2131166681;
  public static int widget_size_55 = 2131166682;
  public static int widget_size_550 = 2131166683;
  public static int widget_size_555 = 2131166684;
  public static int widget_size_56 = 2131166685;
  public static int widget_size_560 = 2131166686;
  public static int widget_size_565 = 2131166687;
  public static int widget_size_57 = 2131166688;
  public static int widget_size_570 = 2131166689;
  public static int widget_size_575 = 2131166690;
  public static int widget_size_58 = 2131166691;
  public static int widget_size_580 = 2131166692;
  public static int widget_size_585 = 2131166693;
  public static int widget_size_59 = 2131166694;
  public static int widget_size_590 = 2131166695;
  public static int widget_size_595 = 2131166696;
  /**
   * widget_size_6 precedes widget_size_60 and widget_size_600, the largest number in any name
   * here, and widget_size_61 comes after them.
   */
  public static int widget_size_6 = 2131166697;
  public static int widget_size_60 = 2131166698;
  public static int widget_size_600 = 2131166699;
  /**
   * From widget_size_61 onward, two-digit names have no three-digit followers, so single-digit
   * stems slot in directly. For example, widget_size_7 sits between widget_size_69 and
   * widget_size_70.
   */
  public static int widget_size_61 = 2131166700;
  public static int widget_size_62 = 2131166701;
  public static int widget_size_63 = 2131166702;
  public static int widget_size_64 = 2131166703;
  public static int widget_size_65 = 2131166704;
  public static int widget_size_66 = 2131166705;
  public static int widget_size_67 = 2131166706;
  public static int widget_size_68 = 2131166707;
  public static int widget_size_69 = 2131166708;
  public static int widget_size_7 = 2131166709;
  public static int widget_size_70 = 2131166710;
  public static int widget_size_71 = 2131166711;
  public static int widget_size_72 = 2131166712;
  public static int widget_size_73 = 2131166713;
  public static int widget_size_74 = 2131166714;
  public static int widget_size_75 = 2131166715;
  public static int widget_size_76 = 2131166716;
  public static int widget_size_77 = 2131166717;
  public static int widget_size_78 = 2131166718;
  public static int widget_size_79 = 2131166719;
  public static int widget_size_8 = 2131166720;
  public static int widget_size_80 = 2131166721;
  public static int widget_size_81 = 2131166722;
  public static int widget_size_82 = 2131166723;
  public static int widget_size_83 = 2131166724;
  public static int widget_size_84 = 2131166725;
  public static int widget_size_85 = 2131166726;
  public static int widget_size_86 = 2131166727;
  public static int widget_size_87 = 2131166728;
  public static int widget_size_88 = 2131166729;
  public static int widget_size_89 = 2131166730;
  /**
   * widget_size_9 lies between widget_size_89 and widget_size_90, taking 2131166731.
   */
  public static int widget_size_9 = 2131166731;
  public static int widget_size_90 = 2131166732;
  public static int widget_size_91 = 2131166733;
  public static int widget_size_92 = 2131166734;
  public static int widget_size_93 = 2131166735;
  public static int widget_size_94 = 2131166736;
  public static int widget_size_95 = 2131166737;
  public static int widget_size_96 = 2131166738;
  public static int widget_size_97 = 2131166739;
  public static int widget_size_98 = 2131166740;
  /**
   * widget_size_99 is the last field and holds the largest id in the class, 2131166741.
   */
  public static int widget_size_99 = 2131166741;

  /**
   * The private constructor keeps the class from being instantiated, so the fields are reached
   * only through the class name.
   */
  private R$dimen() {}
}
