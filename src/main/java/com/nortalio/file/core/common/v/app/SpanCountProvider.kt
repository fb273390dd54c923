/*
 * Supplies a fixed span count of 3 each time it is invoked.
 */
package com.nortalio.file.core.common.v.app

private object SpanCountProvider : Function0<Int> {
    override fun invoke(): Int {
        return 3
    }
}
