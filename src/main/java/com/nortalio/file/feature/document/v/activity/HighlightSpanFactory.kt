/*
 * For each regex match, builds a bold highlight span in the app text color, with
 * PermissionDescViewAction as its click action; the matched text itself is not read.
 */
package com.nortalio.file.feature.document.v.activity

import android.graphics.Typeface
import com.drake.spannable.span.HighlightSpan
import com.nortalio.file.core.base.R
import com.nortalio.file.core.base.ext.getColor
import kotlin.text.MatchResult

internal object HighlightSpanFactory : (MatchResult) -> Any? {
    override fun invoke(text: MatchResult): Any = HighlightSpan(
        getColor(R.color.app_text_color),
        Typeface.defaultFromStyle(Typeface.BOLD),
        PermissionDescViewAction
    )

}
