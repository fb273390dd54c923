package com.nortalio.file.core.common.helper

/**
 * 单文件剪切模式对话框中不做处理的状态回调
 */
internal val emptyCutModeStateCallback: (Boolean) -> Unit = { }
