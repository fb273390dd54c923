/*
 * Ties a NetworkStateChangeListener to a lifecycle: each resume passes it to NetworkStateClient,
 * and each pause or destroy calls NetworkStateClient.removeListener(), which takes no argument and
 * so acts on whatever listener is set.
 */
package com.nortalio.file.core.base.utils.network

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Auto register to NetworkCallbackImpl when ThisLifecycle at Resume of State
 */
class AutoRegisterNetListener(listener: NetworkStateChangeListener) : DefaultLifecycleObserver {
    private var mListener: NetworkStateChangeListener? = listener
    /**
     * Set only by a resume that installed the listener; onDestroy skips the removal when it is
     * false.
     */
    private var mRegistered = false
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        if (mRegistered) NetworkStateClient.removeListener()
        // Drops the reference so a later resume installs nothing.
        mListener = null
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        NetworkStateClient.removeListener()
        mRegistered = false
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        mListener?.let {
            NetworkStateClient.setListener(it)
            mRegistered = true
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

}
