/*
 * Shows services found by network service discovery in a list, one row per NsdServiceInfo, with
 * its service name as the host label.
 */
package com.nortalio.file.feature.document.v.adapter

import android.content.Context
import android.net.nsd.NsdServiceInfo
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.nortalio.file.feature.document.databinding.ItemDiscoverDeviceBinding

class DiscoverDeviceAdapter :
    BaseQuickAdapter<NsdServiceInfo, DiscoverDeviceAdapter.VH>() {
    public override fun onBindViewHolder(
        holder: DiscoverDeviceAdapter.VH,
        position: Int,
        item: NsdServiceInfo?,
    ) {
        // A null item leaves the row's existing text unchanged.
        item ?: return
        holder.itemDiscoverDeviceBinding.tvHostName.setText(item.serviceName)
    }

    public override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int,
    ): DiscoverDeviceAdapter.VH {
        return DiscoverDeviceAdapter.VH(parent)
    }


    /**
     * Inflates the row binding against the parent without attaching it, since RecyclerView adds
     * the view itself.
     */
    class VH(
        parent: ViewGroup,
        val itemDiscoverDeviceBinding: ItemDiscoverDeviceBinding = ItemDiscoverDeviceBinding.inflate(
            LayoutInflater.from(
                parent.context
            ), parent, false
        )
    ) :
        RecyclerView.ViewHolder(itemDiscoverDeviceBinding.root) {
    }


}
