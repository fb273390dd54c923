// A small stand-in for the hjq TitleBar library's bar style, written from this app's calls: the
// colours a TitleBar takes when it is created (see TitleBar.setDefaultStyle).
package com.hjq.bar;

public interface ITitleBarStyle {

    int getBackgroundColor();

    /** Colour of the title, the left and right texts and the back arrow. */
    int getTextColor();

    int getLineColor();
}
