/*
 * Shows a titled screen; observe, onBindViewClick and renderData only call through to the base
 * AppActivity. Its BaseViewModel is created on the first read of mViewModel, from the activity's
 * own store, default factory and default creation extras. A linear divider decoration is likewise
 * built only on the first read of itemDecoration.
 */
package com.nortalio.file.feature.document.v.activity

import androidx.lifecycle.ViewModelLazy
import com.alibaba.android.arouter.facade.annotation.Route
import com.arjinmc.recyclerviewdecoration.RecyclerViewLinearItemDecoration
import com.nortalio.file.core.base.R
import com.nortalio.file.core.base.base.BaseViewModel
import com.nortalio.file.core.base.ext.dp2px
import com.nortalio.file.core.base.ext.getColors
import com.nortalio.file.core.common.v.app.AppActivity
import com.nortalio.file.feature.document.databinding.ActivitySendMessageBinding

@Route(path = "/document/SendMessageActivity")
class SendMessageActivity() : AppActivity<ActivitySendMessageBinding, BaseViewModel>() {

    /**
     * The three lambdas are evaluated only when the lazy value is first read, not at construction.
     */
    private val mViewModelLazy: Lazy<BaseViewModel> =
        ViewModelLazy(BaseViewModel::class,
            { viewModelStore }, { defaultViewModelProviderFactory }, {
                defaultViewModelCreationExtras
            })

    override val mViewModel: BaseViewModel
        get() = mViewModelLazy.value

    private val itemDecorationLazy: Lazy<RecyclerViewLinearItemDecoration> =
        lazy {
            // The divider is 0.25dp thick, inset 86dp at the start and 0 at the end, with no line
            // above the first item or below the last.
            RecyclerViewLinearItemDecoration.Builder(this)
                .color(getColors(R.color.app_divider_color)).thickness(dp2px(0.25f))
                .paddingStart(dp2px(86)).paddingEnd(dp2px(0)).firstLineVisible(false).lastLineVisible(false).create()
        }

    private val itemDecoration: RecyclerViewLinearItemDecoration
        get() = itemDecorationLazy.value

    override fun observe() {
        super.observe()
    }

    override fun onBindViewClick() {
        super.onBindViewClick()
    }

    override fun renderData() {
        super.renderData()
    }

    override fun showNavBar(isNavBar: Boolean): Boolean {
        return !super.showNavBar(isNavBar)
    }

    override fun ActivitySendMessageBinding.initView() {
        setTitle("发送消息")
    }
}
