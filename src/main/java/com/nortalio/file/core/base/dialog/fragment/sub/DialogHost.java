/*
 * One method: the host dialog supplies the Context its delegate builds views with.
 */
package com.nortalio.file.core.base.dialog.fragment.sub;

import android.content.Context;

/**
 * The dialog a DialogDelegate works for; gives the delegate the context to build the view with.
 */
public interface DialogHost {
    Context getContext();
}
