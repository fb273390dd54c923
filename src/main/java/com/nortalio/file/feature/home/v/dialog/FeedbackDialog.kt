/*
 * Declares an empty class with no members, constructor or behavior.
 */
package com.nortalio.file.feature.home.v.dialog

class FeedbackDialog
