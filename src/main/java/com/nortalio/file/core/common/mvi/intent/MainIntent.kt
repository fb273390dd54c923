/*
 * Intents for the MVI flow; FetchData is the only case and carries no data.
 */
package com.nortalio.file.core.common.mvi.intent

sealed class MainIntent {
    object FetchData: MainIntent()
}
