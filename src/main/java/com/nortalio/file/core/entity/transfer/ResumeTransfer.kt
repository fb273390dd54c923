/*
 * Mutable resume record: transfer id, numeric ip, port and path list.
 */
package com.nortalio.file.core.entity.transfer

data class ResumeTransfer(
    var transferId : Long,
    var ip : Long,
    var port : Int,
    var transferPaths : List<String>
){

}
