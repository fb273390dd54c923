/*
 * Wraps the app config's dark-mode theme check in a lambda, so it is read when called.
 */
package com.nortalio.file.core.common.v.app

private val IS_DARK_THEME: () -> Boolean = { AppConfig.isDarkModeTheme() }
