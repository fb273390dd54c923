/*
 * Holds one lazily created instance behind a private constructor, plus a constant file URL prefix.
 */
package com.nortalio.file.core.common.manager

@Suppress("unused")
class SchemeManager private constructor() {
    companion object {
        const val SCHEME_PREFIX = "file://"
        private const val TAG = "SchemeManager"

        @JvmStatic
        val instance: SchemeManager by lazy {
            SchemeManager()
        }
    }
}
