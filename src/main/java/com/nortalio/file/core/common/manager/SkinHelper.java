/*
 * Registers three QMUI skins, picks one at startup from a stored theme index and the system night
 * mode, and later switches or reads the current skin.
 */
package com.nortalio.file.core.common.manager;

import android.content.Context;
import android.content.res.Configuration;

import com.nortalio.file.core.base.BaseApplication;
import com.nortalio.file.core.common.R;
import com.nortalio.file.core.common.v.app.AppConfig;
import com.qmuiteam.qmui.skin.QMUISkinManager;

public class SkinHelper {
    public static void applySkin(int skinIndex) {
        QMUISkinManager.defaultInstance(BaseApplication.appContext).changeSkin(skinIndex);
        // The chosen index is also stored in AppPreferences, while initSkin reads its start value
        // from AppConfig.
        AppPreferences.getInstance(BaseApplication.appContext).setAppSkinIndex(skinIndex);
    }

    public static int getSkinIndex() {
        int index = QMUISkinManager.defaultInstance(BaseApplication.appContext).getCurrentSkin();
        return index;
    }

    public static void initSkin(final Context context) {
        final QMUISkinManager skinManager = QMUISkinManager.defaultInstance(context);
        skinManager.addSkin(1, R.style.AppTheme_default);
        skinManager.addSkin(2, R.style.AppTheme_dark);
        skinManager.addSkin(3, R.style.AppTheme_light);

        int uiMode = context.getResources().getConfiguration().uiMode;
        boolean isNight = (uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;

        int storeSkinIndex = AppConfig.INSTANCE.getModeThemeIndex();
        System.out.println("storeSkinIndex:" + (storeSkinIndex) + (isNight));
        // Outside night mode only a stored 2 is kept and any other index gives 1; in night mode
        // the stored index is used as is, so a stored 3 gives 1 by day and 3 by night.
        if (!isNight && storeSkinIndex == 2) {
            skinManager.changeSkin(2);
        } else if (!isNight && storeSkinIndex != 2) {
            skinManager.changeSkin(1);
        } else {
            skinManager.changeSkin(storeSkinIndex);
        }
    }
}
