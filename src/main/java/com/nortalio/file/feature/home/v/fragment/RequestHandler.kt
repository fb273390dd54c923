/*
 * Calls owner.request() on every call, whatever the success flag holds.
 */
package com.nortalio.file.feature.home.v.fragment

internal class RequestHandler (private val owner: DocumentManagerFragment): (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        owner.request()
    }
}
