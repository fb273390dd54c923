/*
 * Holds one entry of ContactEntity.phoneNumbers; phoneType defaults to -1 and both strings default
 * to empty.
 */
package com.nortalio.file.core.entity.contact

data class PhoneTypeEntity(
    var phoneType: Int = -1,
    var type: String = "",
    var name: String = "",
)
