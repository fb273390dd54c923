/*
 * Click handlers that ignore repeat taps within an interval, for one view or many. Every
 * clickNoRepeat listener reads and writes the one top-level lastClickTime, so a tap on any view
 * blocks taps on all others until the interval passes.
 */
package com.nortalio.file.core.base.ext

import android.view.View

var lastClickTime = 0L

/*
View单/多击事件
 */
/**
 * 防重复点击：间隔时间内只执行第一次点击事件，后续点击不执行。默认间隔500毫秒
 * @param interval 时间间隔，默认500毫秒
 * @param action 执行点击事件
 */
fun View.clickNoRepeat(interval: Long = 500, action: (v: View) -> Unit) {
    setOnClickListener {
        val currentTime = System.currentTimeMillis()
        // Zero means no tap yet. With interval 500 and last tap at 1000, a tap at 1400 is dropped
        // (400 < 500) and a tap at 1500 runs.
        if (lastClickTime == 0L || currentTime - lastClickTime >= interval) {
            lastClickTime = currentTime
            action(it)
        }
    }
}

fun setOnclick(views: Array<View?>, onClick: (v: View) -> Unit) {
    views.forEach {
        it?.setOnClickListener { v ->
            onClick(v)
        }
    }
}
fun setOnclickNoRepeat(views: Array<View?>, interval: Long = 500, onClick: (v: View) -> Unit) {
    views.forEach {
        it?.clickNoRepeat(interval) { v ->
            onClick(v)
        }
    }
}

/**
 * The vararg and Array forms would compile to the same JVM signature, so each needs its own JVM
 * name.
 */
@JvmName("setOnclickNoRepeatVararg")
fun setOnclickNoRepeat(vararg views: View?, interval: Long = 500, onClick: (v: View) -> Unit) =
    views.setOnclickNoRepeat(interval, onClick)

@JvmName("setOnclickNoRepeatOnArray")
fun Array<out View?>.setOnclickNoRepeat(interval: Long = 500, onClick: (v: View) -> Unit) {
    forEach {
        it?.clickNoRepeat(interval) { v ->
            onClick(v)
        }
    }
}
