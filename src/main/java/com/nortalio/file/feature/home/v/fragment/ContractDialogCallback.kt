/*
 * Once the prompt is accepted, shows the contact import dialog for filePath, and the import result
 * is only logged through ContractResultLogger. Declining does nothing.
 */
package com.nortalio.file.feature.home.v.fragment

import com.nortalio.file.core.common.popup.manager.PopupManager

internal class ContractDialogCallback(
    private val fragment: DocumentManagerFragment,
    private val filePath: String
) : (Boolean, Int, String) -> Unit {
    override fun invoke(ok: Boolean, position: Int, desc: String) {
        if (ok) {
            PopupManager.showContractDialog(fragment.requireActivity(), filePath, ContractResultLogger)
        }
    }
}
