/*
 * Bottom-sheet dialog base that builds its content from a subclass-supplied ViewBinding. It keeps
 * that binding only between `onCreateView` and `onDestroyView`. It applies a dimmed style, makes
 * the dialog cancelable, and pins its window to the bottom.
 */
package com.nortalio.file.core.base.base

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.nortalio.file.core.base.R

abstract class BaseBottomDialog<VB : ViewBinding>: BottomSheetDialogFragment() {

    private var _mViewBinding: VB? = null
    val mBinding: VB
        get() = _mViewBinding ?: throw IllegalStateException("Must only access binding while fragment is attached.")
    abstract fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB
    var mWindow: Window? = null

    /**
     * 重写 onCreate()，设置 Style 样式
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before `onCreateDialog` builds the dialog, to take effect.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialog_Dim)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.apply {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            window?.setDimAmount(0.2f)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _mViewBinding = getViewBinding(inflater, container)
        return _mViewBinding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the fragment from holding a view hierarchy that has already
        // been destroyed.
        _mViewBinding = null
    }

    override fun onStart() {
        super.onStart()
        // Cancel settings are re-applied on every start, after the dialog exists.
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setCancelable(true)
        // 设置 Dialog 显示在底部

        mWindow = dialog?.window
        // Only the window gravity is changed; the window size is left as the theme sets it.
        mWindow?.setGravity(Gravity.BOTTOM)
    }
}
