/*
 * Lists discovered devices with an icon and a name/model pair taken from each DevInfo, and lets
 * callers refresh a single row by matching the device's i value. notifyItemChanged passes the new
 * DevInfo as a payload, so only that row is rebound instead of the whole list.
 */
package com.nortalio.file.core.common.v.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.nortalio.file.core.common.databinding.ItemDeviceSearchBinding
import com.nortalio.file.core.entity.transfer.DevInfo
import com.nortalio.file.core.ui.R

class DeviceSearchAdapter : BaseQuickAdapter<DevInfo, DeviceSearchAdapter.VH>() {

    class VH(
        parent: ViewGroup, val itemDeviceSearchBinding: ItemDeviceSearchBinding = ItemDeviceSearchBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(itemDeviceSearchBinding.root)

    /**
     * Finds the first item whose i equals the given device's i and notifies that position; if none
     * matches, nothing is notified.
     */
    fun notifyItemChanged(devInfo: DevInfo) {
        for (dev in items) {
            if (dev.i == devInfo.i) {
                val index = items.indexOf(dev)
                notifyItemChanged(index, devInfo)
                return
            }
        }
    }

    fun notifyItemChangedStatus(devInfo: DevInfo, iConnected: Boolean) {
        for (dev in items) {
            if (dev.i == devInfo.i) {
                val index = items.indexOf(dev)
                return
            }
        }
    }


    override fun onBindViewHolder(holder: VH, position: Int, item: DevInfo?) {
        if (item == null) {
            return
        }
        // type 1 is a web device; otherwise the icon follows the device's o value
        val itemIcon = when (item.type) {
            1 -> R.mipmap.ic_device_web
            else -> {
                // Values 2, 3, 4 and any other o value all map to the PC icon; only 0 and 1 get
                // their own.
                when (item.o) {
                    0 -> R.mipmap.ic_device_iphone
                    1 -> R.mipmap.ic_device_android
                    2 -> R.mipmap.ic_device_pc
                    3 -> R.mipmap.ic_device_pc
                    4 -> R.mipmap.ic_device_pc
                    else -> R.mipmap.ic_device_pc
                }
            }
        }
        holder.itemDeviceSearchBinding.ivDeviceType.setImageResource(itemIcon)
        val deviceName = item.n
        // The name is split on commas into name and model, e.g. "Pixel,Pro 7" gives "Pixel" and
        // "Pro 7", and "Pixel" alone gives an empty model; a null or empty name leaves both texts
        // as they were.
        if (deviceName != null && deviceName.isNotEmpty()) {
            val split = deviceName.split(",")
            holder.itemDeviceSearchBinding.tvDeviceName.text = split.getOrNull(0) ?: ""
            holder.itemDeviceSearchBinding.tvDeviceModel.text = split.getOrNull(1) ?: ""
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

}
