/*
 * Prints each FTP command sent and each reply received to standard output while registered as a
 * protocol command listener.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import org.apache.commons.net.ProtocolCommandEvent
import org.apache.commons.net.ProtocolCommandListener

/**
 * 日志  打印发送的命令和收到的回复
 */
public class FtpCommandLogger : ProtocolCommandListener {
    public override fun protocolCommandSent(event: ProtocolCommandEvent){
        // Hides the password command's argument so credentials are never printed. The match
        // ignores case.
        val message = if (event.command.equals("PASS", ignoreCase = true)) "******" else event.message
        println("Command sent: ${event.command} ${message}")
    }
    public override fun protocolReplyReceived(event: ProtocolCommandEvent){
        println("Reply received: ${event.replyCode} ${event.message}")
    }
}
