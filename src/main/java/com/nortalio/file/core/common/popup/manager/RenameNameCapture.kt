/*
 * Stores each name it receives into the shared ref, overwriting any previous value.
 */
package com.nortalio.file.core.common.popup.manager

import kotlin.jvm.internal.Ref

class RenameNameCapture(private val newName: Ref.ObjectRef<String?>) : (String) -> Unit {
    override fun invoke(name: String) {
        //捕获
        newName.element = name
    }

}
