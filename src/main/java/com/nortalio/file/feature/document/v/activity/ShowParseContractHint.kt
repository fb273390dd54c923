/*
 * Passes the mode straight to the activity's hint dialog without checking it.
 */
package com.nortalio.file.feature.document.v.activity

internal fun DocumentActivity.showParseContractHint(mode: Int) {
    showHintDialog(mode)
}
