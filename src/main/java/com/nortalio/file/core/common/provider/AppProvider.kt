/*
 * Process-wide Application reference, writable only within this file; reading it before assignment
 * throws.
 */
package com.nortalio.file.core.common.provider

import android.app.Application

lateinit var application: Application
    private set
