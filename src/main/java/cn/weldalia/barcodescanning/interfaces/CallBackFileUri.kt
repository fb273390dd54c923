/*
 * A Serializable single-method callback that receives a file Uri; AlbumOnClickListener.onClick is
 * handed one.
 */
package cn.weldalia.barcodescanning.interfaces

import android.net.Uri
import java.io.Serializable

interface CallBackFileUri : Serializable {
    fun callBackUri(uri: Uri)
}
