/*
 * Holds identifiers of two integer resources; the actual values come from a resource lookup.
 */
package com.nortalio.file.core.base;

public final class R$integer {
    public static int activity_anim_duration = 2131427330;
    public static int anim_duration = 2131427331;

    private R$integer() {
    }
}
