// A small stand-in for the hjq TitleBar library's LightBarStyle, written from this app's calls:
// white bar, dark text and back arrow.
package com.hjq.bar.style;

import com.hjq.bar.ITitleBarStyle;

public class LightBarStyle implements ITitleBarStyle {

    @Override
    public int getBackgroundColor() {
        return 0xFFFFFFFF;
    }

    @Override
    public int getTextColor() {
        return 0xFF222222;
    }

    @Override
    public int getLineColor() {
        return 0xFFECECEC;
    }
}
