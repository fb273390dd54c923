/*
 * Runtime-visible marker for classes; code can detect it by reflection while the app runs.
 */
package com.nortalio.file.core.base.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class RegisterEventBus()
