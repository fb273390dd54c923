/*
 * Factory object that creates a new FtpNavigationAdapter each time it is invoked.
 */
package com.nortalio.file.core.common.v.app

import com.nortalio.file.core.common.v.adapter.FtpNavigationAdapter

object FtpNavigationAdapterProvider : () -> FtpNavigationAdapter {
    override fun invoke() = FtpNavigationAdapter()
}
