/*
 * Declares DeviceSearcherManager as a singleton object with no members or state.
 */
package com.nortalio.file.core.common.utils.socket.udp

object DeviceSearcherManager
