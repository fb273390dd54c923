/*
 * Declares TcpServerConnectionManager as a class with no members, constructor parameters or
 * supertype.
 */
package com.nortalio.file.core.common.utils.socket.manager

class TcpServerConnectionManager
