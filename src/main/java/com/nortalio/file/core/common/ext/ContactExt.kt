/*
 * Reads and writes the device address book through ContactsContract and a ContentResolver, and
 * converts contact photos between Bitmap, PNG files and byte arrays. Reading works in two ways:
 * per-field queries keyed by a contact ID (photo, phones, addresses, emails, events, notes), and a
 * single scan of phone rows in the deprecated getContacts that merges them into Contact objects by
 * CONTACT_ID. insertContacts writes Contact objects as ContentProviderOperation batches on an IO
 * coroutine, reading each photo file from a contacts folder under a caller-given path.
 * fetchContactIds and deleteContacts work as a pair on raw contact _ID values, and the two
 * getPhoneNumberType overloads translate between platform phone types and label strings.
 */
package com.nortalio.file.core.common.ext

import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.BaseColumns
import android.provider.ContactsContract

import com.nortalio.file.core.base.BaseApplication
import com.nortalio.file.core.entity.Contact
import com.nortalio.file.core.entity.ItemContact

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 加载联系人头像
 */
fun loadContactPhoto(contentResolver: ContentResolver, contactId: String): Bitmap? {
    // Selects this contact's Data rows that have the photo MIME type, projecting only the photo
    // blob column.
    val cursor: Cursor? = contentResolver.query(
        ContactsContract.Data.CONTENT_URI,
        arrayOf(ContactsContract.Contacts.Photo.PHOTO),
        "${ContactsContract.Data.CONTACT_ID} = ? AND " +
                "${ContactsContract.Data.MIMETYPE} = ?",
        arrayOf(contactId, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE),
        null
    )
    // The loop body returns during its first pass, so at most the first matching row is decoded; a
    // null cursor, no row or a null blob gives null.
    cursor?.use {
        while (it.moveToFirst()) {
            val photoBytes =
                it.getBlob(it.getColumnIndex(ContactsContract.Contacts.Photo.PHOTO))
            val bitmap = photoBytes?.let { bytes ->
                BitmapFactory.decodeStream(ByteArrayInputStream(bytes))
            }
            return bitmap
        }
    }
    return null
}

fun getContactPhotoUri(
    contentResolver: ContentResolver,
    contactId: String
): String? {
    // Uses the same selection as loadContactPhoto but projects PHOTO_URI, so the caller gets a URI
    // string instead of decoded bytes.
    contentResolver.query(
        ContactsContract.Data.CONTENT_URI,
        arrayOf(ContactsContract.CommonDataKinds.Photo.PHOTO_URI),
        "${ContactsContract.Data.CONTACT_ID} = ? AND " +
                "${ContactsContract.Data.MIMETYPE} = ?",
        arrayOf(
            contactId,
            ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
        ),
        null
    )
        ?.use { cursor ->
            if (cursor.moveToFirst()) {
                val index = cursor.getColumnIndex(
                    ContactsContract.CommonDataKinds.Photo.PHOTO_URI
                )
                // There are three outcomes: null when the cursor is null or has no photo row, an
                // empty string when the column is missing from the result, and otherwise the
                // stored URI string, which can itself be null.
                return if (index >= 0) cursor.getString(index) else ""
            }
        }
    return null
}

/**
 * Decodes the image behind a content URI string, such as the PHOTO_URI read by getContacts,
 * through the application-wide content resolver.
 */
