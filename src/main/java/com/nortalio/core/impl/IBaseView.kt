/*
 * Declares what a screen built on a ViewBinding type VB must supply: a View, a title-bar resource
 * id, and hooks for theme, status bar, view setup on VB, events and data rendering. The display
 * flags each return their argument, so a caller without arguments gets the default, and an
 * override changes it.
 */
package com.nortalio.core.impl

import android.view.View
import androidx.annotation.IdRes
import androidx.viewbinding.ViewBinding

/**
 *  主功能：视图基类接口
 **/
interface IBaseView<VB : ViewBinding> {
    /**
     * 布局ID获得Layout
     */
    val layoutId : View

    /**
     * Activity标题栏ID
     */
    @get:IdRes
    val titleIdRes : Int

    /**
     * 是否显示状态栏
     */
    fun showStatusBar(isShow: Boolean = true) = isShow

    /**
     * 是否显示标题栏
     */
    fun showTitleBar(isTitleBar: Boolean = true)  = isTitleBar

    /**
     * 是否显示底部
     */
    fun showNavBar(isNavBar: Boolean = true) = isNavBar

    /**
     * 底部导航栏 选中索引
     */
    fun getNavCurrent() : Int = 0

    /**
     * 设置状态栏图标为深色
     */
    fun statusBarDarkFont(isDark: Boolean = true) = isDark

    /**
     * 是否可滑动返回
     */
    fun isSwipeBack(isSwipe: Boolean = false) = isSwipe

    /**
     * WebView、ScrollView、ListView、RecyclerView滑动返回处理
     */
    fun isBaseRenderView(isRender: Boolean = true) = isRender

    /**
     * 获得标题栏View
     */
    fun getTitleBarView(): View? {
        // Null by default signals no title bar view; implementers override to supply one.
        return null
    }

    /**
     * 获得底部导航View
     */
    fun getBottomNavBarView(): View? {
        // Null default means no bottom navigation view unless an implementer overrides this.
        return null
    }

    /**
     * 初始化主题 : setTheme(R.style.XXX)
     */
    fun initThemeBeforeCreate()

    /**
     * 初始化状态栏
     */
    fun initStatusView()

    /**
     * 初始化视图
     */
    fun VB.initView()

    /**
     * 初始化事件
     */
    fun injectionEvent()

    /**
     * 渲染数据
     */
    fun renderData() {}
}
