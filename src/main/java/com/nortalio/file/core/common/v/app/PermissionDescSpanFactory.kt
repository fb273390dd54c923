/*
 * For any regex match it receives, returns a new HighlightSpan that shows the text bold in the app
 * text color, with PermissionDescClickAction as its click handler. The match itself is ignored, so
 * every match gets an identical span.
 */
package com.nortalio.file.core.common.v.app

import android.graphics.Typeface
import com.drake.spannable.span.HighlightSpan
import com.nortalio.file.core.base.R
import com.nortalio.file.core.base.ext.getColor
import kotlin.text.MatchResult

object PermissionDescSpanFactory : Function1<MatchResult, Any?> {
    override fun invoke(match: MatchResult): Any? {
        return HighlightSpan(
            getColor(R.color.app_text_color),
            Typeface.defaultFromStyle(Typeface.BOLD),
            PermissionDescClickAction
        )
    }

}
