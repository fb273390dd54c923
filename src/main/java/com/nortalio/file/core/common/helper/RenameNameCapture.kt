/*
 * Writes the name it receives into the shared Ref for the caller to read afterwards.
 */
package com.nortalio.file.core.common.helper

import kotlin.jvm.internal.Ref

class RenameNameCapture(
    private val newName: Ref.ObjectRef<String>,
) : (String) -> Unit {
    override operator fun invoke(name: String) {
        newName.element = name
    }
}
