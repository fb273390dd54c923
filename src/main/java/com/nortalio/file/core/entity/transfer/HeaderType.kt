/*
 * Two header kinds, each carrying its character code in value.
 */
package com.nortalio.file.core.entity.transfer

enum class HeaderType(val value:Char) {
    TYPE_A('A'),
    TYPE_B('B')
}
