/*
 * Entry point that reads the working-directory property, ignores it, and prints a line.
 */
@file:JvmName("RsaUtilsKt")

package com.nortalio.file.core.base.utils.encrypt

fun main() {
    System.getProperty("user.dir")
    println("")
}
