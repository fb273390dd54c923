/*
 * A checked exception for the proxy cache, so callers must catch or declare it.
 */
package com.nortalio.file.player.cache;

public class ProxyCacheException extends Exception {
    private static final String LIBRARY_VERSION = "";

    public ProxyCacheException(String message) {
        super(LIBRARY_VERSION + message);
    }

    public ProxyCacheException(String message, Throwable cause) {
        super(LIBRARY_VERSION + message, cause);
    }

    /**
     * Unlike the other two constructors, this one ignores LIBRARY_VERSION and uses a fixed
     * message.
     */
    public ProxyCacheException(Throwable cause) {
        super("No explanation error", cause);
    }

}
