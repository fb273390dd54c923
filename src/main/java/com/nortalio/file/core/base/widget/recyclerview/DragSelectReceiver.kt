/*
 * Three per-index calls an adapter implements so that a drag gesture can read, check and change
 * which positions are selected.
 */
package com.nortalio.file.core.base.widget.recyclerview

/**
 * An adapter whose items can be selected by dragging across them.
 */
interface DragSelectReceiver {
    fun isSelected(index: Int): Boolean
    fun isIndexSelectable(index: Int): Boolean
    fun setSelected(index: Int, selected: Boolean)
}
