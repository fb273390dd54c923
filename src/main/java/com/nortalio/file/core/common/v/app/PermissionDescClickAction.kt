/*
 * Click handler for the permission description highlight spans; a click does nothing.
 */
package com.nortalio.file.core.common.v.app

import android.view.View

object PermissionDescClickAction : Function1<View, Unit> {
    override fun invoke(it: View) {
    }
}
