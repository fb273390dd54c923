/*
 * Runtime-retained class annotation carrying window sizing, dismissal, animation, placement and
 * dim settings, so code can read them from the annotated class by reflection.
 */
package com.nortalio.file.core.common.annotation

import android.view.Gravity

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class WindowParam(
    val fillWidth: Boolean = true, //填充宽度
    val fillHeight: Boolean = false, //填充高度
    val canceled : Boolean = false, //按键返回
    val outSideCanceled : Boolean = false, //点击外围消失
    val animRes : Int = -1, //动画
    val gravity : Int = Gravity.CENTER, //摆放位置
    val offsetX : Int = 0, //摆放位置
    val offsetY : Int = 0,
    val dimAmount: Float = -1f //背景阴影量
)
