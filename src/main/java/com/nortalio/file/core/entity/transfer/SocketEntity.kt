/*
 * Parcelable message record; @Parcelize generates its Parcel code, and every string field is
 * nullable, defaulting to null.
 */
package com.nortalio.file.core.entity.transfer

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SocketEntity(
    var address: String? = null,
    var dst_uid:String? = null,
    var code: String? = null,
    var msgType: Int = 0,
    var identity: String? = null,
    var ip: String? = null,
    var cmd: String? = null
): Parcelable {

}
