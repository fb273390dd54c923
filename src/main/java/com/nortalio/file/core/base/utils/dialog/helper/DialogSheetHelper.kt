/*
 * Singleton object in the dialog helper package that declares no members.
 */
package com.nortalio.file.core.base.utils.dialog.helper

object DialogSheetHelper {
}
