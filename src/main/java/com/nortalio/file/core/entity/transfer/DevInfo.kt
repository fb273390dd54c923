/*
 * Mutable data record whose nullable string fields default to empty and numeric fields to zero.
 */
package com.nortalio.file.core.entity.transfer

data class DevInfo(
    var i: String? = "",
    var rid: String? = "",
    var n: String? = "",
    var o: Int = 0,
    var t: Long = 0,
    var h: String? = "",
    var p: Int = 0,
    var type: Int = 0,
) {

}
