/*
 * Creates a new DocumentAdapter through a private factory function.
 */
package com.nortalio.file.feature.document.v.activity

import com.nortalio.file.core.common.v.adapter.DocumentAdapter

private fun createDocumentAdapter(): DocumentAdapter = DocumentAdapter()
