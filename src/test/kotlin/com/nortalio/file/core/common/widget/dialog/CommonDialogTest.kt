package com.nortalio.file.core.common.widget.dialog

import com.nortalio.file.core.common.R
import com.nortalio.file.core.common.dialog.DialogScreens.latestDialog
import com.nortalio.file.core.common.dialog.DialogScreens.openScreen
import com.nortalio.file.core.common.dialog.DialogScreens.pause
import com.nortalio.file.core.common.dialog.DialogScreens.tapInDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The two-button dialog reports which button was tapped (0 left, 1 right) and closes; backing out
 * of it reports nothing.
 */
@RunWith(RobolectricTestRunner::class)
class CommonDialogTest {

    @Test
    fun theTappedButtonIsReportedAndABackedOutDialogReportsNothing() {
        val activity = openScreen()
        val answers = mutableListOf<Int>()
        fun show() = CommonDialog.Builder(activity)
            .setTitle("温馨提示")
            .setDesc("删除后不可恢复，是否确认删除")
            .setCancel("放弃")
            .setConfirm("删除")
            .setListener { _, which -> answers += which }
            .show()

        show()
        tapInDialog(R.id.btnConfirm)
        show()
        tapInDialog(R.id.btnCancel)
        assertEquals(listOf(1, 0), answers)
        assertFalse(latestDialog().isShowing)

        show()
        latestDialog().cancel()
        pause()
        assertEquals(listOf(1, 0), answers)
    }

    @Test
    fun theConfirmListenerHearsOnlyTheConfirmButton() {
        val activity = openScreen()
        var confirmed = 0
        val listener = object : CommonDialog.OnListener {
            override fun onConfirm() {
                confirmed++
            }
        }
        CommonDialog.Builder(activity).setListener(listener).show()
        tapInDialog(R.id.btnCancel)
        CommonDialog.Builder(activity).setListener(listener).show()
        tapInDialog(R.id.btnConfirm)
        assertEquals(1, confirmed)
    }
}
