/*
 * Defines a suspend lambda with a CoroutineScope receiver whose body does nothing when launched.
 */
package com.nortalio.file.core.common.v.app

import kotlinx.coroutines.CoroutineScope

val RemoteFileManagerActivityOnBackPressed1: suspend CoroutineScope.() -> Unit = {}
