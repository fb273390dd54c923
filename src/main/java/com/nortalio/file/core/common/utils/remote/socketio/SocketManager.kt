/*
 * Declares an empty singleton object with no members or state.
 */
package com.nortalio.file.core.common.utils.remote.socketio

object SocketManager
