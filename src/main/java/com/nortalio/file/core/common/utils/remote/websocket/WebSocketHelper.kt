/*
 * Declares an empty singleton object that has no members and holds no state.
 */
package com.nortalio.file.core.common.utils.remote.websocket

object WebSocketHelper
