/*
 * Supplies the four home tabs to a ViewPager2 as fragments, building each one when createFragment
 * asks for its position. Position 0 is the document manager opened at the app's public folder,
 * then recent files, tools and settings.
 */
package com.nortalio.file.feature.home.v.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.nortalio.file.core.base.base.BaseViewModel
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.v.app.AppFragment
import com.nortalio.file.feature.home.v.fragment.DocumentManagerFragment
import com.nortalio.file.feature.home.v.fragment.RecentFragment
import com.nortalio.file.feature.home.v.fragment.SettingFragment
import com.nortalio.file.feature.home.v.fragment.ToolFragment

class HomePagerAdapter(manager: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(manager, lifecycle) {

    /** 当前文件夹路径 */
    private val currentFolderPath = FilePathConstant.APP_EXTERNAL_USER_PUBLIC_PATH

    /**
     * Any position outside 0 to 3 falls back to the settings fragment.
     */
    private val currentFragment: (Int) -> AppFragment<out ViewBinding, out BaseViewModel> = { position: Int ->
        when (position) {
            0 -> DocumentManagerFragment.newInstance(
                0,
                currentFolderPath, null, "", 1)
            1 -> RecentFragment.newInstance("", "")
            2 -> ToolFragment.newInstance("", "")
            3 -> SettingFragment.newInstance("", "")
            else -> SettingFragment.newInstance("", "")
        }
    }

    /**
     * Must match the positions the lambda maps, or the pager would show duplicate settings pages.
     */
    override fun getItemCount(): Int {
        return 4
    }

    /**
     * Returns a new fragment on every call, as FragmentStateAdapter expects.
     */
    override fun createFragment(position: Int): Fragment {
        return currentFragment.invoke(position)
    }
}
