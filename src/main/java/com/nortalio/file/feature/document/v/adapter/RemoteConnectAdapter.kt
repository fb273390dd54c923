/*
 * Lists saved remote connections, each row showing the host name and a server icon picked from the
 * connection type.
 */
package com.nortalio.file.feature.document.v.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.nortalio.file.core.entity.remote.ConnectionType
import com.nortalio.file.core.entity.remote.RemoteConnect
import com.nortalio.file.core.ui.R
import com.nortalio.file.feature.document.databinding.ItemRemoteConnectBinding

class RemoteConnectAdapter :
    BaseQuickAdapter<RemoteConnect, RemoteConnectAdapter.VH>() {
    public override fun onBindViewHolder(
        holder: RemoteConnectAdapter.VH,
        position: Int,
        item: RemoteConnect?,
    ) {
        // A null item clears the host name text.
        holder.itemRemoteConnectBinding.tvHostName.text = item?.hostname
        holder.itemRemoteConnectBinding.ivRemote.setImageResource(
            when (item?.type) {
                ConnectionType.WEBDAV -> R.mipmap.ic_server_dav

                ConnectionType.SMB -> R.mipmap.ic_server_smb

                else -> R.mipmap.ic_server_ftp
            }
        )
    }

    public override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int,
    ): RemoteConnectAdapter.VH {
        return RemoteConnectAdapter.VH(parent)
    }


    /**
     * Creates the row binding from the parent's context, not attached to the parent, and keeps it
     * for onBindViewHolder.
     */
    class VH(
        parent: ViewGroup,
        val itemRemoteConnectBinding: ItemRemoteConnectBinding = ItemRemoteConnectBinding.inflate(
            LayoutInflater.from(
                parent.context
            ), parent, false
        )
    ) :
        RecyclerView.ViewHolder(itemRemoteConnectBinding.root) {
    }


}