private fun getContactPhotoBitmap(photoUriString: String?): Bitmap? {
    if (photoUriString == null) return null
    // Any failure while parsing, opening or decoding is printed and turned into null, so callers
    // only have to handle a missing bitmap.
    return try {
        val photoUri = Uri.parse(photoUriString)
        val inputStream = BaseApplication.appContext.contentResolver.openInputStream(photoUri)
        inputStream?.let {
            val bitmap = BitmapFactory.decodeStream(it)
            it.close()
            bitmap
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Builds one ItemContact per Phone row of the contact, holding the number and a type label.
 */
private fun getContactPhoneNumbers(
    contentResolver: ContentResolver,
    contactId: String
): ArrayList<ItemContact> {
    val phoneList = ArrayList<ItemContact>()
    contentResolver.query(
        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
        null,
        "${ContactsContract.CommonDataKinds.Phone.CONTACT_ID} = ?",
        arrayOf(contactId),
        null
    )
        ?.use { cursor ->
            while (cursor.moveToNext()) {
                val albumContact = ItemContact()
                val phoneNumberIndex = cursor.getColumnIndex(
                    ContactsContract.CommonDataKinds.Phone.NUMBER
                )
                // Falls back to an empty string when the index check fails.
                val phoneNumber = if (phoneNumberIndex > 0) {
                    cursor.getString(phoneNumberIndex)
                } else {
                    ""
                }
                val typeColumnIndex = cursor.getColumnIndex(
                    ContactsContract.CommonDataKinds.Phone.TYPE
                )
                val phoneType = cursor.getInt(typeColumnIndex)
                // Standard types map to their label. Any value getPhoneNumberType(Int) does not
                // know, including TYPE_CUSTOM (0), gives "未知", and then the user-entered LABEL
                // column is used instead. Example: type 2 (TYPE_MOBILE) gives "手机", while type 0
                // with label "Boat" stores "Boat".
                if (getPhoneNumberType(phoneType) != "未知") {
                    albumContact.type = getPhoneNumberType(phoneType)
                } else {
                    val labelColumnIndex = cursor.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.LABEL
                    )
                    albumContact.type = cursor.getString(labelColumnIndex)
                }
                albumContact.number = phoneNumber
                phoneList.add(albumContact)
            }
        }
    return phoneList
}

/**
 * Returns the formatted postal address of each StructuredPostal row of the contact in cursor
 * order, using an empty string when the index check fails.
 */
private fun getContactAddresses(
    contentResolver: ContentResolver,
    contactId: String
): ArrayList<String> {
    val addressList = ArrayList<String>()
    contentResolver.query(
        ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
        null,
        "${ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID} = ?",
        arrayOf(contactId),
        null
    )
        ?.use { cursor ->
            while (cursor.moveToNext()) {
                val addressIndex = cursor.getColumnIndex(
                    ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS
                )
                val address = if (addressIndex > 0) cursor.getString(addressIndex) else ""
                addressList.add(address)
            }
        }
    return addressList
}

/**
 * Follows the same pattern as getContactAddresses over Email rows, collecting the DATA column.
 */
private fun getContactEmailAddresses(
    contentResolver: ContentResolver,
    contactId: String
): ArrayList<String> {
    val emailList = ArrayList<String>()
    contentResolver.query(
        ContactsContract.CommonDataKinds.Email.CONTENT_URI,
        null,
        "${ContactsContract.CommonDataKinds.Email.CONTACT_ID} = ?",
        arrayOf(contactId),
        null
    )
        ?.use { cursor ->
            while (cursor.moveToNext()) {
                val emailIndex = cursor.getColumnIndex(
                    ContactsContract.CommonDataKinds.Email.DATA
                )
                val email = if (emailIndex > 0) cursor.getString(emailIndex) else ""
                emailList.add(email)
            }
        }
    return emailList
}

/**
 * Scans the contact's Event rows and keeps the START_DATE of a birthday event exactly as the
 * provider stores it, without parsing.
 */
private fun getContactBirthday(
    contentResolver: ContentResolver,
    contactId: String
): String? {
    var birthday: String? = null
    contentResolver.query(
        ContactsContract.Data.CONTENT_URI,
        null,
        "${ContactsContract.Data.CONTACT_ID} = ? AND " +
                "${ContactsContract.Data.MIMETYPE} = ?",
        arrayOf(contactId, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE),
        null
    )
        ?.use { cursor ->
            while (cursor.moveToNext()) {
                val eventTypeIndex = cursor.getColumnIndex(
                    ContactsContract.CommonDataKinds.Event.TYPE
                )
                val eventType =
                    if (eventTypeIndex > 0) cursor.getInt(eventTypeIndex) else -1
                // When several birthday rows exist, each one overwrites the previous value, so the
                // last row in cursor order wins; no match leaves null.
                if (eventType == ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY) {
                    val dateIndex = cursor.getColumnIndex(
                        ContactsContract.CommonDataKinds.Event.START_DATE
                    )
                    if (dateIndex > 0) {
                        birthday = cursor.getString(dateIndex)
                    }
                }
            }
        }
    return birthday
}

/**
 * Scans the contact's Note rows and returns the note text of a row whose value in the Event.TYPE
 * column equals TYPE_ANNIVERSARY; this column test is what marks a note as holding the lunar
 * birthday here.
 */
private fun getContactLunarBirthday(
    contentResolver: ContentResolver,
    contactId: String
): String? {
    var lunarBirthday: String? = null
    contentResolver.query(
        ContactsContract.Data.CONTENT_URI,
        null,
        "${ContactsContract.Data.CONTACT_ID} = ? AND " +
                "${ContactsContract.Data.MIMETYPE} = ?",
        arrayOf(contactId, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE),
        null
    )
        ?.use { cursor ->
            while (cursor.moveToNext()) {
                val noteIndex = cursor.getColumnIndex(
                    ContactsContract.CommonDataKinds.Note.DATA1
                )
                val eventTypeIndex = cursor.getColumnIndex(
                    ContactsContract.CommonDataKinds.Event.TYPE
                )
                val eventType =
                    if (eventTypeIndex > 0) cursor.getInt(eventTypeIndex) else -1
                // As in getContactBirthday, a later matching row overwrites an earlier one, and no
                // match returns null.
                if (eventType == ContactsContract.CommonDataKinds.Event.TYPE_ANNIVERSARY) {
                    if (noteIndex > 0) {
                        lunarBirthday = cursor.getString(noteIndex)
                    }
                }
            }
        }
    return lunarBirthday
}

/**
 * Maps eight platform phone types to display labels. Every other value, TYPE_CUSTOM (0) included,
 * yields "未知", which getContactPhoneNumbers treats as the signal to read the custom label.
 */
fun getPhoneNumberType(type: Int): String {
    return when (type) {
        ContactsContract.CommonDataKinds.Phone.TYPE_HOME -> "住宅"
        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE -> "手机"
        ContactsContract.CommonDataKinds.Phone.TYPE_WORK -> "单位"
        ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK -> "单位传真"
        ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME -> "住宅传真"
        ContactsContract.CommonDataKinds.Phone.TYPE_PAGER -> "寻呼机"
        ContactsContract.CommonDataKinds.Phone.TYPE_OTHER -> "其他"
        ContactsContract.CommonDataKinds.Phone.TYPE_MAIN -> "总机"
        else -> "未知"
    }
}

/**
 * 类型名称转换为号码类型，未识别的按手机处理
 */
fun getPhoneNumberType(typeStr: String): Int {
    // Reverses the Int overload for the eight known labels, so
    // getPhoneNumberType(getPhoneNumberType(TYPE_WORK)) is TYPE_WORK; "未知" and any custom label
    // come back as TYPE_MOBILE.
    return when (typeStr) {
        "住宅" -> ContactsContract.CommonDataKinds.Phone.TYPE_HOME
        "手机" -> ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
        "单位" -> ContactsContract.CommonDataKinds.Phone.TYPE_WORK
        "单位传真" -> ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK
        "住宅传真" -> ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME
        "寻呼机" -> ContactsContract.CommonDataKinds.Phone.TYPE_PAGER
        "其他" -> ContactsContract.CommonDataKinds.Phone.TYPE_OTHER
        "总机" -> ContactsContract.CommonDataKinds.Phone.TYPE_MAIN
        else -> ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
    }
}

/**
 * Runs synchronously on the caller's thread and reports either through callBackList with the
 * merged list or through onFailure when any exception is thrown, never both.
 */
@Deprecated("废弃～")
fun getContacts(
    context: Context,
    callBackList: (ArrayList<Contact>) -> Unit,
    onFailure: () -> Unit
) {
    val contacts = ArrayList<Contact>()
    // Phone rows come one per number, so a contact with three numbers appears three times. This
    // map merges them by CONTACT_ID, and because it is a LinkedHashMap it keeps contacts in the
    // order they first appear.
    val contactsMap = mutableMapOf<Long, Contact>()
    try {
        val contentResolver: ContentResolver = context.contentResolver
        val cursor = contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_URI,
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.LABEL
            ),
            null,
            null,
            null
        )
        // A null or empty cursor still calls callBackList, with an empty list.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                val contactId = cursor.getLong(
                    cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)
                )
                val name = cursor.getString(
                    cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                )
                val phoneNumber = cursor.getString(
                    cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                )
                val photoUriString = cursor.getString(
                    cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                )
                val photoUri = cursor.getString(
                    cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI)
                )
                val phoneType = cursor.getInt(
                    cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)
                )
                val labelColumnIndex = cursor.getColumnIndex(
                    ContactsContract.CommonDataKinds.Phone.LABEL
                )
                // TYPE_CUSTOM is 0, so only custom numbers read the LABEL column; all other types,
                // even unknown ones, go through getPhoneNumberType and may give "未知".
                val label = if (phoneType != 0) {
                    getPhoneNumberType(phoneType)
                } else {
                    cursor.getString(labelColumnIndex)
                }
                // The photo is decoded from PHOTO_URI before the duplicate check, so this happens
                // for every phone row, but only the first row's bitmap is kept.
                val photo = getContactPhotoBitmap(photoUriString = photoUri)
                // Repeat rows only add their number to the existing Contact; continue skips the
                // email, address and note queries, so those run once per contact.
                if (contactsMap.containsKey(contactId)) {
                    val contact = contactsMap[contactId]!!
                    contact.phoneNumbers.add(ItemContact(label, phoneNumber))
                    continue
                }
                // 首次读到的联系人：头像以联系人名命名，与通讯录目录里的图片文件对应
                contactsMap[contactId] = Contact(
                    id = contactId.toString(),
                    name = name,
                    headImageUrl = if (photo != null) "$name.png" else "",
                    photo = photo
                ).apply { phoneNumbers.add(ItemContact(label, phoneNumber)) }
                // 查询 Email Addresses
                val emailCursor = contentResolver.query(
                    ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    null,
                    "${ContactsContract.CommonDataKinds.Email.CONTACT_ID} = ?",
                    arrayOf(contactId.toString()),
                    null
                )
                // Each email becomes an ItemContact with the fixed type "Email"; use closes the
                // cursor even if the loop throws.
                emailCursor?.use {
                    while (it.moveToNext()) {
                        val email = it.getString(
                            it.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)
                        )
                        contactsMap[contactId]?.emails?.add(ItemContact("Email", email))
                    }
                }
                // 查询 Addresses
                val addressCursor = contentResolver.query(
                    ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
                    null,
                    "${ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID} = ?",
                    arrayOf(contactId.toString()),
                    null
                )
                addressCursor?.use {
                    while (it.moveToNext()) {
                        val address = it.getString(
                            it.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS)
                        )
                        // Addresses are stored with the fixed type "Address", in cursor order.
                        contactsMap[contactId]?.addresses?.add(ItemContact("Address", address))
                    }
                }
                // 查询笔记
                val noteCursor = contentResolver.query(
                    ContactsContract.Data.CONTENT_URI,
                    null,
                    "${ContactsContract.Data.CONTACT_ID} = ? AND ${ContactsContract.Data.MIMETYPE} = ?",
                    arrayOf(
                        contactId.toString(),
                        ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE
                    ),
                    null
                )
                noteCursor?.use {
                    // Only the first note row is read, so a contact with several notes keeps just
                    // one.
                    if (it.moveToFirst()) {
                        val note = it.getString(
                            it.getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE)
                        )
                        contactsMap[contactId]?.notes = note
                    }
                }
            } while (cursor.moveToNext())
            cursor.close()
            // Values are copied out in map insertion order, which is the order of each contact's
            // first phone row.
            contactsMap.forEach { (_, value) ->
                contacts.add(value)
            }
            callBackList(contacts)
        } else {
            callBackList(contacts)
        }
    } catch (e: Exception) {
        onFailure()
        e.printStackTrace()
    }
}

