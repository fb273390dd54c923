/*
 * Runs CodePairingPeer in its own JVM inside a fresh network namespace with one LAN address. The
 * test fails unless that run exits with status 0, and use removes the namespace afterwards.
 */
package com.nortalio.file.core.common.utils.socket

import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File

/**
 * Receiving by typing the other phone's eight-digit code: runs CodePairingPeer (both phones and the
 * pairing server stand-in) in a network namespace whose LAN address is 10.231.2.1, as a phone on
 * Wi-Fi has one.
 */
class CodePairingTest {

    @get:Rule
    val temp = TemporaryFolder()

    @Test
    fun typingTheEightDigitCodeReceivesTheFiles() {
        NetworkNamespaces("c").use { net ->
            val ns = net.namespace("p")
            net.lan(ns, "10.231.2.1/24")
            val log = File(temp.root, "peer.log")
            // The peer's output goes to peer.log, which awaitSuccess quotes when the peer fails.
            val peer = net.start(ns, CodePairingPeer::class.java.name, log)
            net.awaitSuccess(peer, log)
        }
    }
}
