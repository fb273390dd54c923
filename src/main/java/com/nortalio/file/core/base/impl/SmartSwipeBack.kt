/*
 * Declares an empty class, SmartSwipeBack, with no members and no constructor parameters.
 */
package com.nortalio.file.core.base.impl

class SmartSwipeBack
