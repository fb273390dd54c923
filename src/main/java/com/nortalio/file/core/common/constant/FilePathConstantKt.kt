/*
 * Top-level string constants, compiled into the Java class FilePathConstantKt for Java callers.
 */
@file:JvmName("FilePathConstantKt")

package com.nortalio.file.core.common.constant

const val EXTERNAL_STORAGE_PROVIDER_AUTHORITY: String = "com.android.externalstorage.documents"
const val EXTRA_SHOW_ADVANCED: String = "android.content.extra.SHOW_ADVANCED"
val wildcard = "%PUBLIC%" //通配符