/**
 * Returns immediately while the work runs on a GlobalScope IO coroutine. onInsertSuccess is
 * invoked from that background thread, with true only if every batch applied.
 */
fun insertContacts(
    contactDataList: List<Contact>,
    path: String,
    onInsertSuccess: (Boolean) -> Unit
) {
    // 把数据转换成操作对象
    // 使用contentResolver.applyBatch方法，把操作对象插入到ContentProvider中
    GlobalScope.launch(Dispatchers.IO) {
        val contentResolver = BaseApplication.appContext.contentResolver
        val operations = ArrayList<ContentProviderOperation>()
        for (contactData in contactDataList) {
            // 创建插入联系人的操作
            val insertRawContact =
                ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
            // A null account type and name create a raw contact that is not attached to any sync
            // account.
            insertRawContact.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
            insertRawContact.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
            operations.add(insertRawContact.build())
            // Index of the raw contact insert within the current operations list; the later data
            // rows use it as a back reference to receive the new raw contact id.
            val assertInsertId = operations.size - 1
            // 插入名字
            val contactName = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
            contactName.withValueBackReference(
                ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                assertInsertId
            )
            contactName.withValue(
                ContactsContract.CommonDataKinds.StructuredName.MIMETYPE,
                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
            )
            contactName.withValue(
                ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                contactData.name
            )
            operations.add(contactName.build())
            // 插入号码
            for (contactNumber in contactData.phoneNumbers) {
                val contactPhone = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                contactPhone.withValueBackReference(
                    ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, assertInsertId
                )
                contactPhone.withValue(
                    ContactsContract.CommonDataKinds.Phone.MIMETYPE,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                )
                contactPhone.withValue(
                    ContactsContract.CommonDataKinds.Phone.NUMBER, contactNumber.number
                )
                // Any non-empty type other than "0" is written as TYPE_CUSTOM with the string as
                // LABEL, so even "手机" is stored as a custom label rather than TYPE_MOBILE. An
                // empty, null or "0" type gives TYPE_MOBILE.
                if (contactNumber.type?.isNotEmpty() == true && contactNumber.type != "0") {
                    contactPhone.withValue(
                        ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM
                    )
                    contactPhone.withValue(
                        ContactsContract.CommonDataKinds.Phone.LABEL, contactNumber.type
                    )
                } else {
                    contactPhone.withValue(
                        ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
                    )
                }
                operations.add(contactPhone.build())
            }
            // 插入头像
            if (contactData.headImageUrl?.isNotEmpty() == true) {
                // The image file is expected at path/contacts/headImageUrl, matching the
                // name-plus-".png" naming that getContacts produces. A missing or undecodable file
                // yields a null bitmap and therefore an empty byte array.
                val bitmapByteArray = bitmapToByteArray(
                    decodeFile(
                        "$path${File.separator}contacts${File.separator}${contactData.headImageUrl}"
                    )
                )
                val contactPhoto =
                    ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                contactPhoto.withValueBackReference(
                    ContactsContract.CommonDataKinds.Photo.RAW_CONTACT_ID, assertInsertId
                )
                contactPhoto.withValue(
                    ContactsContract.CommonDataKinds.Photo.MIMETYPE,
                    ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
                )
                contactPhoto.withValue(
                    ContactsContract.CommonDataKinds.Photo.PHOTO, bitmapByteArray
                )
                operations.add(contactPhoto.build())
            }
            // This check runs only after all rows of a contact are added, so a batch never splits
            // one contact and back reference indexes stay within the batch. Example: a name, three
            // phones and a photo make 6 operations, so after a second such contact the list holds
            // 12 and is applied.
            if (operations.size >= 10) { // 操作数达到10个时执行一批操作，减小批处理大小
                try {
                    contentResolver.applyBatch(ContactsContract.AUTHORITY, operations)
                    // Clearing resets the next contact's raw insert to index 0, which is why
                    // assertInsertId is computed from the current size.
                    operations.clear() // 清空操作集合，准备下一轮
                } catch (e: Exception) {
                    println("contacts: ${e.message}")
                    // Earlier batches have already been committed, so a false result can leave
                    // part of the list inserted.
                    onInsertSuccess.invoke(false)
                    return@launch
                }
            }
        }
        try {
            // 批量执行插入操作
            val applyBatch = contentResolver.applyBatch(ContactsContract.AUTHORITY, operations)
            println("contacts:${applyBatch.size};${contactDataList.size}")
            onInsertSuccess.invoke(true)
        } catch (e: Exception) {
            onInsertSuccess.invoke(false)
            println("contacts: ${e.message}")
        }
    }
}

