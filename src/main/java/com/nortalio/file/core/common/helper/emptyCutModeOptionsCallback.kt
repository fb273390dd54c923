package com.nortalio.file.core.common.helper

/**
 * 单文件剪切模式对话框中不做处理的选项回调
 */
internal val emptyCutModeOptionsCallback: (Boolean, Boolean, Boolean, Boolean, String) -> Unit =
    { _, _, _, _, _ -> }
