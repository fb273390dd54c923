package com.nortalio.file.core.common.utils.remote

import com.nortalio.file.core.base.ext.toEditable
import com.nortalio.file.core.common.utils.socket.TransferTestSupport
import com.nortalio.file.feature.document.v.fragment.RemoteFtpFragment
import org.apache.ftpserver.FtpServer
import org.apache.ftpserver.FtpServerFactory
import org.apache.ftpserver.impl.DefaultFtpServer
import org.apache.ftpserver.listener.ListenerFactory
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory
import org.apache.ftpserver.usermanager.impl.BaseUser
import org.apache.ftpserver.usermanager.impl.WritePermission
import org.junit.Assert.fail
import org.junit.Assume.assumeTrue
import java.io.File
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.nio.file.Files
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The servers the remote-file tests talk to, all on 127.0.0.1:
 * - FTP: an Apache FtpServer started here on a free port;
 * - SMB: the samba share named by the setting `smb.test.url` (system property) or `SMB_TEST_URL`
 *   (environment), e.g. smb://user:pass@127.0.0.1:445/share/; without it, Debian's samba is
 *   started here (installed with apt-get when missing) with a share and a user made for the tests;
 * - WebDAV: the server named by `webdav.test.url` / `WEBDAV_TEST_URL`, e.g.
 *   http://user:pass@127.0.0.1:8080/; without it, `rclone serve webdav` is started here on a free port.
 */
object RemoteTestHosts {

    fun setting(property: String, env: String): String? =
        System.getProperty(property)?.takeIf { it.isNotBlank() } ?: System.getenv(env)?.takeIf { it.isNotBlank() }

    fun freePort(): Int = ServerSocket(0).use { it.localPort }

    private fun isListening(port: Int): Boolean = try {
        Socket().use { it.connect(InetSocketAddress("127.0.0.1", port), 500); true }
    } catch (e: Exception) {
        false
    }

