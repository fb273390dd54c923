/*
 * Makes two namespaces joined by a link and copies the Python client from test resources into a
 * temporary folder. It starts the phone test class as its own process in one namespace and the
 * script in the other. The phone must succeed first, then the script gets up to a minute, and the
 * output file must hold the two expected lines in order.
 */
package com.nortalio.file.core.common.service

import com.nortalio.file.core.common.utils.socket.NetworkNamespaces
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * A computer asks the phone for access to its files (UDP code 60): refused, then accepted, after
 * which it lists the phone's files over HTTP. The phone (PcAccessPhone, the app) and the computer
 * (pc_access.py) are each in a network namespace, joined by a veth pair (10.231.3.0/24).
 */
class PcAccessTest {

    @get:Rule
    val temp = TemporaryFolder()

    @Test
    fun aComputerIsRefusedThenAllowedToBrowseThePhone() {
        NetworkNamespaces("w").use { net ->
            val phoneNs = net.namespace("a")
            val pcNs = net.namespace("b")
            net.link(phoneNs, "10.231.3.1/24", pcNs, "10.231.3.2/24")
            val out = File(temp.root, "pc.txt")
            val phoneLog = File(temp.root, "phone.log")
            val script = File(temp.root, "pc_access.py").apply {
                writeBytes(PcAccessTest::class.java.getResourceAsStream("/pc/pc_access.py")!!.readBytes())
            }
            val phone = net.start(phoneNs, PcAccessPhone::class.java.name, phoneLog, "pc.out" to out.path)
            // The script gets the phone's address and the output path, and its output and errors
            // go to pc.log.
            val pc = ProcessBuilder("ip", "netns", "exec", pcNs, "python3", script.path, "10.231.3.1", out.path)
                .redirectErrorStream(true).redirectOutput(File(temp.root, "pc.log")).start()
            net.awaitSuccess(phone, phoneLog)
            pc.waitFor(60, TimeUnit.SECONDS)
            // One line per request, in order: first the refused one, then the accepted one with
            // its listing.
            assertEquals(listOf("62", "61 listing"), out.readText().trim().lines())
        }
    }
}
