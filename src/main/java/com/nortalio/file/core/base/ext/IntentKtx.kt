/*
 * Builds an explicit Intent aimed at a Context subclass, using the application context.
 */
package com.nortalio.file.core.base.ext

import android.content.Context
import android.content.Intent
import com.nortalio.file.core.base.BaseApplication
import kotlin.reflect.KClass

fun <T : Context> KClass<T>.createIntent(): Intent {
    return Intent(BaseApplication.application, java)
}