    private fun waitForPort(port: Int, process: Process?, what: String) {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            if (isListening(port)) return
            if (process != null && !process.isAlive) break
            Thread.sleep(100)
        }
        fail("$what did not start on 127.0.0.1:$port")
    }

    private fun run(vararg command: String, input: String? = null): Int {
        val process = ProcessBuilder(*command).redirectErrorStream(true).start()
        input?.let { process.outputStream.use { out -> out.write(it.toByteArray()) } }
        process.inputStream.readBytes()
        return if (process.waitFor(300, TimeUnit.SECONDS)) process.exitValue() else -1
    }

    private fun hasCommand(name: String) = run("sh", "-c", "command -v $name") == 0

    private fun aptInstall(vararg packages: String) {
        run("sh", "-c", "apt-get install -y --no-install-recommends ${packages.joinToString(" ")} || " +
                "(apt-get update && apt-get install -y --no-install-recommends ${packages.joinToString(" ")})")
    }

    // ---------------------------------------------------------------- FTP

    class Ftp(val port: Int, val user: String, val password: String, val home: File, private val server: FtpServer) {
        fun stop() = server.stop()
        fun connections() = (server as DefaultFtpServer).serverContext.ftpStatistics.currentConnectionNumber
    }

    fun startFtp(user: String = "ftpuser", password: String = "ftppass"): Ftp {
        val home = Files.createTempDirectory("ftp-home").toFile()
        val port = freePort()
        val factory = FtpServerFactory()
        factory.addListener("default", ListenerFactory().apply {
            serverAddress = "127.0.0.1"
            this.port = port
        }.createListener())
        val userManager = PropertiesUserManagerFactory().createUserManager()
        userManager.save(BaseUser().apply {
            name = user
            this.password = password
            homeDirectory = home.absolutePath
            authorities = listOf(WritePermission())
        })
        factory.userManager = userManager
        val server = factory.createServer()
        server.start()
        return Ftp(port, user, password, home, server)
    }

    /** Fills the FTP connect [form] for [server] (with [password]) and taps its connect button. */
    fun connectForm(form: RemoteFtpFragment, server: Ftp, password: String = server.password) = form.mBinding.apply {
        includeHost.itemInputEdit.text = "127.0.0.1".toEditable()
        includePort.itemInputEdit.text = server.port.toString().toEditable()
        includeAccount.itemInputEdit.text = server.user.toEditable()
        includePasswd.itemInputEdit.text = password.toEditable()
        click(btnConnect)
    }

    // ---------------------------------------------------------------- SMB

    class Smb(val host: String, val port: Int, val user: String, val password: String, val share: String) {
        /** smb://user:pass@host:port/ as the app builds it */
        val serverUrl get() = "smb://$user:$password@$host:$port/"
        val shareUrl get() = "$serverUrl$share/"
    }

    private var smb: Smb? = null

    @Synchronized
    fun smb(): Smb {
        smb?.let { return it }
        val configured = setting("smb.test.url", "SMB_TEST_URL")
        val host = if (configured != null) {
            val uri = java.net.URI(configured)
            val (user, pass) = (uri.userInfo ?: ":").split(":", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            Smb(uri.host, if (uri.port == -1) 445 else uri.port, user, pass, uri.path.trim('/'))
        } else {
            startSamba()
        }
        smb = host
        return host
    }

    /** Starts smbd on 127.0.0.1:445 with the share "share" and the user smbtest (needs root). */
    private fun startSamba(): Smb {
        val port = 445
        val result = Smb("127.0.0.1", port, "smbtest", "smbpass1", "share")
        if (isListening(port)) return result
        if (!hasCommand("smbd")) aptInstall("samba")
        assumeTrue("samba is not available", hasCommand("smbd"))
        val dir = Files.createTempDirectory("smb-test").toFile()
        // the samba user must be able to reach the share inside it
        dir.setReadable(true, false)
        dir.setExecutable(true, false)
        listOf("private", "lock", "state", "cache", "pid", "ncalrpc", "share").forEach { File(dir, it).mkdirs() }
        File(dir, "share").setWritable(true, false)
        val conf = File(dir, "smb.conf")
        conf.writeText(
            """
            [global]
              server role = standalone server
              smb ports = $port
              interfaces = 127.0.0.1
              bind interfaces only = yes
              private dir = $dir/private
              lock directory = $dir/lock
              state directory = $dir/state
              cache directory = $dir/cache
              pid directory = $dir/pid
              ncalrpc dir = $dir/ncalrpc
              log file = $dir/log.%m
              passdb backend = tdbsam:$dir/private/passdb.tdb
              map to guest = never
              disable netbios = yes
              load printers = no
              printcap name = /dev/null
              disable spoolss = yes
            [share]
              path = $dir/share
              read only = no
              valid users = ${result.user}
              create mask = 0666
              directory mask = 0777
            """.trimIndent()
        )
        if (run("id", result.user) != 0) run("useradd", "-M", "-s", "/usr/sbin/nologin", result.user)
        run("smbpasswd", "-c", conf.path, "-s", "-a", result.user, input = "${result.password}\n${result.password}\n")
        // its own session: when smbd stops it signals its whole process group
        val process = ProcessBuilder("setsid", "smbd", "-s", conf.path, "--foreground", "--no-process-group")
            .redirectErrorStream(true).redirectOutput(File(dir, "smbd.out")).start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        waitForPort(port, process, "smbd")
        return result
    }

    // ---------------------------------------------------------------- WebDAV

    class WebDav(val host: String, val port: Int, val user: String, val password: String) {
        /** http://user:pass@host:port/ as RemoteWebdavFragment builds it */
        val url get() = "http://$user:$password@$host:$port/"
        val plainUrl get() = "http://$host:$port/"
    }

    private var webDav: WebDav? = null

    @Synchronized
    fun webDav(): WebDav =
        webDav ?: (configuredWebDav("webdav.test.url", "WEBDAV_TEST_URL") ?: startRclone()).also { webDav = it }

    /** A server that already runs, named by the setting as http://user:pass@host:port/. */
    private fun configuredWebDav(property: String, env: String): WebDav? = setting(property, env)?.let { configured ->
        val uri = java.net.URI(configured)
        val (user, pass) = (uri.userInfo ?: ":").split(":", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        WebDav(uri.host, if (uri.port == -1) 80 else uri.port, user, pass)
    }

    private fun startRclone(): WebDav {
        if (!hasCommand("rclone")) aptInstall("rclone")
        assumeTrue("rclone is not available", hasCommand("rclone"))
        val root = Files.createTempDirectory("webdav-root").toFile()
        val port = freePort()
        val result = WebDav("127.0.0.1", port, "davuser", "davpass")
        val process = ProcessBuilder(
            "rclone", "serve", "webdav", root.path, "--addr", "127.0.0.1:$port",
            "--user", result.user, "--pass", result.password
        ).redirectErrorStream(true).redirectOutput(File(root.parentFile, "rclone-$port.out")).start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        waitForPort(port, process, "rclone serve webdav")
        return result
    }

    /**
     * Apache's mod_dav (Debian's apache2, installed with apt-get when missing) on a free port: its
     * PROPFIND answer names the live properties with another prefix (lp1:) and sends no displayname.
     * The setting `webdav.apache.test.url` / `WEBDAV_APACHE_TEST_URL` names one that already runs.
     */
    private var apacheDav: WebDav? = null

    @Synchronized
    fun apacheWebDav(): WebDav =
        apacheDav ?: (configuredWebDav("webdav.apache.test.url", "WEBDAV_APACHE_TEST_URL") ?: startApache()).also { apacheDav = it }

    private fun startApache(): WebDav {
        if (!hasCommand("apache2")) aptInstall("apache2")
        assumeTrue("apache2 is not available", hasCommand("apache2"))
        val dir = Files.createTempDirectory("apache-dav").toFile()
        val root = File(dir, "root").apply { mkdirs() }
        listOf(dir, root).forEach { it.setWritable(true, false); it.setExecutable(true, false); it.setReadable(true, false) }
        val port = freePort()
        val result = WebDav("127.0.0.1", port, "davuser", "davpass")
        val sha1 = java.security.MessageDigest.getInstance("SHA-1").digest(result.password.toByteArray())
        File(dir, "htpasswd").writeText("${result.user}:{SHA}${java.util.Base64.getEncoder().encodeToString(sha1)}\n")
        val conf = File(dir, "httpd.conf")
        conf.writeText(
            """
            ServerRoot "/usr/lib/apache2"
            ServerName 127.0.0.1
            Listen 127.0.0.1:$port
            PidFile $dir/httpd.pid
            ErrorLog $dir/error.log
            LoadModule mpm_prefork_module modules/mod_mpm_prefork.so
            LoadModule authz_core_module modules/mod_authz_core.so
            LoadModule authz_user_module modules/mod_authz_user.so
            LoadModule authn_core_module modules/mod_authn_core.so
            LoadModule authn_file_module modules/mod_authn_file.so
            LoadModule auth_basic_module modules/mod_auth_basic.so
            LoadModule dav_module modules/mod_dav.so
            LoadModule dav_fs_module modules/mod_dav_fs.so
            User nobody
            Group nogroup
            DAVLockDB $dir/lockdb
            DocumentRoot $root
            <Directory $root>
              Dav On
              AuthType Basic
              AuthName dav
              AuthUserFile $dir/htpasswd
              Require valid-user
            </Directory>
            """.trimIndent()
        )
        // its own session: at shutdown apache signals its whole process group
        val process = ProcessBuilder("setsid", "apache2", "-f", conf.path, "-DFOREGROUND")
            .redirectErrorStream(true).redirectOutput(File(dir, "apache.out")).start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        waitForPort(port, process, "apache2 (mod_dav)")
        return result
    }

    // ---------------------------------------------------------------- clicking

    /** Clicks [view]; the app's no-repeat guard is shared by every view, so a click of an earlier test must not swallow it. */
    fun click(view: android.view.View) {
        com.nortalio.file.core.base.ext.lastClickTime = 0L
        view.performClick()
    }

    // ---------------------------------------------------------------- waiting

    /** Runs [block] off the main thread, as the screens start the helpers' suspend calls. */
    fun io(block: suspend CoroutineScope.() -> Unit) {
        CoroutineScope(Dispatchers.IO).launch(block = block)
    }

    /** Runs the main looper (and its clock) until [done] holds, for at most [seconds]. */
    fun waitUntil(seconds: Long = 30, what: String = "the remote call", done: () -> Boolean) =
        TransferTestSupport.await(what, seconds * 1000, done)
}
