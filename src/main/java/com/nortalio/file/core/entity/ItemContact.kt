/*
 * Mutable pair of a type label and a number, both strings.
 */
package com.nortalio.file.core.entity

data class ItemContact(
    var type: String = "",
    var number: String = ""
)
