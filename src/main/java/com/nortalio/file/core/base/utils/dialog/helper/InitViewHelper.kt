/*
 * Resolves a dialog's content view from optional sources in fixed priority: first the
 * CommonDialog-aware factory, then the plain Context factory, then a ready-made layoutView, and
 * finally inflation of layoutId. A factory that returns null falls through to the next source.
 */
package com.nortalio.file.core.base.utils.dialog.helper

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes

import com.nortalio.file.core.base.ext.toView

import com.nortalio.file.core.base.dialog.fragment.sub.CommonDialog

object InitViewHelper {
    fun init(
        context: Context,
        @LayoutRes layoutId: Int = 0,
        layoutView: View? = null,
        layoutViewCreate: ((Context) -> View)? = null,
        mParent: ViewGroup? = null,
        attachToRoot: Boolean = false,
        self: CommonDialog? = null,
        layoutViewCreateWithQuick: ((Context, CommonDialog?) -> View?)? = null,
    ): View {

        // 初始化 layoutView
        // 首先检查是否提供了特定于CommonDialog的视图创建函数，如果提供了，则使用它
        val view: View? = layoutViewCreateWithQuick?.invoke(context, self)
        if (view != null) {
            return view
        }

        // 接着检查是否提供了通用的视图创建函数，如果提供了，则使用它
        val createdView: View? = layoutViewCreate?.invoke(context)
        if (createdView != null) {
            return createdView
        }

        // 如果前面两种视图创建函数都不存在，则使用现有的 layoutView
        if (layoutView != null) {
            return layoutView
        }

        // 如果以上都不存在，则根据layoutId创建新的视图
        return layoutId.toView(context, mParent, attachToRoot)
    }

    // 创建View的辅助方法，支持反射实例化View
    inline fun <reified T : View> newInstance(context: Context): T {
        // Works because the function is inline with a reified T, which keeps the class at runtime.
        // T must have a public constructor taking a single Context, or getConstructor throws
        // NoSuchMethodException.
        return T::class.java.getConstructor(Context::class.java).newInstance(context)
    }
}
