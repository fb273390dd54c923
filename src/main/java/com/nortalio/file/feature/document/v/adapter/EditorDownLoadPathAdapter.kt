/*
 * Lists folders or files as rows showing only each File's name, with one inflated binding held per
 * view holder.
 */
package com.nortalio.file.feature.document.v.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.nortalio.file.feature.document.databinding.ItemEditorDownloadPathBinding
import java.io.File

class EditorDownLoadPathAdapter :
    BaseQuickAdapter<File, EditorDownLoadPathAdapter.VH>() {
    public override fun onBindViewHolder(
        holder: EditorDownLoadPathAdapter.VH,
        position: Int,
        item: File?,
    ) {
        // name is the last path segment, so /storage/emulated/0/Download shows Download; a null
        // item clears the text.
        holder.itemEditorDownloadPathBinding.tvLinearName.text = item?.name
    }

    public override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int,
    ): EditorDownLoadPathAdapter.VH {
        return EditorDownLoadPathAdapter.VH(parent)
    }


    /**
     * Binding is inflated with attachToRoot false because RecyclerView attaches the row view
     * itself.
     */
    class VH(
        parent: ViewGroup,
        val itemEditorDownloadPathBinding: ItemEditorDownloadPathBinding = ItemEditorDownloadPathBinding.inflate(
            LayoutInflater.from(
                parent.context
            ), parent, false
        )
    ) :
        RecyclerView.ViewHolder(itemEditorDownloadPathBinding.root) {
    }


}
