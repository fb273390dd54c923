/*
 * A bottom sheet for choosing a sort condition from a list, the sort direction and a grid or list
 * layout. Every change is reported twice: once through a nullable callback and once through a
 * LiveData (currentConditionMap or isGridLayout), so callers can use either. The layout choice is
 * written to MMKV under "key_grid_layout" and read back at start through AppConfig.isGridLayout().
 * currentCondition remembers the last tapped row, so toggling the direction can report it again.
 */
package com.nortalio.file.core.common.dialog.sheet.sub

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.arjinmc.recyclerviewdecoration.RecyclerViewLinearItemDecoration
import com.gyf.immersionbar.ImmersionBar
import com.nortalio.file.core.base.R
import com.nortalio.file.core.base.base.BaseBottomDialog
import com.nortalio.file.core.base.ext.dp2px
import com.nortalio.file.core.base.ext.getColor
import com.nortalio.file.core.base.ext.getColors
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.constant.DataConstants
import com.nortalio.file.core.common.databinding.DialogBottomArrangementBinding
import com.nortalio.file.core.common.utils.SpannableStringUtils
import com.nortalio.file.core.common.v.app.AppConfig
import com.nortalio.file.core.common.widget.dialog.adapter.ArrangementAdapter
import com.nortalio.file.core.entity.PopItem

class StyleBottomDialog : BaseBottomDialog<DialogBottomArrangementBinding>() {

    private val mArrangementAdapter: ArrangementAdapter by lazy {
        ArrangementAdapter()
    }

    /**
     * Receives the row position and btnLiftingMode's checked state. When that switch is checked,
     * the label shows the ascending suffix.
     */
    var onConditionCallBack: ((Int, Boolean) -> Unit)? = null

    var onLayoutStateCallBack: ((Boolean) -> Unit)? = null

    /**
     * A position in DataConstants.styleItemList. It stays 0 until a row is tapped and is not
     * restored from storage.
     */
    var currentCondition = 0

    var isGridLayout = MutableLiveData<Boolean>()

    /**
     * Each update is a new map with a single entry. For example, tapping row 2 with the direction
     * switch checked emits {2=true}.
     */
    var currentConditionMap: MutableLiveData<HashMap<Int, Boolean>> = MutableLiveData()


    /**
     * Transparent dividers 0.5dp thick between rows, with none before the first row or after the
     * last. They add spacing without a visible line.
     */
    private val itemDecoration by lazy {
        RecyclerViewLinearItemDecoration.Builder(context)
            .color(getColors(R.color.transparent))
            .thickness(0.5f.dp2px())
            .paddingStart(0.dp2px())
            .paddingEnd(0.dp2px())
            .firstLineVisible(false)
            .lastLineVisible(false)
            .create()
    }



    private fun initView() {
        // These defaults are replaced in initClick, which runs after this and sets both values
        // from AppConfig.
        mBinding.btnStyleMode.isChecked = true
        mBinding.tvStyleName.text = "宫格"

        mBinding.rvSortContainer.apply {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = mArrangementAdapter
            // A null animator means the row updates from changeSelectStatus redraw without change
            // animations.
            itemAnimator = null

            addItemDecoration(itemDecoration)
        }

        // The label starts with the descending suffix. btnLiftingMode's listener rebuilds the
        // whole label each time the switch is toggled.
        SpannableStringUtils.with(mBinding.tvSortModeName)
            .append("排序\t")
            .setFontSize(14, true)
            .setForegroundColor(getColor(R.color.app_text_color))
            .append("(倒序)")
            .setForegroundColor(getColor(R.color.app_text_hint_color))
            .create()




    }

    private fun initRender() {
        mArrangementAdapter.submitList(DataConstants.styleItemList)
    }

    private fun initClick() {
        mArrangementAdapter.setOnItemClickListener { adapter, _, position ->
            currentCondition = position
            mArrangementAdapter.changeSelectStatus(position)

            // Assumes every item in the list is a PopItem; any other type would throw here.
            mBinding.tvConditionName.text = (adapter.items[position] as PopItem).name
            onConditionCallBack?.invoke(position, mBinding.btnLiftingMode.isChecked)
            // Reports the current direction switch state together with the new row, so the
            // condition and the direction always travel as a pair.
            currentConditionMap.value = hashMapOf(position to mBinding.btnLiftingMode.isChecked)
        }

        val gridLayout = AppConfig.isGridLayout()

        // This is set before the listener is attached below. Restoring the saved value therefore
        // does not write to MMKV or fire either notification.
        mBinding.btnStyleMode.isChecked = AppConfig.isGridLayout()

        mBinding.tvStyleName.text = if (gridLayout) "宫格" else {
            "列表"
        }
        mBinding.btnStyleMode.setOnCheckedChangeListener { _, isChecked ->
            mBinding.tvStyleName.text = if (isChecked) {
                "宫格"
            } else {
                "列表"
            }

            // The choice is saved before listeners hear of it, so anything that reads
            // AppConfig.isGridLayout() in response sees the new value.
            MMKVUtil.getInstance().encode("key_grid_layout", isChecked)
            onLayoutStateCallBack?.invoke(isChecked)
            isGridLayout.value = isChecked

        }

        mBinding.btnLiftingMode.setOnCheckedChangeListener { _, isChecked ->
            SpannableStringUtils.with(mBinding.tvSortModeName)
                .append("排序\t")
                .setFontSize(14, true)
                .setForegroundColor(getColor(R.color.app_text_color))
                .append(if (isChecked) "(升序)" else "(倒序)")
                .setForegroundColor(getColor(R.color.app_text_hint_color))
                .create()

            // Reuses the last tapped row. If no row was tapped, position 0 is reported.
            onConditionCallBack?.invoke(currentCondition, isChecked)
            currentConditionMap.value = hashMapOf(currentCondition to isChecked)
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(com.nortalio.file.core.common.R.color.white)
            .navigationBarDarkIcon(true)
            .init()

        initView()
        initRender()
        initClick()
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DialogBottomArrangementBinding.inflate(inflater, container, false)
}
