/*
 * Handles an album click, given the clicked view and a callback that receives a file Uri.
 */
package cn.weldalia.barcodescanning.interfaces

import android.view.View
import java.io.Serializable

interface AlbumOnClickListener : Serializable {
    fun onClick(v: View, callBack: CallBackFileUri)
}
