/*
 * Holds four non-final integer animator IDs, each reached statically; the private constructor
 * blocks instantiation.
 */
package com.nortalio.file.core.common;

public final class R$animator {
    public static int task_circle_check = 0x7f020022;
    public static int task_circle_group_check = 0x7f020023;
    public static int task_tick_check = 0x7f020024;
    public static int task_tick_uncheck = 0x7f020025;

    private R$animator() {}
}
