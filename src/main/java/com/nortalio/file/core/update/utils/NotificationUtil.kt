/*
 * Declares an empty class with no members, state or behavior.
 */
package com.nortalio.file.core.update.utils

class NotificationUtil
