/*
 * Supplies a constant span count of 3 on every call.
 */
package com.nortalio.file.feature.document.v.activity

internal object SpanCountProvider : () -> Int {

    override fun invoke(): Int = 3
}
