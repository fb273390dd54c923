/*
 * Keeps a lambda that inflates the top container view binding from a given LayoutInflater.
 */
package com.nortalio.file.core.common.v.app

import android.view.LayoutInflater
import com.nortalio.file.core.common.databinding.ActivityTopContainerBinding

private val INFLATE_CONTAINER_BINDING: (LayoutInflater) -> ActivityTopContainerBinding = {
    ActivityTopContainerBinding.inflate(it)
}
