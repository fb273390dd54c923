/*
 * Starts two UdpDiscoveryPeer JVMs in separate network namespaces joined by a link. A is the
 * sender and B the receiver, and each is given the other's output file as peer.other, so the
 * sender stays up until the receiver has written its result. When both processes succeed, the
 * sender's first line must show B's address and name. Its remaining MD5 lines must equal the
 * receiver's. Closing NetworkNamespaces through use tears down the namespaces even if an assertion
 * fails.
 */
package com.nortalio.file.core.common.utils.remote.udp

import com.nortalio.file.core.common.utils.socket.NetworkNamespaces
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File

/**
 * Two phones on a LAN: the first lists the second on its send screen and sends it two files. Each
 * runs UdpDiscoveryPeer in its own JVM and network namespace, the two namespaces joined by a veth
 * pair (10.231.1.0/24).
 */
class UdpDiscoveryTest {

    @get:Rule
    val temp = TemporaryFolder()

    @Test
    fun twoFilesAreSentToThePhoneFoundOnTheLan() {
        NetworkNamespaces("u").use { net ->
            val nsA = net.namespace("a")
            val nsB = net.namespace("b")
            net.link(nsA, "10.231.1.1/24", nsB, "10.231.1.2/24")
            val outA = File(temp.root, "a.txt")
            val outB = File(temp.root, "b.txt")
            val logA = File(temp.root, "a.log")
            val logB = File(temp.root, "b.log")
            val peerA = net.start(nsA, UdpDiscoveryPeer::class.java.name, logA,
                "peer.name" to "甲", "peer.out" to outA.path, "peer.other" to outB.path, "peer.send" to "true")
            val peerB = net.start(nsB, UdpDiscoveryPeer::class.java.name, logB,
                "peer.name" to "乙", "peer.out" to outB.path, "peer.other" to outA.path)
            net.awaitSuccess(peerA, logA)
            net.awaitSuccess(peerB, logB)
            // the sender listed the other phone with its LAN address and name; the bytes arrived
            val sent = outA.readText().trim().lines()
            assertEquals("10.231.1.2 乙", sent.first())
            // drop(1) removes the address line, leaving only the sender's MD5s to compare with the
            // receiver's.
            assertEquals(sent.drop(1), outB.readText().trim().lines())
        }
    }
}
