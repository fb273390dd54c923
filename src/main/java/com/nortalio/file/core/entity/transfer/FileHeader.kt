/*
 * Mutable per-file header values, all defaulting to zero, with no serialization code here.
 */
package com.nortalio.file.core.entity.transfer

data class FileHeader (
    var fileNameLength:Int=0,
    var fileSize:Long=0,
    var index:Short=0,
    var fileType:Byte = 0,
    var changeRelativePathType:Byte = 0,
    var relativePathLength:Int=0
){

}
