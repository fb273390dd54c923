/*
 * Creates a new ArrangementAdapter through a private factory function.
 */
package com.nortalio.file.feature.document.v.activity

import com.nortalio.file.core.common.widget.dialog.adapter.ArrangementAdapter

private fun createArrangementAdapter(): ArrangementAdapter = ArrangementAdapter()
