/*
 * Holds one contact's fields; phone numbers, emails and addresses are mutable lists of
 * ItemContact, and the photo is marked @Transient so serializers that honour it skip it.
 */
package com.nortalio.file.core.entity

import android.graphics.Bitmap

data class Contact(
    var id: String = "",
    var name: String? = "",
    var headImageUrl: String = "",
    var birthDay: String = "",
    var lunarBirthDay: String = "",
    // 头像另存为图片文件（headImageUrl），不进 json
    @Transient var photo: Bitmap? = null,
    val phoneNumbers: MutableList<ItemContact> = mutableListOf(),
    var notes: String? = "",
    val emails: MutableList<ItemContact> = mutableListOf(),
    val addresses: MutableList<ItemContact> = mutableListOf()
)
