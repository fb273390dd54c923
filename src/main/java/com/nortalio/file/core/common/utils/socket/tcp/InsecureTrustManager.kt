/*
 * A singleton X509 trust manager whose check methods return without throwing for any chain or auth
 * type, so every peer certificate is accepted during the TLS handshake.
 */
package com.nortalio.file.core.common.utils.socket.tcp

import java.security.cert.X509Certificate

import javax.net.ssl.X509TrustManager

/**
 * ⚠️ WARNING
 * This trust manager provides NO authentication.
 * Use ONLY in trusted local P2P scenarios.
 * Do NOT reuse for public or internet-facing services.
 *
 * 自定义 X509 证书接受器，单纯用于 ssl 加密
 */
data object InsecureTrustManager : X509TrustManager {
    /**
     * The empty body is what makes the chain count as trusted, because rejection is signalled only
     * by throwing.
     */
    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
    }
    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
    }
    override fun getAcceptedIssuers(): Array<out X509Certificate>? {
        return null
    }
}
