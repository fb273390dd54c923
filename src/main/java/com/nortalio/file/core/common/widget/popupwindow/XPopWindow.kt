/*
 * Holds only the callback through which a list row's long-press menu reports the chosen label, the
 * view it opened on and the row's adapter position.
 */
package com.nortalio.file.core.common.widget.popupwindow

import android.view.View

/**
 * Long-press menu of a list row; the screens that show it take its choice through IXPopupListener.
 */
class XPopWindow {

    interface IXPopupListener {
        /**
         * @param contextView the view the menu was opened on
         * @param label the chosen entry, e.g. "删除"
         * @param bindRecycleIndex adapter position of the row
         */
        fun onPopupListClick(contextView: View?, label: String?, bindRecycleIndex: Int)
    }
}
