/*
 * Deletes raw contacts by id from the system contacts provider in batches, then calls the caller's
 * callback.
 */
package com.nortalio.file.feature.document.v.activity

import com.nortalio.file.core.base.BaseApplication

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DocumentActivity.deleteContactsTask(contactIds: List<Long>, onSuccess: () -> Unit) {
    val contentResolver = BaseApplication.appContext.contentResolver

    val size = contactIds.size
    var deletedCount = 0

    // Each chunk holds at most ten ids, so 25 ids give i = 0, 10 and 20 and chunks of 10, 10 and
    // 5.
    for (i in 0 until size step 10) {
        val end = minOf(i + 10, size)
        val chunk = contactIds.subList(i, end)

        val ops = ArrayList<android.content.ContentProviderOperation>()
        chunk.forEach { contactId ->
            ops.add(
                android.content.ContentProviderOperation
                    .newDelete(android.provider.ContactsContract.RawContacts.CONTENT_URI)
                    .withSelection(
                        android.provider.ContactsContract.RawContacts._ID + "=?",
                        arrayOf(contactId.toString())
                    )
                    .build()
            )
        }

        try {
            // Each chunk is sent as one applyBatch call. An exception here skips only this chunk:
            // its stack trace is printed and the loop moves on.
            val results = contentResolver.applyBatch(android.provider.ContactsContract.AUTHORITY, ops)
            deletedCount += results.size

            withContext(Dispatchers.Main) {
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
            }
            e.printStackTrace()
        }
    }

    // Runs after the loop even if some batches failed.
    onSuccess()
}
