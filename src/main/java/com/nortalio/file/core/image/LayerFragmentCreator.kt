package com.nortalio.file.core.image

/**
 * 创建盖在大图上面的一层（工具栏、分享、保存、删除、选择）
 */
interface LayerFragmentCreator {
    fun createLayerFragment(): BaseInnerFragment
}
