/*
 * Drives the trailing load-more footer of a paged list: for each LoadState at most one of four
 * views (complete, loading, fail, end) is visible, and for None none of them is. Taps on the fail
 * view call invokeFailRetry and taps on the complete view call invokeLoadMore, so the footer both
 * shows and triggers paging. The base adapter supplies the state passed to onBindViewHolder.
 */
package com.nortalio.file.core.common.v.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.nortalio.file.core.common.databinding.ViewLoadMoreBinding

class CustomLoadMoreAdapter : TrailingLoadStateAdapter<CustomLoadMoreAdapter.CustomVH>() {

    override fun onBindViewHolder(holder: CustomVH, loadState: LoadState) {
        when (loadState) {
            is LoadState.NotLoading -> {
                // NotLoading splits on endOfPaginationReached: at the end only the end view shows,
                // and it has no click listener, so the footer can no longer start a load.
                if (loadState.endOfPaginationReached) {
                    holder.viewBinding.loadMoreLoadCompleteView.visibility = View.GONE
                    holder.viewBinding.loadMoreLoadingView.visibility = View.GONE
                    holder.viewBinding.loadMoreLoadFailView.visibility = View.GONE
                    holder.viewBinding.loadMoreLoadEndView.visibility = View.VISIBLE
                } else {
                    // 未到末页：展示 "加载完成" 视图
                    holder.viewBinding.loadMoreLoadCompleteView.visibility = View.VISIBLE
                    holder.viewBinding.loadMoreLoadingView.visibility = View.GONE
                    holder.viewBinding.loadMoreLoadFailView.visibility = View.GONE
                    holder.viewBinding.loadMoreLoadEndView.visibility = View.GONE
                }
            }

            is LoadState.Loading -> {
                holder.viewBinding.loadMoreLoadCompleteView.visibility = View.GONE
                holder.viewBinding.loadMoreLoadingView.visibility = View.VISIBLE
                holder.viewBinding.loadMoreLoadFailView.visibility = View.GONE
                holder.viewBinding.loadMoreLoadEndView.visibility = View.GONE
            }

            is LoadState.Error -> {
                holder.viewBinding.loadMoreLoadCompleteView.visibility = View.GONE
                holder.viewBinding.loadMoreLoadingView.visibility = View.GONE
                holder.viewBinding.loadMoreLoadFailView.visibility = View.VISIBLE
                holder.viewBinding.loadMoreLoadEndView.visibility = View.GONE
            }

            is LoadState.None -> {
                // 全部不显示 (None)
                holder.viewBinding.loadMoreLoadCompleteView.visibility = View.GONE
                holder.viewBinding.loadMoreLoadingView.visibility = View.GONE
                holder.viewBinding.loadMoreLoadFailView.visibility = View.GONE
                holder.viewBinding.loadMoreLoadEndView.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        loadState: LoadState
    ): CustomVH {

        val binding = ViewLoadMoreBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        // Listeners are attached once per holder when it is created, not in onBindViewHolder, so
        // rebinding with a new state only toggles visibility.
        return CustomVH(binding).also { vh ->

            binding.loadMoreLoadFailView.setOnClickListener {
                invokeFailRetry()
            }

            binding.loadMoreLoadCompleteView.setOnClickListener {
                invokeLoadMore()
            }
        }
    }

    class CustomVH(
        val viewBinding: ViewLoadMoreBinding
    ) : RecyclerView.ViewHolder(viewBinding.root)
}
