package com.nortalio.file.core.base.utils.dialog.minAndMaxLimit

import android.view.View

interface MinAndMaxLimit {
    // 返回 MaxWidth
    var maxWidth: Int

    //返回 MaxHeight
    var maxHeight: Int

    //返回第一个子View ；也就是布局中的子控件 View 对象；
    fun getFirstChild(): View?
}
