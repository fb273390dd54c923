/*
 * Defines a no-op action, passed where a UI callback is required but nothing runs.
 */
package com.nortalio.file.core.common.v.app

internal val EMPTY_UI_ACTION: () -> Unit = {
}
