/*
 * Base fragment that inflates a view binding for its concrete subclass by reflection, runs a fixed
 * sequence of setup hooks once the view exists, and releases the binding when the view is
 * destroyed. Subclasses supply the view model and override the empty hooks. mBinding is usable
 * only between onCreateView and onDestroyView.
 */
package com.nortalio.file.core.base.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import com.nortalio.core.impl.IBaseView
import com.nortalio.core.utils.BindingReflex

import com.alibaba.android.arouter.launcher.ARouter

abstract class BaseFragment<VB : ViewBinding, VM : BaseViewModel>
    : Fragment(), IBaseView<VB> {

    private var _binding: VB? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
     */
    val mBinding get() = _binding!!

    abstract val mViewModel: VM

    val renderLayout get() = _binding?.root

    open fun initView(savedInstanceState: Bundle?) {}

    open fun observe() {}

    private fun initLoadingView() {}

    private fun initEventBus() {}

    /**
     * 请求数据
     */
    open fun onRequestData() {}

    /**
     * 绑定事件
     */
    open fun onBindViewClick() {}

    val mBundle by lazy { Bundle() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding type is resolved from javaClass, the concrete subclass, and inflated with
        // the fragment's own layoutInflater; the inflater and container parameters are not used.
        _binding = BindingReflex.reflexViewBinding(javaClass, layoutInflater)
        return renderLayout
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fills ARouter-injected fields before any hook runs, so the hooks below can read them.
        ARouter.getInstance().inject(this)
        mBinding.initView()
        injectionEvent()
        initLoadingView()
        initView(savedInstanceState)
        // Data is requested before observe registers observers; changing this order changes what
        // overrides see.
        onRequestData()
        observe()
        renderData()
        onBindViewClick()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the old view hierarchy be collected while the fragment
        // instance stays alive, for example on the back stack.
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
