/*
 * Holds identifiers of two XML resources, read through the resource system.
 */
package com.nortalio.file.core.base;

public final class R$xml {
    public static int file_paths = 2132148227;
    public static int network_config = 2132148228;

    private R$xml() {
    }
}
