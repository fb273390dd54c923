/*
 * Keeps a single, shared record of directory fragments: a map from directory path to its
 * registered Fragment, and a stack of the fragments that have been shown.
 * registerDirectoryFragment must run before navigateToFragment, because navigation silently does
 * nothing for a path with no entry. navigateToFragment replaces the container's content and pushes
 * the fragment. navigateBack, clearAfter and clearBackStack drop entries from the map, and from
 * the FragmentManager back stack; navigateBack and clearAfter also drop them from the stack.
 * showTopFragment then shows the stack's top and hides the rest.
 */
package com.nortalio.file.core.common.manager.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.nortalio.file.core.common.R
import logging.Logger
import java.util.Stack

object FragmentStackManager {

    /**
     * Top is the fragment showTopFragment displays; the same fragment can be pushed more than once
     * if it is navigated to repeatedly.
     */
    private val fragmentStack = Stack<Fragment>()

    /**
     * mutableMapOf keeps insertion order, which clearBackStack walks in reverse; registering a
     * path again replaces its fragment.
     */
    private val directoryFragmentMap = mutableMapOf<String, Fragment>()


    fun navigateToFragment(
        directoryPath: String ?= "",
        fragmentManager: FragmentManager,
        containerId: Int = 0,
        isBack: Boolean = false,
        globalMode: Int = -1,
        currentFileMode: Int = 0,
        mSelectFilePathList: java.util.ArrayList<String>?,
    ) {
        // A null or unregistered path returns here, so no transaction runs and nothing is pushed.
        val fragment = directoryFragmentMap[directoryPath] ?: return
        val mCreateTransaction = fragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.start_in_activity, 0, 0, R.anim.end_out_activity)
        println("isClipping.navigateToFragment:${globalMode}")
        // The whole argument Bundle is rebuilt on every navigation, so values from the previous
        // visit do not carry over.
        val bundle = Bundle()
        bundle.putString("current_dir_path", directoryPath)
        bundle.putInt("file_manager_mode", currentFileMode)
        bundle.putStringArrayList("file_path_list", mSelectFilePathList)
        bundle.putInt("file_clipping_mode", globalMode)
        fragment.arguments = bundle
        mCreateTransaction.replace(containerId, fragment)
        // The replace runs synchronously, so it has finished before the push below; it is not
        // added to the back stack.
        mCreateTransaction.commitNowAllowingStateLoss()
        // The shown fragment becomes the top that navigateBack pops.
        fragmentStack.push(fragment)
    }

    fun registerDirectoryFragment(directoryPath: String, fragment: Fragment) {
        directoryFragmentMap[directoryPath] = fragment // 存储新文件夹和对应的 Fragment
    }

    /**
     * Registered paths that sort after currentDir as plain strings are removed. For example, with
     * currentDir "/a", both "/a/b" and "/b" go, but "/" stays.
     */
    fun clearAfter(currentDir: String, fragmentManager: FragmentManager) {
        val removeList = directoryFragmentMap.keys.filter { path ->
            // 按字典序比较，取排在请求路径之后的路径
            path > currentDir
        }

        // 同时，处理返回栈:
        val backStackCount = fragmentManager.backStackEntryCount
        val entriesToRemove = mutableListOf<String>()

        // Walks the back stack from the top down and collects entries while their names are in
        // removeList. It stops at the first entry that is not, so deeper matches are kept.
        for (i in backStackCount - 1 downTo 0) {
            val backStackEntry = fragmentManager.getBackStackEntryAt(i)
            val backStackName = backStackEntry.name // 获取 back stack 的名字

            // 如果 back stack 的名字在 removeList 中，则需要弹出
            if (removeList.contains(backStackName)) {
                entriesToRemove.add(backStackName ?: "栈名对应的栈不存在")
            } else {
                // 当找到不在 removeList 中的条目时，停止检查
                break
            }
        }

        // 弹出不需要保留的返回栈
        entriesToRemove.reversed().forEach { backStackName ->
            fragmentManager.popBackStackImmediate(
                backStackName,
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
        }

        // Each fragment is removed in an asynchronous commit. It is popped if it is on top, then
        // its first remaining stack occurrence is removed. The map entry goes even when no
        // fragment was stored.
        removeList.forEach { path ->
            directoryFragmentMap[path]?.let { fragment ->
                fragmentManager.beginTransaction().apply {
                    setReorderingAllowed(true)
                    remove(fragment) // 移除 Fragment
                    commit()
                }
                // 若为栈顶则出栈
                if (fragmentStack.isNotEmpty() && fragmentStack.peek() == fragment) {
                    fragmentStack.pop()
                }
                fragmentStack.remove(fragment) // 从栈中彻底移除 Fragment
            }
            directoryFragmentMap.remove(path) // 从映射中删除
        }
        println("backStackEntryCount.4:${fragmentManager.backStackEntryCount}:${fragmentStack.size};${directoryFragmentMap.size}")
    }

    /**
     * Returns false and changes nothing when the stack is empty. Otherwise it returns true, even
     * if currentFolder was never registered, and then shows whatever is now on top.
     */
    fun navigateBack(currentFolder:String,fragmentManager: FragmentManager): Boolean {
        if (fragmentStack.size > 0) {
            // 清除不必要的 Fragment 的栈弹出映射
            val dirsToRemove = directoryFragmentMap.keys.filter { it == currentFolder }

            // The filter matches the key equal to currentFolder, so this loop runs at most once.
            // It pops the back-stack entry named after that folder, along with everything above
            // it.
            for (dir in dirsToRemove) {
                val currentFragment = directoryFragmentMap[dir]
                if (currentFragment != null) {
                    if (currentFragment.view != null) {
                        println("视图未销毁")
                    }
                    if (fragmentStack.peek() == currentFragment) {
                        fragmentStack.pop() // 出栈
                    }
                    fragmentStack.remove(currentFragment)
                    directoryFragmentMap.remove(dir)

                    // 执行后退操作
                    fragmentManager.popBackStackImmediate(
                        dir,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE
                    )

                    println("backStackCount.navigateBack:${fragmentManager.backStackEntryCount}:${fragmentStack.size}")
                } else {
                    Logger.log("fragment stack is empty")
                }
            }
            println("showTopFragment:${dirsToRemove.size};$currentFolder")
            showTopFragment(fragmentManager)
            return true
        } else {
            println("fragmentStack.栈堆没有数据了")
            return false
        }
    }

    /**
     * Trims every path after directoryPath first, then shows the target and hides every other
     * fragment. The target is not pushed, so the stack top may differ from what is visible.
     */
    fun navigateBackToFragment(
        directoryPath: String,
         fragmentManager: FragmentManager
    ) {
        clearAfter(directoryPath, fragmentManager)
        val currentFragment = directoryFragmentMap[directoryPath] ?: return
        fragmentManager.beginTransaction().let {
            it.setReorderingAllowed(true)
            it.show(currentFragment)
            // 隐藏其他 Fragment
            fragmentManager.fragments.forEach { fragment ->
                if (fragment != null && fragment != currentFragment) {
                    it.hide(fragment)
                }
            }

            // 提交事务
            it.commit()
        }

        /*检查是否是栈顶fragment*/
        val isTop = isTopFragment(currentFragment)
        if (currentFragment.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            println("currentFragment.top:$isTop;已经被销毁")
        } else {
            println("currentFragment.top:$isTop;没有被销毁")
        }
    }

    /**
     * A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry in one call.
     */
    fun clearBackStacks(fragmentManager: FragmentManager) {
        // 检查回退栈的数量
        if (fragmentManager.backStackEntryCount > 0) {
            // 弹出全部回退栈
            fragmentManager.popBackStackImmediate(
                null, // 不指定名称，即全部
                FragmentManager.POP_BACK_STACK_INCLUSIVE // 包含这些栈
            )
        }
    }

    /**
     * Each registered path is removed, newest first, in an asynchronous commit, and one back-stack
     * entry is popped per path. The fragment stack is left untouched.
     */
    fun clearBackStack(fragmentManager: FragmentManager) {
        val lis = directoryFragmentMap.keys.toList()
        for (i in lis.size - 1 downTo 0){
            val dir = lis[i]
            val fragment = directoryFragmentMap.remove(dir)
            if (fragment != null) {
                fragmentManager.beginTransaction().let {
                    it.remove(fragment)
                    it.commit()
                }
            }
            fragmentManager.popBackStackImmediate()
        }
    }

    /**
     * Clears only the in-memory stack and map; no fragment transaction is run.
     */
    fun clearStack(){
        fragmentStack.clear()
        directoryFragmentMap.clear()
    }

    fun peekFragment(): Fragment? {
        return if (fragmentStack.isNotEmpty()) {
            fragmentStack.peek()
        } else {
            null
        }
    }

    fun stackSize(): Int {
        return fragmentStack.size
    }

    private fun isTopFragment(fragment: Fragment): Boolean {
        return if (fragmentStack.isNotEmpty()) {
            fragmentStack.peek() == fragment
        } else {
            false
        }
    }

    /**
     * When the stack is empty, topFragment is null, so every visible fragment is hidden and none
     * is shown. Only fragments that are currently visible get a hide call.
     */
    fun showTopFragment(fragmentManager: FragmentManager) {
        val fragments = fragmentManager.fragments

        // 获取当前栈顶的 Fragment
        val topFragment = peekFragment()

        // 遍历当前 FragmentManager 中的所有 Fragment
        fragmentManager.beginTransaction().let {
            it.setReorderingAllowed(true)

            // 隐藏其他 Fragment
            fragments.forEach { fragment ->
                if (fragment != topFragment) {
                    if (fragment.isVisible) {
                        // 只隐藏当前可见的 Fragment
                        it.hide(fragment)
                    }
                }
            }

            // 显示栈顶的 Fragment
            if (topFragment != null) {
                it.show(topFragment)
            }

            // 提交事务
            it.commit()
        }
    }
}
