/*
 * Declares an empty class with no members, state or behavior.
 */
package com.nortalio.file.core.base.utils.network

class NetworkMonitor {
}
