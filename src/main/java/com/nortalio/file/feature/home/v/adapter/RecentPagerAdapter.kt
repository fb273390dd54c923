/*
 * Supplies the two pages of the recent screen to a ViewPager2. Position 1 builds a
 * CollectFragment, and every other position builds a BrowseFragment, each made with two empty
 * arguments.
 */
package com.nortalio.file.feature.home.v.adapter

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.nortalio.file.core.common.v.app.AppFragment
import com.nortalio.file.feature.home.v.fragment.sub.recent.BrowseFragment
import com.nortalio.file.feature.home.v.fragment.sub.recent.CollectFragment
import com.nortalio.file.feature.home.vm.RecentViewModel

class RecentPagerAdapter(
    manager: FragmentManager,
    lifecycle: Lifecycle,
) : FragmentStateAdapter(manager, lifecycle) {
    /**
     * Each call returns a new fragment instance, because FragmentStateAdapter keeps and restores
     * the pages itself.
     */
    private val currentFragment: (Int) -> AppFragment<out ViewBinding, RecentViewModel> = {
        when (it) {
            1 -> CollectFragment.newInstance("", "")
            else -> BrowseFragment.newInstance("", "")
        }
    }

    /**
     * Fixed at two, which matches the two cases the lambda handles.
     */
    override fun getItemCount() = 2

    override fun createFragment(position: Int) = currentFragment.invoke(position)
}
