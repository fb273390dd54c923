/*
 * Subclasses the AndroidX FileProvider without adding any behaviour, so it inherits all of its
 * file-sharing logic.
 */
package com.nortalio.file.core.update.provider;

import androidx.core.content.FileProvider;

public class AppUpdaterFileProvider extends FileProvider {

}
