/*
 * Enumerates three Wi-Fi security kinds, declared in the order OPEN, WEP, WPA.
 */
package com.nortalio.file.core.base.utils;

public enum WifiUtils$WifiSecurityType {
        /**
         * 开放
         */
        OPEN,
        /**
         * 部分安全
         */
        WEP,
        /**
         * 非常安全
         */
        WPA
    }
