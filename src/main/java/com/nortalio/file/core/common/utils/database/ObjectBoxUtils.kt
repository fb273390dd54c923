/*
 * Declares an empty singleton object with no members.
 */
package com.nortalio.file.core.common.utils.database

object ObjectBoxUtils
