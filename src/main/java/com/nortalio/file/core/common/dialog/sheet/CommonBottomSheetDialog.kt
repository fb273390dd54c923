/*
 * A BottomSheetDialog that uses reflection to read its superclass's private "behavior" field into
 * dialogBehavior during onCreate. If the field is absent or cannot be accessed, the exception is
 * swallowed and dialogBehavior stays null. onStart adds nothing beyond the superclass call.
 */
package com.nortalio.file.core.common.dialog.sheet

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class CommonBottomSheetDialog(context: Context, themeResId: Int) :
    BottomSheetDialog(context, themeResId) {

    /**
     * Null until onCreate runs, and null afterward if the reflective read fails.
     */
    private var dialogBehavior: BottomSheetBehavior<FrameLayout>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            val behaviorField = BottomSheetDialog::class.java
                .getDeclaredField("behavior")
            behaviorField.isAccessible = true

            @Suppress("UNCHECKED_CAST")
            dialogBehavior = behaviorField.get(this) as BottomSheetBehavior<FrameLayout>
        } catch (_: NoSuchFieldException) {
        } catch (_: IllegalAccessException) {
        }
    }


    override fun onStart() {
        super.onStart()
    }

}
