/*
 * Each of the three constructors passes its arguments unchanged to the matching
 * ProxyCacheException constructor, so the parent decides how the message is built.
 */
package com.nortalio.file.player.cache;

/**
 * 在ProxyCache请求处理期间引发Interrupte异常错误。
 */
public class InterruptedProxyCacheException extends ProxyCacheException {

    public InterruptedProxyCacheException(String message) {
        super(message);
    }

    public InterruptedProxyCacheException(String message, Throwable cause) {
        super(message, cause);
    }

    public InterruptedProxyCacheException(Throwable cause) {
        super(cause);
    }
}
