/*
 * Logs out the FTP client held in FtpHelper and reports the result to the callback on the Main
 * dispatcher. A null client is reported as a successful logout, and an IOException clears both the
 * stored client and the connected flag.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.commons.net.ftp.FTPClient

    /**
     * 关闭ftp连接
     * onLoginOutCallBack : false退出失败  true退出成功
     */
    public suspend fun closeFtpConnectionBody(onLoginOutCallBack: (Boolean, String) -> Unit){
        try {
            val ftpClient: FTPClient?= FtpHelper.ftpClient
            //检测登录 检测是否没有退出登录过多余操作
            if (ftpClient == null){
                withContext(Dispatchers.Main){
                    onLoginOutCallBack.invoke(true, "FTP 退出登录:")
                }
                // This early return skips the flag reset below, so the connected flag keeps its
                // current value.
                return
            }else{
                // Read before the flag is cleared below, so the callback gets the state the
                // session had before logout.
                val isLogout: Boolean = FtpHelper.isConnected
                //退出登录
                ftpClient.logout()
                withContext(Dispatchers.Main){
                    notifyLoginOut(isLogout, onLoginOutCallBack)
                }
            }
            FtpHelper.isConnected=false
        }catch (e:IOException){
            FtpHelper.isConnected=false
            FtpHelper.ftpClient=null
            withContext(Dispatchers.Main){
                notifyLoginOutFailure(e, onLoginOutCallBack)
            }
            e.printStackTrace()
        }
    }
