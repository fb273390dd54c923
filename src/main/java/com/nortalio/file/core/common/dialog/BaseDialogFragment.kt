/*
 * Provides a base dialog fragment that inflates a view binding supplied by the subclass and runs
 * setup hooks from the lifecycle. onAttach stores the host activity and onCreateView builds the
 * binding. onViewCreated applies the immersion bar, then calls initData, initView and setListener
 * in that order. onStart captures the dialog window and its size, and onDestroyView hides the soft
 * keyboard before clearing the binding.
 */
package com.nortalio.file.core.common.dialog

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import com.gyf.immersionbar.ImmersionBar
import com.nortalio.file.core.base.R
import com.nortalio.file.core.base.manager.ActivityManager2
import com.nortalio.file.core.common.utils.WindowUtils

abstract class BaseDialogFragment<VB : ViewBinding> : DialogFragment() {

    private var _binding: VB? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws
     * because the backing field is null.
     */
    val binding: VB get() = _binding!!
    /**
     * Assigned in onAttach by casting the context, so attaching to a non-Activity context throws
     * ClassCastException.
     */
    lateinit var mActivity: Activity

    var mRootView: View? = null
    /**
     * Holds whatever WindowUtils.getWidthAndHeight returns for mWindow, refreshed in onStart and
     * on every configuration change.
     */
    var mWidthAndHeight: Array<Int>? = null
    var mWindow: Window? = null
    open fun isImmersionBarEnabled() = true

    open fun initImmersionBar() {
        ImmersionBar.with(this).init()
    }

    abstract fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    open fun initView() {}

    open fun initData() {}

    open fun setListener() {}

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mWidthAndHeight = WindowUtils.getWidthAndHeight(mWindow)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppDialogTheme)
    }

    override fun onStart() {
        super.onStart()
        // When no dialog exists, as when showsDialog is false, the window and size fields keep
        // their previous values.
        val dialog = dialog ?: return
        dialog.setCanceledOnTouchOutside(true)
        mWindow = dialog.window
        mWidthAndHeight = WindowUtils.getWidthAndHeight(mWindow)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = getViewBinding(inflater, container)
        mRootView = _binding!!.root
        return mRootView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as Activity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isImmersionBarEnabled()) initImmersionBar()
        initData()
        initView()
        setListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ActivityManager2.getInstance().hideSoftInput(mActivity)
        _binding = null
    }
}
