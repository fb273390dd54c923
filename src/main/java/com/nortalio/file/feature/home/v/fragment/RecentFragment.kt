/*
 * Shows a two-page records screen switched by tabs, lets the user clear the stored browse or
 * collect records after a confirm dialog, and opens a directory browser in place of the pages when
 * a navigation event arrives. initView binds the pager adapter, builds tab labels through
 * TabLayoutMediator and registers a page callback that recolors tab text. onBindViewClick reads
 * the pager's page to choose which record table to clear. onMessageEvent, delivered on the main
 * thread, hands event paths to createFragment, which swaps the container and pushes the change
 * onto the back stack.
 */
package com.nortalio.file.feature.home.v.fragment

import com.nortalio.file.core.common.constant.EventBus.RequestCode
import org.greenrobot.eventbus.Subscribe
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.hjq.shape.view.ShapeTextView
import com.nortalio.file.core.base.R.color
import com.nortalio.file.core.base.annotation.RegisterEventBus
import com.nortalio.file.core.base.ext.setOnclickNoRepeat
import com.nortalio.file.core.base.manager.ActivityManager2
import com.nortalio.file.core.common.R.anim
import com.nortalio.file.core.common.R.layout
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.dialog.manager.DialogManager
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.common.utils.database.RoomHelper
import com.nortalio.file.core.common.v.app.AppFragment
import com.nortalio.file.core.base.utils.EventBusUtils
import com.nortalio.file.core.entity.eventbus.BackPathEntity
import com.nortalio.file.core.entity.eventbus.EventData
import com.nortalio.file.feature.home.databinding.FragmentRecentBinding
import com.nortalio.file.feature.home.v.adapter.RecentPagerAdapter
import com.nortalio.file.feature.home.vm.RecentViewModel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode

/**
 * Bundle keys written by newInstance and read back in renderData.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * Use the [RecentFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
@RegisterEventBus
class RecentFragment : AppFragment<FragmentRecentBinding, RecentViewModel>() {
    private var param1: String? = null
    private var param2: String? = null
    private val TAG = "RecentFragment"

    /**
     * Built without synchronization on first use in initView; childFragmentManager makes the pages
     * children of this fragment, and lifecycle ties them to its lifecycle.
     */
    private val mRecentPagerAdapter: RecentPagerAdapter by lazy(LazyThreadSafetyMode.NONE) {
        RecentPagerAdapter(
            childFragmentManager, lifecycle
        )
    }
    override val mViewModel: RecentViewModel by viewModels()
    /**
     * Indexed by pager position: position 0 is recent records and 1 is favorites, the same split
     * onBindViewClick uses to pick which table to clear.
     */
    val tabs = arrayOf("最近", "收藏")
    /**
     * Set in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mediator: TabLayoutMediator

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment RecentFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            RecentFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }


    /**
     * Precondition: targetDirPath must be non-null or the !! throws. browseType is 1 when the path
     * starts with the app's public user path, otherwise 2. The directory path serves as both
     * fragment tag and back-stack name, so pressing back pops the browser and returns to the
     * pages. The four animations are enter, exit, pop-enter and pop-exit in that order.
     */
    fun createFragment(targetDirPath: String?, targetUri: String?, localPath: String?) {
        val browseType =
            if (targetDirPath!!.startsWith(FilePathConstant.APP_EXTERNAL_USER_PUBLIC_PATH))
                1
            else 2
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(
                anim.right_in,
                anim.left_out,
                anim.left_in,
                anim.right_out,
            ).replace(
                mBinding.recentContainer.id,
                DocumentManagerFragment.newInstance(
                    1,
                    targetDirPath, targetUri, localPath, browseType, 0, arrayListOf()
                ),
                targetDirPath
            )
            .addToBackStack(targetDirPath)
            .commit()
    }

    override fun observe() {
        super.observe()
    }

    override fun onBindViewClick() {
        super.onBindViewClick()
        setOnclickNoRepeat(mBinding.btnDelete) {
            if (it == mBinding.btnDelete) {
                val activity = ActivityManager2.getInstance().currentActivity()
                // Read at click time, so the dialog callback clears the table for the page shown
                // when the button was pressed.
                val currentItem = mBinding.vpRecent.currentItem
                val title = if (currentItem == 0) "清空使用记录" else "清空收藏记录"
                val content = if (currentItem == 0) "确定清空所有最近使用记录吗?" else "确定清空所有收藏记录吗"
                DialogManager.showCommonHintDialog(
                    activity,
                    title,
                    content,
                    "取消",
                    "确定"
                ) { isConfirm, _ ->
                    AppCoroutineScope.io.launch {
                        if (isConfirm) {
                            if (currentItem == 0) {
                                RoomHelper.clearLocalBrowse()
                            } else {
                                RoomHelper.clearLocalCollect()
                            }
                            // Posted after the clear finishes, with an empty string as payload, so
                            // subscribers to this code learn the records are gone.
                            EventBusUtils.postEvent(EventData(RequestCode.CLEAR_LOCAL_RECORDS, ""))
                        }
                    }
                }
            }
        }
    }

    /**
     * MAIN thread mode is needed because createFragment runs a fragment transaction; events with
     * another code or a non-BackPathEntity payload are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventData<Any>) {
        val msg = event.data
        if (event.code == RequestCode.NAV_FILE_PATH && msg is BackPathEntity) {
            // navPath becomes the browsed directory, path the local path, and the uri is passed
            // empty.
            createFragment(msg.navPath, "", msg.path)
        }
    }

    override fun FragmentRecentBinding.initView() {
        vpRecent.apply {
            // Swiping is off, so pages change only through tab taps.
            isUserInputEnabled = false
            adapter = mRecentPagerAdapter
            // A limit of 2 keeps both pages alive while the other is shown.
            offscreenPageLimit = 2
        }
        // Called once per position; -1 is MATCH_PARENT, so each label fills its tab.
        mediator = TabLayoutMediator(tabLayout, vpRecent) { tab: TabLayout.Tab, position: Int ->
            val label = LayoutInflater.from(requireActivity())
                .inflate(
                    layout.item_desc_layout, null
                ) as ShapeTextView
            label.layoutParams = ViewGroup.LayoutParams(-1, -1)
            label.text = tabs[position]
            tab.customView = label
        }
        // Creates the tabs from the adapter, so the adapter must be set first, as done above.
        mediator.attach()
        // changeCallback is a property initialized at construction, so it already exists when
        // initView runs.
        mBinding.vpRecent.registerOnPageChangeCallback(changeCallback)
    }

    override fun onRequestData() {
        super.onRequestData()
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume: white status bar with dark icons, and the toolbar offset
        // below the status bar.
        ImmersionBar.with(this)
            .titleBar(mBinding.toolbar)
            .statusBarDarkFont(true)
            .statusBarColor(color.white)
            .init()
    }

    override fun renderData() {
        // Does nothing when no arguments were set.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    private val changeCallback = object : ViewPager2.OnPageChangeCallback() {
        // Colors the selected tab primary and every other tab with the normal text color; with two
        // tabs and position 1, tab 0 gets the text color and tab 1 the primary color. A custom
        // view that is not a TextView is skipped by the as? cast.
        override fun onPageSelected(position: Int) {
            val tabCount = mBinding.tabLayout.tabCount
            for (i in 0 until tabCount) {
                val tab = mBinding.tabLayout.getTabAt(i)
                val tabTextView = tab?.customView as? TextView
                if (tab?.position == position) {
                    tabTextView?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(), color.app_primary_color
                        )
                    )
                } else {
                    tabTextView?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(), color.app_text_color
                        )
                    )
                }
            }
        }
    }
}
