// A small stand-in for the AndroidAutoSize library's AutoSizeCompat, written from this app's
// calls. The library rescales the Resources' display density so that the design width fills the
// screen; this stand-in keeps the Resources as they are (the system density), so sizes in dp
// come out as Android defines them.
package me.jessyan.autosize;

import android.content.res.Resources;

public final class AutoSizeCompat {

    private AutoSizeCompat() {
    }

    public static void autoConvertDensityOfGlobal(Resources resources) {
    }
}
