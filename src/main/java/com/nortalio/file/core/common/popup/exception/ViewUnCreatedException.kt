/*
 * Exception for a view that has not been created, with the usual message and cause constructors.
 */
package com.nortalio.file.core.common.popup.exception

class ViewUnCreatedException : Exception {
    constructor()
    constructor(message: String?) : super(message)
    constructor(message: String?, cause: Throwable?) : super(message, cause)
    constructor(cause: Throwable?) : super(cause)
    /**
     * Copies the message and cause instead of wrapping the exception.
     */
    constructor(exception: Exception) : super(exception.message, exception.cause)
}
