/*
 * On authorization, stores the key_authorize_sweep flag through MMKVUtil and then starts scanning.
 * A refusal does nothing, and type and typName are ignored.
 */
package com.nortalio.file.feature.home.v.fragment

import com.nortalio.file.core.base.utils.MMKVUtil

internal class ScanAuthorizeHandler(private val owner: DocumentManagerFragment) : (Boolean, Int, String) -> Unit {

    override fun invoke(isAuthorize: Boolean, type: Int, typName: String) {
        if (isAuthorize) {
            MMKVUtil.getInstance()
                .encode("key_authorize_sweep", true)
            owner.startScan()
        }
    }

}
