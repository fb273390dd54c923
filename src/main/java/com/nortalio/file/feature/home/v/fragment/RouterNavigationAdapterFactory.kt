/*
 * Private factory object that builds a new RouterNavigationAdapter every time it is invoked.
 */
package com.nortalio.file.feature.home.v.fragment

import com.nortalio.file.core.common.v.adapter.RouterNavigationAdapter

private object RouterNavigationAdapterFactory : () -> RouterNavigationAdapter {
    override fun invoke(): RouterNavigationAdapter {
        return RouterNavigationAdapter()
    }
}
