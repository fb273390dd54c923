/*
 * Shows a bottom sheet that hosts one remote connection form, picked by a numeric mode where 3, 4
 * and 5 mean FTP, WebDAV and SMB. The caller passes the mode and a RemoteConnect through
 * defaultParams before the sheet is shown, and onCreate can replace the mode with a saved one.
 * onViewCreated expands the sheet, styles the system bars, then calls initView, which sets the
 * title and places the matching child fragment. onStart sizes the sheet to 80% of the full screen
 * height. dismissDialog tells a hosting RemoteServerActivity to request before closing.
 */
package com.nortalio.file.feature.document.v.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.navigationBarHeight
import com.gyf.immersionbar.ktx.statusBarHeight
import com.nortalio.file.core.base.ext.SCREEN_HEIGHT
import com.nortalio.file.core.common.v.app.AppFragment
import com.nortalio.file.core.entity.remote.RemoteConnect
import com.nortalio.file.feature.document.databinding.DialogBottomConnectBinding
import com.nortalio.file.feature.document.v.activity.RemoteServerActivity
import com.nortalio.file.feature.document.v.fragment.RemoteFtpFragment
import com.nortalio.file.feature.document.v.fragment.RemoteSmbFragment
import com.nortalio.file.feature.document.v.fragment.RemoteWebdavFragment

class ConnectRemoteBottomDialog : BottomSheetDialogFragment() {

    private val mBinding by lazy(LazyThreadSafetyMode.NONE) { DialogBottomConnectBinding.inflate(layoutInflater) }

    // 3: FTP, 4: WebDAV, 5: SMB
    private var mCurrentRemoteMode: Int = 3
    private var mRemoteConnect: RemoteConnect? = null

    /**
     * Call this before the view is created, because initView reads both values; a mode outside
     * 3..5 falls back to FTP.
     */
    fun defaultParams(remote: Int, remoteConnect: RemoteConnect) {
        mCurrentRemoteMode = remote
        mRemoteConnect = remoteConnect
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved mode overrides the one from defaultParams; the key matches the one written in
        // onSaveInstanceState.
        savedInstanceState?.let { mCurrentRemoteMode = it.getInt("remote_mode", mCurrentRemoteMode) }
        // setStyle has to run here, before onCreateDialog builds the dialog, for the theme to
        // apply.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, com.nortalio.file.core.common.R.style.AppTheme_BottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding inflates on first access with the fragment's own layoutInflater, so each
        // later access returns this same root.
        return mBinding.root
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("remote_mode", mCurrentRemoteMode)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()

        // The sheet height below adds both bar heights to SCREEN_HEIGHT(); for example, 2000 + 50
        // + 100 = 2150 px, and 2150 times 0.8 gives 1720 px.
        val screenHeight = resources.displayMetrics.heightPixels
        // 80% of the full screen height including the system bars
        val dialogHeight = (SCREEN_HEIGHT() + requireActivity().statusBarHeight + navigationBarHeight).times(0.8f).toInt()
        // The cast holds because onCreateDialog returns a BottomSheetDialog.
        val dialog: BottomSheetDialog = dialog as BottomSheetDialog

        dialog.window?.setDimAmount(0.2f)

        // super.onStart has shown the dialog by now, so the Material sheet container can be looked
        // up; the !! throws if it is missing.
        val sheet = dialog.delegate.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)!!

        sheet.apply {
            val layoutParams = this.layoutParams as CoordinatorLayout.LayoutParams
            // The layout height and the peek height get the same value, so the collapsed sheet
            // already shows its full height.
            layoutParams.height = dialogHeight
            this.layoutParams = layoutParams
            val hCompat = BottomSheetBehavior.from(sheet)
            hCompat.peekHeight = dialogHeight
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        // Immersive system bar setup
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(com.nortalio.file.core.common.R.color.white)
            .navigationBarDarkIcon(true)
            .init()

        initView()

        initRender()

        initClick()
    }

    fun dismissDialog() {
        // Only a RemoteServerActivity host is asked to request; any other host just sees the
        // dismiss.
        if (requireActivity() is RemoteServerActivity) {
            val activity = requireActivity() as RemoteServerActivity
            activity.request()
        }
        dismiss()
    }

    fun initView() {
        // The title and the fragment use the same mode mapping, and any other value shows the FTP
        // form.
        mBinding.tvTransfer.text = when (mCurrentRemoteMode) {
            5 -> "SMB"
            3 -> "FTP"
            4 -> "WebDAV"
            else -> "FTP"
        }
        val fragment: AppFragment<*, *> = when (mCurrentRemoteMode) {
            3 -> RemoteFtpFragment.newInstance(mRemoteConnect)
            5 -> RemoteSmbFragment.newInstance(mRemoteConnect)
            4 -> RemoteWebdavFragment.newInstance(mRemoteConnect)
            else -> RemoteFtpFragment.newInstance(mRemoteConnect)
        }
        // A form restored by the child fragment manager keeps its own state and is not replaced.
        if (childFragmentManager.findFragmentById(mBinding.fragmentContainer.id) == null) childFragmentManager.beginTransaction().apply {
            replace(mBinding.fragmentContainer.id, fragment)
            // A synchronous commit puts the form in place before onViewCreated returns, and it
            // still commits if state was already saved.
            commitNowAllowingStateLoss()
        }
    }

    fun initRender() {

    }

    fun initClick() {

    }

}
