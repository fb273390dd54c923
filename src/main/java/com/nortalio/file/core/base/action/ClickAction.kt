/*
 * Attaches a click listener to views given by id or by instance. Id lookup uses the implementer's
 * findViewById, and ids that resolve to null are skipped. The overloads without a listener pass
 * this, so clicks reach onClick, which does nothing unless overridden.
 */
package com.nortalio.file.core.base.action

import android.view.View
import androidx.annotation.IdRes

interface ClickAction : View.OnClickListener {

    override fun onClick(view: View) {
        // nothing
    }

    /**
     * 给 View 添加事件监听
     */
    fun setOnClickListener(listener: View.OnClickListener?, @IdRes vararg ids: Int) {
        for (id in ids) {
            findViewById<View>(id)?.setOnClickListener(listener)
        }
    }

    fun setOnClickListener(listener: View.OnClickListener?, vararg views: View) {
        views.forEach {
            it?.setOnClickListener(listener)
        }
    }

    /**
     * 给 View 添加事件监听，OnClickListener为当前继承的类中的onClick方法
     */
    fun setOnClickListener(@IdRes vararg ids: Int) {
        setOnClickListener(this, *ids)
    }

    fun setOnClickListener(vararg views: View) {
        setOnClickListener(this, *views)
    }

    /**
     * 查找 View
     */
    fun <V : View> findViewById(@IdRes id: Int): V?
}
