/*
 * Computes the navigation path list for the current path and root, keeps it in the caller's
 * reference, and publishes a mutable copy.
 */
package com.nortalio.file.core.common.vm

import com.nortalio.file.core.common.ext.getSubdirectories
import com.nortalio.file.core.entity.NavPath

import kotlin.jvm.internal.Ref

fun loadNavPathList(
    navPathList: Ref.ObjectRef<List<NavPath>>,
    currentPath: String,
    root: String,
    model: DocumentViewModel
) {
    navPathList.element = getSubdirectories(
        currentPath, root
    )
    model.navPathLists.postValue(navPathList.element.toMutableList())
}