/**
 * Collects the _ID of every RawContacts row; these are raw contact ids, the key deleteContacts
 * matches on. Runs synchronously on the caller's thread.
 */
fun fetchContactIds(callBackList: (List<Long>) -> Unit) {
    val contactIds = arrayListOf<Long>()
    try {
        val contentResolver = BaseApplication.appContext.contentResolver
        val cursor = contentResolver.query(
            ContactsContract.RawContacts.CONTENT_URI,
            arrayOf(BaseColumns._ID),
            null,
            null,
            null
        )
        if (cursor != null && cursor.moveToFirst()) {
            do {
                val idIndex = cursor.getColumnIndex(BaseColumns._ID)
                val contactId = cursor.getLong(idIndex)
                contactIds.add(contactId)
            } while (cursor.moveToNext())
            cursor.close()
            callBackList(contactIds)
        } else {
            callBackList(contactIds)
        }
    } catch (e: Exception) {
        // On an exception the callback still runs with whatever ids were collected before the
        // failure, so callers cannot tell a failure from a shorter list.
        callBackList(contactIds)
    }
}

/**
 * Fire-and-forget: builds one delete per raw contact _ID on an IO coroutine and applies them all
 * as a single batch, reporting no result to the caller.
 */
fun deleteContacts(contactIds: List<Long>) {
    GlobalScope.launch(Dispatchers.IO) {
        val contentResolver = BaseApplication.appContext.contentResolver
        val operations = ArrayList<ContentProviderOperation>()
        for (contactId in contactIds) {
            val contact = ContentProviderOperation.newDelete(ContactsContract.RawContacts.CONTENT_URI)
            contact.withSelection(
                "${BaseColumns._ID}=?",
                arrayOf(contactId.toString())
            )
            operations.add(contact.build())
        }
        // Exceptions from applyBatch are caught here and dropped.
        try {
            // 批量执行删除操作
            val applyBatch = contentResolver.applyBatch(ContactsContract.AUTHORITY, operations)
            applyBatch.size
            contactIds.size
        } catch (e: Exception) {

        }
    }
}

/**
 * inSampleSize 1 decodes at full resolution. BitmapFactory returns null for a missing or
 * undecodable file, and thrown exceptions are also turned into null.
 */
fun decodeFile(filePath: String): Bitmap? {
    val options = BitmapFactory.Options()
    options.inSampleSize = 1
    return try {
        BitmapFactory.decodeFile(filePath, options)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Writes the bitmap as PNG to filePath, replacing any existing file; PNG is lossless, so the
 * quality argument 100 has no effect. I/O errors are printed, not thrown.
 */
fun saveBitmapAsPNG(bitmap: Bitmap, filePath: String) {
    try {
        val file = File(filePath)
        val outputStream = FileOutputStream(file)
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        outputStream.flush()
        outputStream.close()
    } catch (e: IOException) {
        e.printStackTrace()
    }
}

/**
 * Encodes the bitmap as PNG into memory; a null bitmap produces an empty array rather than null,
 * and insertContacts passes that array as the photo value.
 */
private fun bitmapToByteArray(bitmap: Bitmap?): ByteArray {
    val outputStream = ByteArrayOutputStream()
    bitmap?.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
    return outputStream.toByteArray()
}
