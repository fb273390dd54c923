/*
 * Resolves colors, drawables, strings, layouts and animations from resource ids, mostly through
 * BaseApplication.appContext when no context is passed. tintDrawable by id loads the drawable and
 * color, then hands both to the Drawable overload, which does the tinting. The nullable context
 * parameters default to the app context. Passing null explicitly makes toColor, toDrawable and
 * toAnim throw RuntimeException, while tintDrawable throws on its non-null assertions.
 */
package com.nortalio.file.core.base.ext

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.annotation.AnimRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.nortalio.file.core.base.BaseApplication

/**
 * 将颜色设置透明度
 * @receiver Int
 * @param alpha Float
 * @return Int
 */

fun @receiver:ColorInt Int.alpha(alpha: Float): Int {
    // Keeps the receiver's RGB and replaces only the alpha. For example, 0.5 gives (0.5 *
    // 255).toInt() = 127, so 0xFFFF0000 becomes 0x7FFF0000. Callers pass alpha in the range 0..1.
    return Color.argb((alpha * 255).toInt(), Color.red(this), Color.green(this), Color.blue(this))
}

fun Int.asColor(): Int {
    return ContextCompat.getColor(BaseApplication.appContext, this)
}

fun Int.asDrawable(): Drawable? {
    return ContextCompat.getDrawable(BaseApplication.appContext, this)
}

fun @receiver:ColorRes Int.toColor(context: Context? = BaseApplication.appContext): Int {
    // Inside run the context is the receiver, so this@toColor refers to the color resource id.
    return context?.run { ContextCompat.getColor(this, this@toColor) }
        ?: throw RuntimeException("context is null")
}

/**
 * 获取颜色
 *
 * @param [id] id
 * @return [Int]
 */
@ColorInt
fun getColor(@ColorRes id: Int): Int {
    return ContextCompat.getColor(BaseApplication.appContext, id)

}

/**
 * 获取颜色
 *
 * @param [id] id
 * @return [Int]
 */
@ColorInt
fun getColors(@ColorRes id: Int): Int {
    return ContextCompat.getColor(BaseApplication.appContext, id)

}

/**
 * 获取drawable资源
 */
fun getDrawable(@DrawableRes id: Int): Drawable? {
    return ContextCompat.getDrawable(BaseApplication.appContext, id)
}

/**
 * 获取资源
 */
fun getResources(): Resources {
    return BaseApplication.appContext.resources
}

/**
 * 获取字符串
 * @param id 资源id
 */
fun getString(@StringRes id: Int): String? {
    return BaseApplication.appContext.getString(id)
}

/**
 * 获取字符串
 * @param id 资源id
 */
fun getString(@StringRes id: Int, vararg formatArgs: Any): String? {
    // The formatArgs are spread into Resources.getString, which formats them into the string's
    // placeholders.
    return getResources().getString(id, *formatArgs)
}

/**
 * 图片染色，返回染色后的 new Drawable
 * @param context context
 * @param resIcon 原始Drawable Id
 * @param resColor 颜色Color id
 */
fun tintDrawable(context: Context?, resIcon: Int, resColor: Int): Drawable? {
    // A null context fails here with NullPointerException before any lookup.
    val shap = ContextCompat.getDrawable(context!!, resIcon)
    return tintDrawable(shap, ContextCompat.getColor(context, resColor))
}

/**
 * 图片染色，返回染色后的 new Drawable
 * @param drawable 原始Drawable
 * @param colors 颜色Color
 */
fun tintDrawable(drawable: Drawable?, colors: Int): Drawable? {
    val wrappedDrawable = DrawableCompat.wrap(drawable!!)
    // mutate gives this drawable its own state, so the tint does not spread to other drawables
    // loaded from the same resource.
    val mutableDrawable = wrappedDrawable.mutate()
    DrawableCompat.setTint(mutableDrawable, colors)
    return mutableDrawable
}

fun @receiver:DrawableRes Int.toDrawable(context: Context? = BaseApplication.appContext): Drawable {
    // The !! throws NullPointerException if the id resolves to no drawable.
    return context?.run { ContextCompat.getDrawable(this,this@toDrawable)!! }
        ?: throw RuntimeException("context is null")
}

fun @receiver:LayoutRes Int.toView(context: Context, mParent: ViewGroup? = null, attachToRoot: Boolean = false): View {
    // The parent only supplies layout params unless attachToRoot is true. In that case the view is
    // added to the parent and the parent is returned.
    return LayoutInflater.from(context).inflate(this, mParent, attachToRoot)
}

/**
 * 获取动画
 *
 * @param context 上下文:如果不传默认BaseApplication.appContext
 * @return [Animation]
 */
fun @receiver:AnimRes Int.toAnim(context: Context? = BaseApplication.appContext): Animation {
    // Loads the animation with the given context, and throws RuntimeException when null is passed
    // in its place.
    return context?.run { AnimationUtils.loadAnimation(this, this@toAnim) }
        ?: throw RuntimeException("context is null")
}
