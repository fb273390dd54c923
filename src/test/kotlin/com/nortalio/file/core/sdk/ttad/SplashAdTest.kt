package com.nortalio.file.core.sdk.ttad

import android.app.Application
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.CommonApplication
import com.nortalio.file.core.common.utils.advertise.TTSplashAdvEngine
import com.nortalio.file.core.sdk.ttad.config.SplashAdvConfig
import com.nortalio.file.core.sdk.ttad.hlper.TTAdSplashHelper
import com.nortalio.file.feature.home.v.activity.MainActivity
import com.nortalio.file.v.activity.SplashActivity
import com.nortalio.file.v.activity.StartTestSupport
import com.nortalio.file.v.activity.StartTestSupport.nextStarted
import com.nortalio.file.v.activity.StartTestSupport.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The cold-start splash ad and the hot-start splash, with the ad SDK's stand-in. */
@RunWith(RobolectricTestRunner::class)
class SplashAdTest {

    private lateinit var app: Application

    /** Every splash-ad request that reaches the engine, with whether it was a hot start. */
    private val requests = mutableListOf<SplashAdvConfig>()

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        StartTestSupport.setUp(app)
    }

    /** The terms were agreed and the guide seen on an earlier run; this is the next process start. */
    private fun restartAfterFirstRun(startCount: Int) {
        MMKVUtil.getInstance().encode("key_is_agree_protocol", true)
        MMKVUtil.getInstance().encode("key_is_display_guide", true)
        MMKVUtil.getInstance().encode("key_statistics_start_count", startCount)
        CommonApplication.mCommonApplication.initByFrontDesk().forEach { it() }
        val engine = TTSplashAdvEngine()
        TTAdSplashHelper.setSplashAdvEngine(object : ISplashAdvEngine {
            override fun showSplashAdv(config: SplashAdvConfig) {
                requests += config
                engine.showSplashAdv(config)
            }
        })
    }

    @Test
    fun fromTheFifthStartTheSplashAsksForAnAdGetsNoneAndGoesToMain() {
        restartAfterFirstRun(startCount = 3)
        val fourth = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        settle(800)
        assertTrue("4th start asks for no ad", requests.isEmpty())
        assertEquals(MainActivity::class.java.name, nextStarted(fourth).component!!.className)

        val fifth = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        settle(1200)
        assertEquals(1, requests.size)
        assertEquals(MainActivity::class.java.name, nextStarted(fifth).component!!.className)
        assertEquals(0L, MMKVUtil.getInstance().mmKv.decodeLong("key_adv_display_last_time", 0L))
    }

    @Test
    fun returningToTheAppAsksForTheHotStartAdUnderTheSameRule() {
        restartAfterFirstRun(startCount = 5)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle(300)
        assertTrue(requests.isEmpty())

        // to the background and back: no ad shown in the last 300 s, so one is asked for
        main.pause().stop()
        main.restart().start().resume()
        settle(600)
        assertEquals(1, requests.size)

        // an ad shown a minute ago: returning again asks for none
        MMKVUtil.getInstance().encode("key_adv_display_last_time", System.currentTimeMillis() - 60_000L)
        main.pause().stop()
        main.restart().start().resume()
        settle(600)
        assertEquals(1, requests.size)
    }
}
