/*
 * Supplies a ViewPager2 with three remote-connection pages: position 1 builds a WebDAV fragment,
 * position 2 an SMB fragment, and any other position, including 0, an FTP fragment, each created
 * with a null argument.
 */
package com.nortalio.file.feature.document.v.vp

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.nortalio.file.feature.document.v.fragment.RemoteFtpFragment
import com.nortalio.file.feature.document.v.fragment.RemoteSmbFragment
import com.nortalio.file.feature.document.v.fragment.RemoteWebdavFragment

class RemoteConnectVpAdapter(manager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(manager, lifecycle) {


    companion object {
        /**
         * Page count; it must match the positions createFragment tells apart, since any extra
         * position would fall through to the FTP branch.
         */
        private const val SIZES = 3
    }
    override fun getItemCount(): Int {
        return SIZES
    }

    override fun createFragment(position: Int): Fragment {
        return  when (position) {
            1 -> {
                RemoteWebdavFragment.newInstance(null)
            }
            2 -> {
                RemoteSmbFragment.newInstance(null)
            }
            else -> {
                RemoteFtpFragment.newInstance(null)
            }
        }
    }
}
