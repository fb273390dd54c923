/*
 * Holds named int values as non-final public static fields of a final class whose private
 * constructor keeps other classes from creating instances. Being non-final, the fields are read at
 * run time, can be reassigned and cannot be switch case labels.
 */
package com.nortalio.file.core.qmui;

public final class R$anim {
  public static int decelerate_factor_interpolator = 2130772012;
  public static int decelerate_low_factor_interpolator = 2130772013;
  /**
   * The six grow_from fields hold 2130772038 to 2130772043 in a row, and the six shrink_from
   * fields hold 2130772104 to 2130772109.
   */
  public static int grow_from_bottom = 2130772038;
  public static int grow_from_bottomleft_to_topright = 2130772039;
  public static int grow_from_bottomright_to_topleft = 2130772040;
  public static int grow_from_top = 2130772041;
  public static int grow_from_topleft_to_bottomright = 2130772042;
  public static int grow_from_topright_to_bottomleft = 2130772043;
  public static int scale_in_center = 2130772098;
  public static int scale_out_center = 2130772100;
  public static int shrink_from_bottom = 2130772104;
  public static int shrink_from_bottomleft_to_topright = 2130772105;
  public static int shrink_from_bottomright_to_topleft = 2130772106;
  public static int shrink_from_top = 2130772107;
  public static int shrink_from_topleft_to_bottomright = 2130772108;
  public static int shrink_from_topright_to_bottomleft = 2130772109;

  private R$anim() {}
}
