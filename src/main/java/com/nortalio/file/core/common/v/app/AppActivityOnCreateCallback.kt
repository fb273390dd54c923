/*
 * Defines a callback taking a flag and a description that hands the no-op action to runOnUI.
 */
package com.nortalio.file.core.common.v.app

import unnamed.runOnUI

internal val RECEIVE_FILES_CALLBACK: (Boolean, String) -> Unit = { ok, desc ->
    runOnUI(EMPTY_UI_ACTION)
}
