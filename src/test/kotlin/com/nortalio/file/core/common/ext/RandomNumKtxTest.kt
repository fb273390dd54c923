/*
 * Draws twenty ports from getRandomPortNumber and checks that each is unprivileged, can be bound
 * at once, and that not all are equal.
 */
package com.nortalio.file.core.common.ext

import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.ServerSocket

class RandomNumKtxTest {

    @Test
    fun randomPortIsAFreeUnprivilegedPort() {
        val ports = (1..20).map { getRandomPortNumber() }
        ports.forEach { port ->
            assertTrue("$port", port in 1024..65535)
            // The web service must be able to listen on it.
            ServerSocket(port).close()
        }
        assertTrue("ports vary", ports.toSet().size > 1)
    }
}
