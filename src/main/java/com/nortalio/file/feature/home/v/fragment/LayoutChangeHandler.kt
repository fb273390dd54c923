/*
 * Maps the grid flag to a layout code: true passes 0, false passes 1.
 */
package com.nortalio.file.feature.home.v.fragment

internal class LayoutChangeHandler (private val owner: DocumentManagerFragment) : (Boolean) -> Unit {

    override fun invoke(isGrid: Boolean) {
        owner.changeLayout(
            if (isGrid) 0
            else 1

        )
    }

}
