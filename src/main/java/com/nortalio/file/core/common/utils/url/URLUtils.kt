package com.nortalio.file.core.common.utils.url

import android.util.Base64
import java.net.URI
import java.net.URISyntaxException

object URLUtils {
    /**
     * Puts the Base64 of "username:password" into the user-info part of the URI. On a
     * URISyntaxException the input URL is returned unchanged.
     */
    fun addBasicAuthToUrl(baseUrl: String, username: String, password: String): String {
        try {
            // Parsing can throw URISyntaxException, which the catch below handles.
            val uri = URI(baseUrl)
            // Combine username and password with ":"
            val userInfo = "$username:$password"
            // Encode the userInfo in Base64
            val encodedUserInfo = Base64.encodeToString(userInfo.toByteArray(), Base64.NO_WRAP)
            // Construct the new URI with the encoded userInfo
            val newUri = URI(
                uri.scheme,
                encodedUserInfo,
                uri.host,
                uri.port,
                uri.path,
                uri.query,
                uri.fragment
            )
            return newUri.toString()
        } catch (e: URISyntaxException) {
            e.printStackTrace()
            return baseUrl // Return the original base URL in case of error
        }
    }
}
