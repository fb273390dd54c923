/*
 * A list of page mode items that can be used anywhere an ArrayList of PageModeEntityItem is
 * expected.
 */
package com.nortalio.file.core.entity

class PageModeEntity: ArrayList<PageModeEntityItem>()
