package com.nortalio.file.core.common.v.app

import unnamed.runOnUI

/**
 * Ignores ok and desc; it only hands the empty action to runOnUI.
 */
internal val CURRENT_VIEW: (Boolean, String) -> Unit = { ok, desc ->
    runOnUI(EMPTY_UI_ACTION)
}
