/*
 * Declares a singleton object with no members, adding no behavior.
 */
package com.nortalio.file.core.common.utils.compress

object SevenArchiveUtil {}
