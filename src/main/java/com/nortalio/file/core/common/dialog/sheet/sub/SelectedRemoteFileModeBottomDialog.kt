/*
 * A bottom sheet with a create button and a cancel button. onViewCreated gives the status bar dark
 * icons on white, then runs initView, initRender and initClick in that order. Tapping either
 * button closes the sheet.
 */
package com.nortalio.file.core.common.dialog.sheet.sub

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.gyf.immersionbar.ImmersionBar
import com.nortalio.file.core.base.R
import com.nortalio.file.core.base.base.BaseBottomDialog
import com.nortalio.file.core.base.ext.setOnclickNoRepeat
import com.nortalio.file.core.common.databinding.DialogBottomCreateRemoteServerBinding

class SelectedRemoteFileModeBottomDialog : BaseBottomDialog<DialogBottomCreateRemoteServerBinding>() {

    fun initView() {

    }

    fun initClick() {
        // Both buttons share one handler. The tapped view arrives as it and is matched by identity
        // in the when below.
        setOnclickNoRepeat(arrayOf(mBinding.btnCreate, mBinding.btnCancel)) {
            // dismiss runs first, for every tap, before the branch for the tapped button is
            // chosen.
            dismiss()

            when (it) {
                mBinding.btnCreate -> {}

                mBinding.btnCancel -> {}
            }
        }
    }

    fun initRender() {
        // blendARGB with a ratio of 0.1f moves the base color 10% toward black. This gives a
        // slightly darker shade, used only as the create button's pressed color.
        val matColor = ColorUtils.blendARGB(Color.parseColor("#2882DC"), Color.BLACK, 0.1f)

        mBinding.btnCreate.shapeDrawableBuilder.setSolidColor(ContextCompat.getColor(requireActivity(), R.color.app_primary_color))
            .setSolidPressedColor(matColor).intoBackground()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(com.nortalio.file.core.common.R.color.white).init()


        initView()
        initRender()
        initClick()
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DialogBottomCreateRemoteServerBinding.inflate(inflater, container, false)

}
