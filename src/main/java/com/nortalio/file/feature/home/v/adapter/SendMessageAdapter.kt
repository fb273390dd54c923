/*
 * Lists nearby devices and lets the user select one of them. A click stores the row's position in
 * selectedIndex and redraws every row, and binding marks only the row whose position matches.
 * getCurrentDeviceItem turns that index back into an item, and clearSelected resets it to no
 * selection.
 */
package com.nortalio.file.feature.home.v.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.nortalio.file.core.entity.transfer.DeviceInfoItem
import com.nortalio.file.core.ui.R.mipmap
import com.nortalio.file.feature.home.databinding.ItemSendMessageBinding

internal class SendMessageAdapter : BaseQuickAdapter<DeviceInfoItem, SendMessageAdapter.VH>(),
    BaseQuickAdapter.OnItemClickListener<DeviceInfoItem> {
    init {
        // The adapter registers itself as its own click listener, so selection works with no setup
        // from the caller.
        setOnItemClickListener(this)
    }

    /**
     * -1 means that no device is selected.
     */
    var selectedIndex: Int = -1

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
        VH(parent)

    override fun onBindViewHolder(holder: VH, position: Int, item: DeviceInfoItem?) {
        if (item == null) {
            return
        }

        val isIos = item.deviceOS.lowercase().contains("ios")

        // A non-empty webrtcId or a deviceModel of "3" or "4" shows the PC icon. Otherwise the OS
        // string decides, and "iOS" matches because it is lowercased first.
        if (item.webrtcId.isNotEmpty() || item.deviceModel == "3" || item.deviceModel == "4") {
            holder.itemSendMessageBinding.ivDeviceType.setImageResource(mipmap.ic_device_pc)
        } else {
            if (isIos) {
                holder.itemSendMessageBinding.ivDeviceType.setImageResource(mipmap.ic_device_iphone)
            } else {
                holder.itemSendMessageBinding.ivDeviceType.setImageResource(mipmap.ic_device_android)
            }
        }
        holder.itemSendMessageBinding.tvName.text = item.deviceName

        // The selected state on the container lets its background mark the chosen row.
        holder.itemSendMessageBinding.clContainer.isSelected = selectedIndex == position
    }

    /**
     * The binding is inflated by default with attachToRoot false, since the RecyclerView attaches
     * the row itself.
     */
    internal class VH(
        parent: ViewGroup,
        val itemSendMessageBinding: ItemSendMessageBinding = ItemSendMessageBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) : RecyclerView.ViewHolder(itemSendMessageBinding.root)

    fun clearSelected() {
        selectedIndex = -1
        /**
         * A full refresh is used because the row that was selected before is not tracked.
         */
        notifyDataSetChanged()
    }

    /**
     * The stored position is read straight against the current items list.
     */
    fun getCurrentDeviceItem() = if (selectedIndex == -1) null else items[selectedIndex]

    override fun onClick(
        adapter: BaseQuickAdapter<DeviceInfoItem, *>,
        view: View,
        position: Int
    ) {
        selectedIndex = position
        // Rebinding every row clears the old highlight and draws the new one in a single pass.
        notifyDataSetChanged()
    }
}
