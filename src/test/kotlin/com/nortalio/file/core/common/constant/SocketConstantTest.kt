/*
 * Each case starts with an emptied MMKV store and the four socket system properties cleared, then
 * sets a property or a stored value and reads the SocketConstant getters directly. The getters are
 * read after every change, which also checks that they look at both sources on each access.
 */
package com.nortalio.file.core.common.constant

import com.nortalio.file.core.base.utils.MMKVUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The pairing server's address: this machine unless a run sets it, a stored setting winning over
 * a system property.
 */
@RunWith(RobolectricTestRunner::class)
class SocketConstantTest {

    /**
     * Only these settings are cleared, so the JVM's other system properties stay as they are.
     */
    private val keys = listOf(
        SocketConstant.KEY_SOCKET_URL, SocketConstant.KEY_SOCKET_PORT,
        SocketConstant.KEY_SOCKET_RELAY_URL, SocketConstant.KEY_SOCKET_RELAY_PORT
    )

    @Before
    fun freshStore() {
        // The store must be initialised before it can be cleared; commit applies the clear before
        // the test reads.
        MMKVUtil.getInstance().init(RuntimeEnvironment.getApplication())
        MMKVUtil.getInstance().mmKv.edit().clear().commit()
        keys.forEach { System.clearProperty(it) }
    }

    @After
    fun clearProperties() {
        // System properties outlive a test in the same JVM, so they are cleared after each case as
        // well as before.
        keys.forEach { System.clearProperty(it) }
    }

    @Test
    fun defaultsAreThisMachine() {
        assertEquals("127.0.0.1", SocketConstant.SOCKET_URL)
        assertEquals("127.0.0.1", SocketConstant.SOCKET_RELAY_URL)
        assertEquals(SocketConstant.DEFAULT_PORT, SocketConstant.SOCKET_PORT)
        assertEquals(SocketConstant.DEFAULT_RELAY_PORT, SocketConstant.SOCKET_RELAY_PORT)
    }

    @Test
    fun systemPropertiesOverrideTheDefaults() {
        // The padded address checks trimming. 70000 exceeds the highest TCP port, 65535, so the
        // relay port falls back to its default.
        System.setProperty(SocketConstant.KEY_SOCKET_URL, " 10.0.2.2 ")
        System.setProperty(SocketConstant.KEY_SOCKET_PORT, "4000")
        System.setProperty(SocketConstant.KEY_SOCKET_RELAY_PORT, "70000")
        assertEquals("10.0.2.2", SocketConstant.SOCKET_URL)
        assertEquals(4000, SocketConstant.SOCKET_PORT)
        assertEquals("an out-of-range port is ignored", SocketConstant.DEFAULT_RELAY_PORT, SocketConstant.SOCKET_RELAY_PORT)
    }

    @Test
    fun storedSettingsWinAndAreReadEachTime() {
        System.setProperty(SocketConstant.KEY_SOCKET_RELAY_URL, "10.0.2.2")
        // The stored address wins over the property set just above it.
        MMKVUtil.getInstance().encode(SocketConstant.KEY_SOCKET_RELAY_URL, "192.168.1.50")
        MMKVUtil.getInstance().encode(SocketConstant.KEY_SOCKET_RELAY_PORT, 5001)
        assertEquals("192.168.1.50", SocketConstant.SOCKET_RELAY_URL)
        assertEquals(5001, SocketConstant.SOCKET_RELAY_PORT)

        // An empty stored address counts as unset, so the property shows through again, read
        // afresh with no cached value.
        MMKVUtil.getInstance().encode(SocketConstant.KEY_SOCKET_RELAY_URL, "")
        assertEquals("10.0.2.2", SocketConstant.SOCKET_RELAY_URL)
    }
}
