// A small stand-in for the hjq TitleBar library's NightBarStyle, written from this app's calls:
// black bar, light text and back arrow.
package com.hjq.bar.style;

import com.hjq.bar.ITitleBarStyle;

public class NightBarStyle implements ITitleBarStyle {

    @Override
    public int getBackgroundColor() {
        return 0xFF000000;
    }

    @Override
    public int getTextColor() {
        return 0xCCFFFFFF;
    }

    @Override
    public int getLineColor() {
        return 0xFF333333;
    }
}
