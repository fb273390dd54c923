/*
 * Provides a dialog fragment base that configures its own Dialog from a WindowParam annotation on
 * the subclass and inflates the binding by reflection. onCreateDialog applies size, animation and
 * cancel flags to the lazily built dialog. onCreateView inflates the binding and runs initView,
 * initObserve and initData. onStart applies gravity, offsets, a transparent background and the
 * annotation's cancel flag. Dismiss requests made before the dialog is showing are deferred
 * through dismissPending, and the dialog is dismissed whenever the fragment stops.
 */
package com.nortalio.file.core.common.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.gyf.immersionbar.ImmersionBar
import com.nortalio.file.core.common.R
import com.nortalio.file.core.common.annotation.WindowParam
import java.lang.reflect.ParameterizedType

abstract class DefaultDialogFragment<VB : ViewBinding> : DialogFragment(),
    DialogInterface.OnKeyListener {

    private var _binding: VB? = null
    private var onWindow: ((Window) -> Unit)? = null
    private var onView: ((View) -> Unit)? = null
    private var onCreate: (() -> Int)? = null
    private var owner: LifecycleOwner? = null
    private var useCreateDialog: Boolean = true
    val binding: VB get() = this._binding ?: throw IllegalStateException("Must only access binding while fragment is attached.")
    private var hasInflate: Boolean = false
    /**
     * Set by dismiss() while the dialog is not yet showing, cleared by show() and consumed in
     * onStart.
     */
    private var dismissPending: Boolean = false

    lateinit var rootView: View

    /**
     * Created on first use with requireContext(), so it must not be touched before the fragment is
     * attached; onCreateDialog returns this same instance each time.
     */
    private val mDialog: Dialog by lazy {
        Dialog(requireContext(), R.style.AppTheme_Loading_Dialog)
    }

    private val windowParam: WindowParam by lazy {
        // Every concrete subclass must carry @WindowParam; without it the first access throws
        // NullPointerException from the non-null assertion.
        javaClass.getAnnotation(WindowParam::class.java)!!
    }


    private fun init(owner: LifecycleOwner) {
        this.owner = owner
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AppCompatActivity) {
            init(context)
        } else if (context is LifecycleOwner) {
            init(context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_Loading_Dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        println("....onCreateDialog....")
        val outSideCanceled = windowParam.outSideCanceled
        val fillWidth = windowParam.fillWidth
        val fillHeight = windowParam.fillHeight
        val animRes = windowParam.animRes

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            mDialog.window?.decorView?.setPadding(0, 0, 0, 0)
        }
        mDialog.window?.let {
            val lp = it.attributes
            // Only MATCH_PARENT is forced here; when fillWidth or fillHeight is false the size
            // already in the window attributes is kept.
            lp.width = if (fillWidth) ViewGroup.LayoutParams.MATCH_PARENT else lp.width
            lp.height = if (fillHeight) ViewGroup.LayoutParams.MATCH_PARENT else lp.height
            // The value -1 selects the scale animation; any other animRes leaves the window
            // animation unchanged in this method.
            if (animRes == -1) it.setWindowAnimations(R.style.Animation_Scale)
            it.attributes = lp
        }
        // These flags are overwritten in onStart by the annotation's canceled value, which
        // therefore wins over isCancelable.
        mDialog.setCancelable(isCancelable)
        mDialog.setCanceledOnTouchOutside(outSideCanceled)
        mDialog.setOnKeyListener(this)
        return mDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        println("....onCreateView...." + dialog)
        // Resolve VB from the generic superclass and call its static inflate method
        val vbClass = (javaClass.genericSuperclass!! as ParameterizedType).actualTypeArguments[0]!!
        // Calls the generated static inflate(LayoutInflater, ViewGroup, boolean);
        // Boolean::class.java is the primitive boolean, so the signature matches, and false leaves
        // the root unattached. The superclass cast only succeeds when the subclass extends this
        // class directly with a concrete binding type.
        this._binding = (vbClass as Class<*>).getMethod(
            "inflate",
            LayoutInflater::class.java,
            ViewGroup::class.java,
            Boolean::class.java
        ).invoke(null, inflater, container, false) as VB
        // These hooks run before the view is returned and before onViewCreated, so they may
        // already use binding.
        initView()
        initObserve()
        initData()
        return binding.root
    }

    abstract fun initView()

    abstract fun initObserve()

    abstract fun initData()

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        dismissAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onStart() {
        super.onStart()
        val gravity = windowParam.gravity
        val outSideCanceled = windowParam.outSideCanceled
        val canceled = windowParam.canceled
        val dimAmount = windowParam.dimAmount
        val animRes = windowParam.animRes
        val fillWidth = windowParam.fillWidth
        val fillHeight = windowParam.fillHeight
        val offsetX = windowParam.offsetX
        val offsetY = windowParam.offsetY
        mDialog.setCanceledOnTouchOutside(outSideCanceled)
        mDialog.setCancelable(canceled)
        // A transparent background lets the bound layout draw its own shape; x and y shift the
        // window from the edge picked by gravity.
        mDialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes?.let {
                it.gravity = gravity
                it.x = offsetX
                it.y = offsetY
            }
        }
        // Completes a dismiss that arrived while the dialog was not showing, now that the fragment
        // has started.
        if (dismissPending) {
            dismissPending = false
            dismissAllowingStateLoss()
        }
    }

    override fun onStop() {
        super.onStop()
        // Dismissing on every stop means the dialog does not survive the host going to the
        // background.
        dismissAllowingStateLoss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initImmersionBar()
    }

    private fun initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    override fun dismiss() {
        // Dismisses now if the dialog is showing; otherwise the dismiss is applied once the fragment starts.
        if (dialog != null && dialog!!.isShowing) {
            super.dismiss()
        } else {
            dismissPending = true
        }
    }

    /**
     * Display the dialog, adding the fragment to the given FragmentManager.  This
     * is a convenience for explicitly creating a transaction, adding the
     * fragment to it with the given tag, and committing it.  This does
     * <strong>not</strong> add the transaction to the back stack.  When the fragment
     * is dismissed, a new transaction will be executed to remove it from the
     * activity.
     *
     * @param manager The FragmentManager this fragment will be added to.
     * @param tag     The tag for this fragment, as per
     *                [FragmentTransaction.add].
     */
    override fun show(manager: FragmentManager, tag: String?) {

        try {
            // Skipped when already added; otherwise any earlier deferred dismiss is cleared so it
            // cannot close this new showing in onStart.
            if (!isAdded) {
                dismissPending = false

                val ft: FragmentTransaction =
                    manager.beginTransaction()
                ft.add(this, tag)
                // State loss is allowed so a show after onSaveInstanceState commits instead of
                // throwing IllegalStateException.
                ft.commitAllowingStateLoss()

                requireActivity().isFinishing.toString()
                ft.show(this)
            }
        } catch (e: Exception) {
            e.message
        }
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Returning false leaves every key event, including Back, to the dialog's default
        // handling.
        return false
    }

    fun isCreateDialog(isCreate: Boolean = false): Boolean {
        return isCreate
    }

    abstract fun build(savedInstanceState: Bundle?)

}
