/*
 * Opens MainActivity on the settings page, at pager position 3 with fragment tag "f3", and checks
 * two settings. The dark mode switch is read back through the container's background colour and
 * the user name's text colour, compared with the colour resources of each skin, along with
 * SkinHelper's index and the stored MMKV keys. The transfer name dialog's text must appear in the
 * settings row and as the start of AppConfig.getTransferName().
 */
package com.nortalio.file.feature.home.v.fragment

import android.graphics.drawable.ColorDrawable
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.manager.SkinHelper
import com.nortalio.file.core.common.v.app.AppConfig
import com.nortalio.file.feature.home.R
import com.nortalio.file.feature.home.v.activity.MainActivity
import com.nortalio.file.v.activity.StartTestSupport
import com.nortalio.file.v.activity.StartTestSupport.click
import com.nortalio.file.v.activity.StartTestSupport.idle
import com.nortalio.file.v.activity.StartTestSupport.settle
import com.nortalio.file.v.activity.StartTestSupport.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** The settings tab. */
@RunWith(RobolectricTestRunner::class)
class SettingFragmentTest {

    private lateinit var main: MainActivity
    private lateinit var settings: SettingFragment

    @Before
    fun setUp() {
        StartTestSupport.setUp(RuntimeEnvironment.getApplication())
        MMKVUtil.getInstance().encode("key_is_agree_protocol", true)
        MMKVUtil.getInstance().encode("key_is_display_guide", true)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.mBinding.vpHome.setCurrentItem(3, false)
        settle(300)
        settings = main.supportFragmentManager.findFragmentByTag("f3") as SettingFragment
    }

    /** The screen's background and the user name's text colour, as the skin left them. */
    private fun colours() = listOf(
        (main.mContainerBinding.root.background as ColorDrawable).color,
        settings.mBinding.tvUserName.currentTextColor
    )

    /**
     * Resolves two colour resources against the activity, giving the values the skin should
     * produce.
     */
    private fun colours(background: Int, text: Int) =
        listOf(ContextCompat.getColor(main, background), ContextCompat.getColor(main, text))

    @Test
    fun darkModeSwitchChangesTheSkin() {
        // Skin 1 is applied first so the test starts from the light colours whatever an earlier
        // test left.
        SkinHelper.applySkin(1)
        val light = colours(R.color.app_window_background_color, R.color.app_text_color)
        assertEquals(light, colours())
        tap(settings.mBinding.btnDarkMode)
        assertEquals(colours(R.color.app_dark_window_background_color, R.color.app_dark_text_color), colours())

        // One tap moves the skin index from 1 to 2. It also stores 2 under the theme index key and
        // true under the theme mode key. The decodeInt default of 0 means a missing key fails the
        // check.
        assertEquals(2, SkinHelper.getSkinIndex())
        assertEquals("深色模式", settings.mBinding.tvDarkModeDesc.text.toString())
        assertEquals(2, MMKVUtil.getInstance().mmKv.decodeInt("key_theme_mode_index", 0))
        assertTrue(MMKVUtil.getInstance().mmKv.decodeBool("key_theme_mode", false))

        // A second tap returns to index 1 and the light colours.
        tap(settings.mBinding.btnDarkMode)
        assertEquals(1, SkinHelper.getSkinIndex())
        assertEquals(light, colours())
    }

    @Test
    fun theTransferNameIsUsedAsTheDeviceName() {
        tap(settings.mBinding.rlTransferName)
        // The latest dialog is the one the transfer name row just opened; its name field takes the
        // new text.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.etInputName)!!.setText("书房电脑")
        click(dialog.window!!.decorView, "确定")

        // The row shows the typed name as entered.
        assertEquals("书房电脑", settings.mBinding.tvTransferName.text.toString())
        // the name the device announces to others (UDP presence reply, WebRTC sign-in)
        assertTrue(AppConfig.getTransferName().startsWith("书房电脑,"))
    }
}
