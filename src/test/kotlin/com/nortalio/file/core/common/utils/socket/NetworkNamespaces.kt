/*
 * Builds Linux network namespaces with the ip command and gives them addresses or links between
 * them. It starts a JUnit class in a new JVM inside a namespace, and on close deletes every
 * namespace it made. The ip helper fails the test on any non-zero exit or on a call that runs
 * longer than 30 seconds. Names combine the tag, a suffix and the current process id modulo
 * 100000, so concurrent test JVMs on one host use different names.
 */
package com.nortalio.file.core.common.utils.socket

import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Network namespaces made by the test (iproute2, as root) for the jobs that need a LAN: each peer
 * of the app runs in its own JVM (a JUnit class run by JUnitCore) inside its own namespace, so
 * its broadcasts and addresses stay there.
 */
class NetworkNamespaces(private val tag: String) : AutoCloseable {

    /**
     * Every namespace created, in order. close deletes them all, and any veth inside a namespace
     * goes with it.
     */
    private val made = mutableListOf<String>()

    private fun ip(vararg args: String) {
        // Errors are merged into the same stream, so the failure message shows everything ip
        // printed.
        val process = ProcessBuilder(listOf("ip") + args).redirectErrorStream(true).start()
        // All output is read before waiting, so a full pipe cannot stall the process.
        val output = process.inputStream.bufferedReader().readText()
        if (!process.waitFor(30, TimeUnit.SECONDS) || process.exitValue() != 0) {
            fail("ip ${args.joinToString(" ")} failed (root and iproute2 are needed): $output")
        }
    }

    /**
     * For example, tag c, suffix p and pid 1234567 give hcp34567.
     */
    private fun name(suffix: String) = "h$tag$suffix${ProcessHandle.current().pid() % 100000}"

    /** A namespace with lo up; returns its name. */
    fun namespace(suffix: String): String {
        val ns = name(suffix)
        ip("netns", "add", ns)
        made += ns
        ip("-n", ns, "link", "set", "lo", "up")
        return ns
    }

    /** One interface with [address] (CIDR) in [ns], alone on its link (a veth pair kept inside). */
    fun lan(ns: String, address: String) {
        // Both ends are created inside ns and both are set up, since a veth end carries traffic
        // only while its peer is up.
        ip("-n", ns, "link", "add", "lan0", "type", "veth", "peer", "name", "lan1")
        ip("-n", ns, "addr", "add", address, "dev", "lan0")
        ip("-n", ns, "link", "set", "lan0", "up")
        ip("-n", ns, "link", "set", "lan1", "up")
    }

    /** Two namespaces joined by a veth pair, broadcasts routed onto it. */
    fun link(nsA: String, addressA: String, nsB: String, addressB: String) {
        // The veth names use the same scheme as namespaces, so they are unique to this test
        // process.
        val a = name("va")
        val b = name("vb")
        ip("link", "add", a, "type", "veth", "peer", "name", b)
        ip("link", "set", a, "netns", nsA)
        ip("link", "set", b, "netns", nsB)
        ip("-n", nsA, "addr", "add", addressA, "dev", a)
        ip("-n", nsB, "addr", "add", addressB, "dev", b)
        ip("-n", nsA, "link", "set", a, "up")
        ip("-n", nsB, "link", "set", b, "up")
        // Each side routes everything over its link, because neither namespace has any other
        // interface besides lo.
        ip("-n", nsA, "route", "add", "default", "dev", a)
        ip("-n", nsB, "route", "add", "default", "dev", b)
    }

    /** Starts [testClass] (a Robolectric JUnit class) in a JVM inside [ns]. */
    fun start(ns: String, testClass: String, log: File, vararg properties: Pair<String, String>): Process {
        // Prefers the test class path that Surefire reports and falls back to java.class.path when
        // that is missing or blank.
        val classPath = System.getProperty("surefire.test.class.path")?.takeIf { it.isNotBlank() }
            ?: System.getProperty("java.class.path")
        val java = File(System.getProperty("java.home"), "bin/java").path
        // ip netns exec runs the child JVM inside ns. Extra properties go in as -D options ahead
        // of the class path.
        val command = mutableListOf("ip", "netns", "exec", ns, java, "-Xmx1g",
            "-Drobolectric.usePreinstrumentedJars=false")
        properties.forEach { (key, value) -> command += "-D$key=$value" }
        // JUnitCore exits with status 0 only when all of the class's tests pass, and awaitSuccess
        // relies on that.
        command += listOf("-cp", classPath, "org.junit.runner.JUnitCore", testClass)
        // The child runs in the current working directory, with its output and errors both written
        // to log.
        return ProcessBuilder(command)
            .directory(File(System.getProperty("user.dir")))
            .redirectErrorStream(true)
            .redirectOutput(log)
            .start()
    }

    fun awaitSuccess(process: Process, log: File, timeoutSeconds: Long = 240) {
        // A peer still running after the timeout is killed, and the last 4,000 characters of its
        // log are reported.
        if (!process.waitFor(timeoutSeconds, TimeUnit.SECONDS)) {
            process.destroyForcibly()
            fail("the peer did not finish:\n${log.readText().takeLast(4000)}")
        }
        // Up to ten log lines that mention a timeout or an error head the message, followed by the
        // end of the log.
        val failure = log.readLines().filter { "timed out" in it || "Error" in it }.take(10).joinToString("\n")
        assertEquals("the peer failed:\n$failure\n${log.readText().takeLast(4000)}", 0, process.exitValue())
    }

    override fun close() {
        // Each delete is wrapped so that one failure does not leave the remaining namespaces
        // behind.
        made.forEach { runCatching { ip("netns", "del", it) } }
    }
}
