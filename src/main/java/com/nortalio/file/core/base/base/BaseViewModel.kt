package com.nortalio.file.core.base.base

import androidx.lifecycle.ViewModel

/**
 * 视图模型基类
 */
open class BaseViewModel : ViewModel()
