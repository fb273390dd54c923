/*
 * UI states: idle, loading, success holding a payload of any type T, or error with a nullable
 * message.
 */
package com.nortalio.file.core.common.mvi.uistate

sealed class MainUIState {
    object Idle : MainUIState()
    object Loading : MainUIState()
    data class Success<T>(val data: T) : MainUIState()
    data class Error(val error: String?) : MainUIState()
}
