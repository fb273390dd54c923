package com.nortalio.file.feature.document.v.activity

import android.app.Activity
import android.app.Dialog
import android.content.ContentProviderOperation
import android.content.Intent
import android.os.Looper
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.nortalio.file.core.base.BaseApplication
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.v.adapter.DocumentAdapter
import com.nortalio.file.feature.home.v.activity.MainActivity
import com.nortalio.file.feature.home.v.fragment.DocumentManagerFragment
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.time.Duration

/**
 * Drives the document screens the way a user does: taps on list rows, popup rows and sheet
 * buttons, with the main looper and the screens' background work let run in between.
 */
internal object DocumentScreens {

    /** A fresh folder under the app's public folder. */
    fun folder(name: String): File =
        File(FilePathConstant.APP_EXTERNAL_USER_PUBLIC_PATH, name).apply {
            deleteRecursively()
            mkdirs()
        }

    /**
     * Robolectric makes a new Application per test while ARouter keeps the first one: bind it to
     * this test's, so that navigation without an activity lands where the test looks.
     */
    fun bindRouter() {
        ARouter.openDebug()
        ARouter.getInstance().destroy()
        ARouter.init(BaseApplication.application)
        // The anti double-tap guard is shared by every screen; each test starts from a clean one.
        com.nortalio.file.core.base.ext.lastClickTime = 0L
    }

    fun openDocument(dir: File, uri: String? = null): DocumentActivity {
        val intent = Intent(BaseApplication.appContext, DocumentActivity::class.java)
            .putExtra("key_jump_select_path", dir.path)
        uri?.let { intent.putExtra("key_jump_select_uri", it) }
        bindRouter()
        val activity = Robolectric.buildActivity(DocumentActivity::class.java, intent).setup().get()
        idleUntil { !activity.mBinding.swipeRefresh.isRefreshing }
        return activity
    }

    /** Adds a contact to the address book (the tests' contacts provider stores it). */
    fun addLocalContact(name: String, number: String) {
        val ops = arrayListOf(
            ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build(),
            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                .build(),
            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(CommonDataKinds.Phone.NUMBER, number)
                .withValue(CommonDataKinds.Phone.TYPE, CommonDataKinds.Phone.TYPE_MOBILE)
                .build()
        )
        BaseApplication.appContext.contentResolver.applyBatch(ContactsContract.AUTHORITY, ops)
    }

    /** Runs the main looper (and lets background threads work) until [condition] holds. */
    fun idleUntil(timeoutMs: Long = 15_000, what: String = "condition", condition: () -> Boolean) {
        val deadline = System.nanoTime() + timeoutMs * 1_000_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.nanoTime() > deadline) throw AssertionError("$what not met in $timeoutMs ms")
            Thread.sleep(20)
        }
    }

    /**
     * Lets the anti double-tap interval pass before the next tap (the guard reads the wall clock,
     * so it is cleared rather than waited out).
     */
    fun pause() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        com.nortalio.file.core.base.ext.lastClickTime = 0L
        shadowOf(Looper.getMainLooper()).idle()
    }

    // a copy: the adapter holds the view model's list, which the view model refills on its own thread
    private fun DocumentAdapter.names(): List<String> = items.toTypedArray().filterNotNull().map { it.name.orEmpty() }

    fun DocumentActivity.names(): List<String> = mDocumentAdapter.names()

    fun DocumentManagerFragment.names(): List<String> = mDocumentAdapter.names()

    /** The documents list the main screen shows: the folder opened over the documents tab, or the tab. */
    fun MainActivity.shownDocuments(): DocumentManagerFragment =
        (supportFragmentManager.findFragmentById(com.nortalio.file.feature.home.R.id.file_list_container)
            ?: supportFragmentManager.findFragmentByTag("f0")) as DocumentManagerFragment

    private fun RecyclerView.layOut() {
        measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)
        )
        layout(0, 0, 1080, 4000)
    }

    private fun RecyclerView.itemAt(position: Int): View {
        layOut()
        scrollToPosition(position)
        layOut()
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun DocumentActivity.row(name: String): View {
        val position = mDocumentAdapter.items.indexOfFirst { it.name == name }
        check(position >= 0) { "no row $name in ${names()}" }
        return mBinding.rvDocumentDetail.itemAt(position)
    }

    /** Taps row [position] of any list, or the view [childId] inside that row. */
    fun RecyclerView.tapItem(position: Int, childId: Int = View.NO_ID) {
        val row = itemAt(position)
        (if (childId == View.NO_ID) row else row.findViewById<View>(childId)!!).performClick()
        pause()
    }

    fun RecyclerView.longPressItem(position: Int) {
        itemAt(position).performLongClick()
        pause()
    }

    fun DocumentActivity.tapRow(name: String) {
        row(name).performClick()
        pause()
    }

    fun DocumentActivity.longPressRow(name: String) {
        row(name).performLongClick()
        pause()
    }

    /** The popup shown last (list menus, the bottom bars, the more-tools bubble). */
    fun latestPopup(): PopupWindow =
        shadowOf(BaseApplication.application).latestPopupWindow.also { assertNotNull("no popup shown", it) }

    /** Taps the row or button whose text is [label] in the popup shown last. */
    fun tapInPopup(label: String) {
        val content = latestPopup().contentView
        content.layOutAll()
        findByText(content, label)!!.let { clickable(it) }.performClick()
        pause()
    }

    /** The sheet or dialog shown last. */
    fun latestDialog(): Dialog = ShadowDialog.getLatestDialog().also { assertNotNull("no dialog shown", it) }

    fun tapInDialog(id: Int) {
        latestDialog().findViewById<View>(id)!!.performClick()
        pause()
    }

    fun tapInDialog(label: String) {
        val root = latestDialog().window!!.decorView
        root.layOutAll()
        findByText(root, label)!!.let { clickable(it) }.performClick()
        pause()
    }

    fun Activity.tapTitleRight() {
        findViewById<View>(com.nortalio.file.core.common.R.id.toolbar)
            .let { it as com.hjq.bar.TitleBar }.rightView.performClick()
        pause()
    }

    private fun View.layOutAll() {
        measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST)
        )
        layout(0, 0, measuredWidth, measuredHeight)
    }

    private fun findByText(view: View, label: String): View? {
        if (view is TextView && view.text?.toString() == label) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findByText(view.getChildAt(i), label)?.let { return it }
            }
        }
        return null
    }

    /** The view itself or the nearest parent that takes clicks (a list row, a menu cell). */
    private fun clickable(view: View): View {
        var current: View = view
        while (!current.isClickable || current.parent is RecyclerView) {
            if (current.parent is RecyclerView) return current
            current = current.parent as? View ?: return view
        }
        return current
    }
}
