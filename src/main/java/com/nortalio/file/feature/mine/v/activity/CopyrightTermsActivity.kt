package com.nortalio.file.feature.mine.v.activity

import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.nortalio.file.core.base.base.BaseViewModel
import com.nortalio.file.core.common.v.app.AppActivity
import com.nortalio.file.feature.mine.databinding.ActivityCopyrightTermsBinding

/**
 * Opened through this ARouter path; the class only fixes the binding type.
 */
@Route(path = "/mine/CopyrightTermsActivity")
class CopyrightTermsActivity : AppActivity<ActivityCopyrightTermsBinding, BaseViewModel>() {
    override val mViewModel: BaseViewModel by viewModels()

    override fun ActivityCopyrightTermsBinding.initView() {

    }

}
