/*
 * Holds one contact as a mutable record, keeping phone numbers as PhoneTypeEntity items and emails
 * and addresses as plain strings.
 */
package com.nortalio.file.core.entity.contact

/**
 * Every property has a default, so a no-argument instance can be filled in later; the generated
 * equals compares all fields, the three lists included.
 */
data class ContactEntity(
    var id: String? = null,
    var contactsId: String? = null,
    var name: String? = null,
    var accountName: String? = null,
    var accountType: String? = null,
    var customRingtone: String? = null,
    var lastTimeContacted: String? = null,
    var deleted: Int = 0,
    var starred: Int = 0,
    var dirty: Int = 0,
    var timesContacted: Int = 0,
    var pinned: Int = 0,
    var photoUri: String? = null,
    var l: String? = null,
    var note: String? = null,
    var deletedTime: String? = null,
    var headImageUrl: String? = null,
    var phoneNumbers: List<PhoneTypeEntity> = mutableListOf(),
    var emails: List<String> = mutableListOf(),
    var addresses: List<String> = mutableListOf(),
)
