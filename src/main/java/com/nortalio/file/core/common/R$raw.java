/*
 * Holds two non-final integer raw IDs; the private constructor blocks instantiation.
 */
package com.nortalio.file.core.common;

public final class R$raw {
    public static int ssl_key = 0x7f120006;
    public static int ssl_pem = 0x7f120007;

    private R$raw() {}
}
