package com.nortalio.file.core.common.ext

/**
 * Always yields 1102, so repeated reads never differ.
 */
val randomPortNumber: Int
    get() = 1102
