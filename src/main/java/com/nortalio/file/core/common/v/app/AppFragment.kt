/*
 * Base fragment that adds a tip dialog, annotation-driven EventBus registration and skin
 * registration tied to the visible lifecycle. injectionEvent registers only fragments whose class
 * carries RegisterEventBus and records that, so onDestroy unregisters exactly those. The skin
 * manager is registered in onStart and unregistered in onStop, so it only acts while the fragment
 * is started.
 */
package com.nortalio.file.core.common.v.app

import android.view.View
import androidx.viewbinding.ViewBinding
import com.nortalio.file.core.base.annotation.RegisterEventBus
import com.nortalio.file.core.base.base.BaseFragment
import com.nortalio.file.core.base.base.BaseViewModel
import com.nortalio.file.core.base.utils.EventBusUtils
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

abstract class AppFragment<VB : ViewBinding, VM : BaseViewModel> : BaseFragment<VB, VM>() {
    private var tipDialog: QMUITipDialog? = null

    /**
     * Built on first use from the host activity; requireActivity throws if the fragment is not yet
     * attached.
     */
    open val skinManager by lazy {
        QMUISkinManager.defaultInstance(requireActivity())
    }

    fun tips(tipsMode: Int = 0, tipContent: String) {
        tipDialog = QMUITipDialog.Builder(requireActivity())
            .setTipWord(tipContent)
            .create()
        tipDialog?.show()
    }

    //**************************************** 事件 ***************************

    private var mHaveRegisterEventBus: Boolean = false

    override fun injectionEvent() {
        // Reads the runtime class, so the annotation on the concrete subclass decides.
        val needEvent: Boolean = (javaClass.isAnnotationPresent(RegisterEventBus::class.java))
        if (needEvent) {
            mHaveRegisterEventBus = true
            EventBusUtils.register(this)
        }
    }

    override fun onDestroy() {
        if (mHaveRegisterEventBus) {
            EventBusUtils.unRegister(this)
        }
        super.onDestroy()
    }

    override val titleIdRes: Int
        get() {
            return 0
        }

    /**
     * Returns the binding's root view, so mBinding must already be inflated when this is read.
     */
    override val layoutId: View
        get() {
            return mBinding.root
        }

    override fun initStatusView() {}
    override fun initThemeBeforeCreate() {}

    override fun onStart() {
        super.onStart()
        skinManager?.register(this)
    }

    override fun onStop() {
        super.onStop()
        skinManager?.unRegister(this)
    }
}
