/*
 * Declares an empty class with no members or behavior.
 */
package com.nortalio.file.core.common.manager

class SkinManager
