/*
 * Supplies the fragment it was built with as the owner, the same instance on every call.
 */
package com.nortalio.file.feature.home.v.fragment

import androidx.fragment.app.Fragment

class DocumentManagerFragmentViewModelsDefault1(private val fragment: Fragment): Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
