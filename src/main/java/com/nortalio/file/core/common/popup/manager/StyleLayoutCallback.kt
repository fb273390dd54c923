/*
 * Forwards each grid-layout flag to a nullable lambda, and ignores calls when the lambda is null.
 */
package com.nortalio.file.core.common.popup.manager

/**
 * 视图样式改变回调
 */
class StyleLayoutCallback(val onLayoutCallback: ((isGridLayout: Boolean) -> Unit)?) :
    (Boolean) -> Unit {
    override fun invoke(isGridLayout: Boolean) {
        onLayoutCallback?.invoke(isGridLayout)
    }
}
