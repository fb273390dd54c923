/*
 * Stateless singleton that logs the contact import's ok flag, code and description, and does
 * nothing more.
 */
package com.nortalio.file.feature.home.v.fragment

import logging.Logger

internal object ContractResultLogger : (Boolean, Int, String) -> Unit {
    override fun invoke(ok: Boolean, message: Int, desc: String) {
        Logger.info("通讯录导入结果:${ok}:${message}:${desc}")
    }
}
