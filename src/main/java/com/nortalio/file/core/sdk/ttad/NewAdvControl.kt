/*
 * Lifecycle observer with no members of its own, so it keeps DefaultLifecycleObserver's default
 * callbacks.
 */
package com.nortalio.file.core.sdk.ttad

import androidx.lifecycle.DefaultLifecycleObserver

class NewAdvControl : DefaultLifecycleObserver
