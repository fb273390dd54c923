/*
 * Holds identifiers of two raw resources, opened through a resource lookup.
 */
package com.nortalio.file.core.base;

public final class R$raw {
    public static int lottie_wifi = 2131886081;
    public static int progress = 2131886082;

    private R$raw() {
    }
}
