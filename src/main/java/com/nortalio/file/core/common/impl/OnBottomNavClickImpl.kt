/*
 * A callback interface that reports which bottom navigation position was clicked.
 */
package com.nortalio.file.core.common.impl

interface OnBottomNavClickImpl {
    fun onBottomNavClick(position: Int)
}
