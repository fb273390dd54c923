/*
 * Function object that forwards the permission-explain state and type unchanged to the wrapped
 * callback.
 */
package com.nortalio.file.core.common.popup.manager

class ShowPermissionExplainLambda(private val onPermissionExplainCallback: (isState: Boolean, explainType: Int) -> Unit) :
    (Boolean, Int) -> Unit {
    override fun invoke(isState: Boolean, explainType: Int) {
        onPermissionExplainCallback.invoke(isState, explainType)
    }
}
