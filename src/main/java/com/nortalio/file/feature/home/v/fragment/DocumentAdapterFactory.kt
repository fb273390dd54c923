/*
 * Private factory object that returns a new DocumentAdapter on each call.
 */
package com.nortalio.file.feature.home.v.fragment

import com.nortalio.file.core.common.v.adapter.DocumentAdapter

private object DocumentAdapterFactory : () -> DocumentAdapter {
    override fun invoke(): DocumentAdapter {
        return DocumentAdapter()
    }
}
