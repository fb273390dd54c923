/*
 * Shows a fixed message through the helper's success-style toast on this activity.
 */
package com.nortalio.file.core.common.v.app

import com.nortalio.file.core.common.helper.ToastHelper

internal fun AppActivity<*, *>.noNetworkToast() {
    ToastHelper.successToast(this, "\u5f53\u524d\u65e0\u7f51\u7edc")
}
