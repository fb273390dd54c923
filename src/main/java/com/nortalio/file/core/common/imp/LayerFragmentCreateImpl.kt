/*
 * Implements LayerFragmentCreator by returning a new LayerFragment, typed as BaseInnerFragment, on
 * every call.
 */
package com.nortalio.file.core.common.imp

import com.nortalio.file.core.common.v.app.fragment.LayerFragment
import com.nortalio.file.core.image.BaseInnerFragment
import com.nortalio.file.core.image.LayerFragmentCreator

class LayerFragmentCreateImpl : LayerFragmentCreator {
    override fun createLayerFragment(): BaseInnerFragment {
        return LayerFragment()
    }
}
