/*
 * Feeds a ViewPager2 one GuideFragment per guide image; the page count is the length of the image
 * array.
 */
package com.nortalio.file.v.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.nortalio.file.R
import com.nortalio.file.v.fragment.GuideFragment

/**
 * 引导页：0 文件互传，1 DIY网页
 */
class GuidePagerAdapter(manager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(manager, lifecycle) {

    /**
     * The array order is the page order. getItemCount and createFragment both read this array, so
     * adding a drawable here adds a page.
     */
    private val guideImages = intArrayOf(
        R.mipmap.ic_document_editor_transfer,
        R.mipmap.ic_device_web
    )

    override fun getItemCount(): Int = guideImages.size

    /**
     * ViewPager2 asks only for positions below getItemCount, so the index stays inside the array.
     */
    override fun createFragment(position: Int): Fragment =
        GuideFragment.newInstance(guideImages[position])
}
