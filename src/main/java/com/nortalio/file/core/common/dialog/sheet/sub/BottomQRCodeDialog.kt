/*
 * Declares BottomQRCodeDialog as a class with no members or body.
 */
package com.nortalio.file.core.common.dialog.sheet.sub

class BottomQRCodeDialog
