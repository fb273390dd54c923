/*
 * Each case reaches the service the way the app does. share() opens the transfer sheet on a folder
 * and taps WiFi. It then builds WifiTransferActivity from the intent the sheet launched and starts
 * WebService from the intent that activity recorded. Requests go through OkHttp to
 * WebService.currentPort on loopback, and each case destroys the service at the end.
 */
package com.nortalio.file.core.common.service

import com.nortalio.file.core.common.R
import com.nortalio.file.core.common.utils.socket.TransferTestSupport
import com.nortalio.file.feature.document.v.activity.DocumentScreens
import com.nortalio.file.feature.document.v.activity.DocumentScreens.tapInDialog
import com.nortalio.file.feature.document.v.activity.WifiTransferActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.IOException
import java.net.URLEncoder

/**
 * WiFi 传输: the folder chosen on the phone (the one the documents tab shows) is served over HTTP,
 * as a browser on the same network would use it (here on 127.0.0.1).
 */
@RunWith(RobolectricTestRunner::class)
class WebServiceTest {

    /**
     * Redirects are not followed, so the test sees the upload's 303 itself.
     */
    private val http = OkHttpClient.Builder().followRedirects(false).build()

    private fun get(url: String) = http.newCall(Request.Builder().url(url).build()).execute()

    private val app get() = RuntimeEnvironment.getApplication()

    // documents tab in [folder] → 传输 → WiFi传输: WifiTransferActivity starts the service on that folder
    private fun share(folder: File): org.robolectric.android.controller.ServiceController<WebService> {
        TransferTestSupport.initStore()
        TransferTestSupport.openTransferSheet(folder)
        tapInDialog(R.id.btnWiFi)
        Robolectric.buildActivity(WifiTransferActivity::class.java, TransferTestSupport.nextScreen(WifiTransferActivity::class.java)).setup()
        val started = shadowOf(app).nextStartedService
        // The recorded start must name WebService, so the service under test is the one the screen
        // asked for.
        assertEquals(WebService::class.java.name, started.component?.className)
        // startCommand(0, 1) passes flags 0 and start id 1.
        return Robolectric.buildService(WebService::class.java, started).create().startCommand(0, 1)
    }

    @Test
    fun aSharedFolderIsListedDownloadedAndUploadedTo() {
        val folder = DocumentScreens.folder("共享")
        File(folder, "照片.jpg").writeBytes(ByteArray(50_000) { it.toByte() })
        File(folder, "资料").mkdirs()
        File(folder, "资料/说明.txt").writeText("hello")
        val service = share(folder)
        // currentPort is read only after the service has started.
        val base = "http://127.0.0.1:${WebService.currentPort}"

        get("$base/").use { page ->
            assertEquals(200, page.code)
            val html = page.body!!.string()
            // Folders are listed with a trailing slash, as in 资料/.
            assertTrue(html, html.contains("照片.jpg") && html.contains("资料/"))
        }
        get("$base/${enc("资料")}/").use { assertTrue(it.body!!.string().contains("说明.txt")) }
        get("$base/${enc("照片.jpg")}").use { file ->
            assertEquals(200, file.code)
            assertArrayEquals(File(folder, "照片.jpg").readBytes(), file.body!!.bytes())
        }
        get("$base/..%2f..%2f").use { assertTrue(it.code == 403 || it.code == 404) }

        // a browser uploads into the folder it shows
        val upload = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", "upload.bin", ByteArray(10_000) { 7 }.toRequestBody("application/octet-stream".toMediaType()))
            .build()
        // Posting to a folder's URL stores the file in that folder, and the server answers with
        // 303.
        http.newCall(Request.Builder().url("$base/${enc("资料")}/").post(upload).build()).execute().use {
            assertEquals(303, it.code)
        }
        assertArrayEquals(ByteArray(10_000) { 7 }, File(folder, "资料/upload.bin").readBytes())
        service.destroy()
    }

    @Test
    fun anUploadKeepsItsNonAsciiName() {
        val folder = DocumentScreens.folder("共享")
        val service = share(folder)
        // as a browser sends it: the name in UTF-8, no charset in the request's Content-Type
        val upload = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", "上传-预算.csv", "a,b".toRequestBody("text/csv".toMediaType()))
            .build()
        // The folder must then hold exactly one entry with the decoded name, neither mangled nor
        // stored beside another file.
        http.newCall(Request.Builder().url("http://127.0.0.1:${WebService.currentPort}/").post(upload).build()).execute().close()
        assertEquals(listOf("上传-预算.csv"), folder.list()!!.toList())
        service.destroy()
    }

    @Test
    fun stoppingTheSharingClosesTheServer() {
        val service = share(DocumentScreens.folder("共享"))
        val base = "http://127.0.0.1:${WebService.currentPort}"
        get("$base/").use { assertEquals(200, it.code) }

        // WifiTransferActivity's close: stop sharing
        WebService.stop(app)
        assertEquals(WebService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
        service.destroy()
        // Destroying the service resets currentPort to 0.
        assertEquals(0, WebService.currentPort)
        // A new request to the old port must now fail with an IOException.
        try {
            get("$base/").close()
            fail("the folder is still served")
        } catch (expected: IOException) {
        }
    }

    /**
     * URLEncoder encodes for forms and turns spaces into "+"; swapping those for %20 makes a path
     * segment, so "a b" becomes a%20b.
     */
    private fun enc(segment: String) = URLEncoder.encode(segment, "UTF-8").replace("+", "%20")
}
