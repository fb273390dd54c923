/*
 * A typed ArrayList of colour items, adding no members of its own.
 */
package com.nortalio.file.core.entity

class ItemReadColor : ArrayList<ItemReadColorItem>()
