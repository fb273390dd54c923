/*
 * Holds integer ids for 45 names, mostly option words such as TOP, Bottom, fill and round, plus
 * three toastic_ ids. Values ascend in name order, and uppercase names come first because capital
 * letters sort before lowercase ones.
 */
package com.nortalio.file.core.ui;

public final class R$id {
  /**
   * Some names differ only by case, such as BOTTOM, Bottom and bottom. Each has its own id, so a
   * lookup must match the case exactly.
   */
  public static int BLOCK = 2131361793;
  public static int BOTH = 2131361794;
  public static int BOTTOM = 2131361795;
  public static int Bitmap = 2131361804;
  public static int Bottom = 2131361805;
  public static int Center = 2131361807;
  public static int Circle = 2131361808;
  public static int Left = 2131361814;
  public static int NONE = 2131361817;
  public static int NORMAL = 2131361818;
  public static int OriginalText = 2131361820;
  public static int Right = 2131361821;
  public static int SELECT = 2131361822;
  public static int StyleDefault = 2131361829;
  public static int StyleOneself = 2131361830;
  public static int StyleUnderLine = 2131361831;
  public static int TOP = 2131361832;
  public static int TRIANGLE = 2131361835;
  public static int Text = 2131361836;
  public static int Top = 2131361837;
  public static int asterisk = 2131361912;
  public static int both = 2131361933;
  public static int bottom = 2131361934;
  public static int chinese = 2131362051;
  public static int count = 2131362120;
  public static int english = 2131362197;
  public static int fill = 2131362262;
  public static int fill_and_stroke = 2131362266;
  public static int left = 2131362467;
  public static int line = 2131362473;
  public static int mobile = 2131362572;
  public static int more = 2131362579;
  public static int name = 2131362606;
  public static int nonnull = 2131362624;
  public static int number = 2131362630;
  public static int one = 2131362636;
  public static int rect = 2131362760;
  public static int right = 2131362773;
  public static int round = 2131362797;
  public static int stroke = 2131362906;
  public static int text = 2131362933;
  /**
   * toastic_layout here is an id in this class. R$layout.toastic_layout (2131558717) is a separate
   * number with the same name.
   */
  public static int toastic_icon = 2131362965;
  public static int toastic_layout = 2131362966;
  public static int toastic_text = 2131362967;
  public static int top = 2131362973;

  private R$id() {}
}
