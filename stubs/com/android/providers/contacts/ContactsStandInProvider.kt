// A small stand-in for Android's contacts provider (authority com.android.contacts), written from
// this app's calls to ContactsContract: raw contacts and their data rows (name, phone, e-mail,
// postal address, note, photo) are stored for real in an in-memory SQLite database. Phones,
// e-mails and postal addresses are read through their data/... URIs with the contact id and the
// display name joined in, as the platform provider serves them. It is registered only by the
// tests (Robolectric.setupContentProvider), never in the app's manifest.
package com.android.providers.contacts

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds

class ContactsStandInProvider : ContentProvider() {

    private lateinit var helper: SQLiteOpenHelper

    override fun onCreate(): Boolean {
        helper = object : SQLiteOpenHelper(context, null, null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL(
                    "CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "account_type, account_name, deleted DEFAULT 0)"
                )
                val dataColumns = (1..15).joinToString(", ") { "data$it" }
                db.execSQL(
                    "CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, " +
                            "mimetype TEXT, is_primary DEFAULT 0, $dataColumns)"
                )
                // contact_id is just the raw contact id and photo_uri is always NULL, so every raw
                // contact stands as its own contact without a photo URI; the platform provider
                // aggregates raw contacts into contacts.
                db.execSQL(
                    "CREATE VIEW view_data AS SELECT data.*, data.raw_contact_id AS contact_id, " +
                            "(SELECT n.data1 FROM data n WHERE n.raw_contact_id = data.raw_contact_id " +
                            "AND n.mimetype = '${CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE}') " +
                            "AS display_name, NULL AS photo_uri FROM data"
                )
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        val db = helper.readableDatabase
        val match = matcher.match(uri)
        val mimeType = dataMimeTypes[match]
        return when {
            match == RAW_CONTACTS -> db.query("raw_contacts", projection, selection, selectionArgs, null, null, sortOrder)
            match == DATA -> db.query("view_data", projection, selection, selectionArgs, null, null, sortOrder)
            mimeType != null -> db.query(
                "view_data",
                projection,
                "mimetype = ?" + (selection?.let { " AND ($it)" } ?: ""),
                arrayOf(mimeType) + (selectionArgs ?: emptyArray()),
                null,
                null,
                sortOrder
            )

            else -> null
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val db = helper.writableDatabase
        return when (matcher.match(uri)) {
            RAW_CONTACTS -> ContentUris.withAppendedId(
                ContactsContract.RawContacts.CONTENT_URI,
                db.insert("raw_contacts", null, values ?: ContentValues())
            )

            DATA -> ContentUris.withAppendedId(
                ContactsContract.Data.CONTENT_URI,
                db.insert("data", null, values ?: ContentValues())
            )

            else -> null
        }
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val db = helper.writableDatabase
        return when (matcher.match(uri)) {
            RAW_CONTACTS -> {
                // A raw contact goes together with its data rows.
                val ids = db.query("raw_contacts", arrayOf("_id"), selection, selectionArgs, null, null, null)
                    .use { cursor -> generateSequence { if (cursor.moveToNext()) cursor.getLong(0) else null }.toList() }
                ids.forEach { id -> db.delete("data", "raw_contact_id = ?", arrayOf(id.toString())) }
                // Rows are removed outright, whereas the platform provider only marks a raw
                // contact deleted when the caller is not a sync adapter.
                db.delete("raw_contacts", selection, selectionArgs)
            }

            DATA -> db.delete("data", selection, selectionArgs)
            else -> 0
        }
    }

    /**
     * Updates change nothing and report 0 rows, unlike the platform provider.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    /**
     * No MIME type is reported for any URI, unlike the platform provider.
     */
    override fun getType(uri: Uri): String? = null

    private companion object {
        const val RAW_CONTACTS = 1
        const val DATA = 2
        const val PHONES = 3
        const val EMAILS = 4
        const val POSTALS = 5

        val matcher = UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(ContactsContract.AUTHORITY, "raw_contacts", RAW_CONTACTS)
            addURI(ContactsContract.AUTHORITY, "data", DATA)
            addURI(ContactsContract.AUTHORITY, "data/phones", PHONES)
            addURI(ContactsContract.AUTHORITY, "data/emails", EMAILS)
            addURI(ContactsContract.AUTHORITY, "data/postals", POSTALS)
        }

        val dataMimeTypes = mapOf(
            PHONES to CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
            EMAILS to CommonDataKinds.Email.CONTENT_ITEM_TYPE,
            POSTALS to CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE
        )
    }
}
