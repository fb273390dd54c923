/*
 * Base screen that runs a fixed setup sequence in `onCreate` and ties itself to two shared
 * managers. It pushes itself onto the `ActivityManager2` stack on create and removes itself on
 * destroy. It registers with `NetworkMonitorManager` on resume and unregisters on stop. Subclasses
 * supply `mViewModel` and override the empty open hooks. Those hooks run in a set order:
 * `initView`, `onRequestData`, `observe`, `renderData`, `onBindViewClick`.
 */
package com.nortalio.file.core.base.base

import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.LayoutInflaterCompat
import androidx.viewbinding.ViewBinding
import com.nortalio.core.impl.IBaseView
import com.nortalio.core.utils.BindingReflex
import com.nortalio.file.core.base.manager.ActivityManager2
import com.nortalio.file.core.base.utils.network.monitor.NetworkMonitorManager
import me.jessyan.autosize.AutoSizeCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.qmuiteam.qmui.skin.QMUISkinLayoutInflaterFactory

abstract class BaseActivity<VB : ViewBinding, VM : BaseViewModel>() : AppCompatActivity(),
    IBaseView<VB> {

    val TAG = javaClass.simpleName
    /**
     * The binding is inflated by reflection the first time it is read. `NONE` skips locking, so it
     * is only safe to touch from a single thread.
     */
    val mBinding: VB by lazy(mode = LazyThreadSafetyMode.NONE) {
        BindingReflex.reflexViewBinding(javaClass, layoutInflater)
    }
    abstract val mViewModel: VM

    open val renderLayout: View
        get() = mBinding.root

    /**
     * 所有的Activity入栈,出栈管理
     * */

    override fun onCreate(savedInstanceState: Bundle?) {
        // 根据AndroidManifest中该Activity设置的windowSoftInputMode参数来决定UI布局的调整，默认的值有stateUnspecified, stateUnchanged, stateHidden, stateAlwaysHidden, stateVisible, stateAlwaysVisible, adjustUnspecified, adjustResize和adjustPan等
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        // The skin factory must be installed before `super.onCreate`. A LayoutInflater accepts a
        // factory only once, and AppCompat installs its own during `onCreate` if none is present.
        val inflater = LayoutInflater.from(this)
        LayoutInflaterCompat.setFactory2(
            inflater,
            QMUISkinLayoutInflaterFactory(this@BaseActivity, inflater)
        )
        super.onCreate(savedInstanceState)
        // Every instance is pushed here; `onDestroy` performs the matching removal through
        // `finishActivity`.
        ActivityManager2.getInstance().push(this)
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)

        initEnterAnimation()
        ARouter.getInstance().inject(this)

        // Content is set before any hook runs, so subclasses can rely on views existing in
        // `initView` and later hooks.
        setContentView(layoutId)
        injectionEvent()
        initStatusView()
        // The binding's own `initView` runs before the activity's `initView`. Binding setup is
        // therefore finished when the subclass hook sees it.
        mBinding.initView()
        initLoadingView()
        initView(savedInstanceState)
        onRequestData()
        observe()
        renderData()
        onBindViewClick()
    }

    private fun initLoadingView() {

    }

    private fun initSwipeBack() {

    }

    open fun onRequestData() {

    }

    /**
     * 初始化视图
     */
    open fun initView(savedInstanceState: Bundle?) {

    }

    /**
     * 触发监听
     */
    open fun onBindViewClick() {

    }

    // 订阅数据观察
    open fun observe() {

    }

    // 利用自动尺寸适配
    override fun getResources(): Resources {
        // Density is adjusted only when `isBaseRenderView()` is true and the call is on the main
        // thread. Calls from other threads get the unadjusted resources.
        if (isBaseRenderView() && Looper.myLooper() == Looper.getMainLooper()) {
            AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())
        }
        return super.getResources()
    }

    /**
     * 允许重写Activity的进入动画
     */
    open fun initEnterAnimation() {

    }

    override fun onResume() {
        super.onResume()
        // Registration happens on every resume and removal on every stop. A pause without a stop
        // leaves the registration in place until the next stop.
        NetworkMonitorManager.instance.register(this)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        NetworkMonitorManager.instance.unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the instance pushed in `onCreate` from the shared stack.
        ActivityManager2.getInstance().finishActivity(this)
    }
}
