/*
 * Accepts each new list of directory path entries and ignores it.
 */
package com.nortalio.file.feature.document.v.activity

import com.nortalio.file.core.entity.NavPath

// 目录路径列表观察者（空实现）
internal object NavPathListObserver : (List<NavPath>) -> Unit {
    override fun invoke(list: List<NavPath>) {}
}
