/*
 * Screen registered with ARouter at /mine/evaluate that inflates its binding and does nothing
 * else. initView is empty, and the view model is a plain BaseViewModel.
 */
package com.nortalio.file.feature.mine.v.activity

import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.nortalio.file.core.base.base.BaseViewModel
import com.nortalio.file.core.common.v.app.AppActivity
import com.nortalio.file.feature.mine.databinding.ActivityEvaluateBinding

/**
 * 评价页：整页一个容器 splashContainer
 */
@Route(path = "/mine/evaluate")
class EvaluateActivity : AppActivity<ActivityEvaluateBinding, BaseViewModel>() {

    override val mViewModel: BaseViewModel by viewModels()

    override fun ActivityEvaluateBinding.initView() {}
}
