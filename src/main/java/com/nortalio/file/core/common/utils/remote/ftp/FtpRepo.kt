/*
 * Wraps an Apache Commons Net FTPClient in a singleton, so the rest of the program can connect,
 * authenticate, move between directories, list, transfer and delete remote files through plain
 * calls. The isConnected flag is set from the server's greeting reply code. Only disconnect clears
 * it, and logout leaves it as it is. Login then sets binary mode and passive mode for every later
 * transfer. Listing and transfer calls work relative to the session's working directory, which
 * changeDir changes for all later callers. Failures come back as empty arrays, empty strings,
 * false or printed status, never as exceptions.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress

import org.apache.commons.net.ftp.FTP
import org.apache.commons.net.ftp.FTPClient
import org.apache.commons.net.ftp.FTPFile
import org.apache.commons.net.ftp.FTPReply

/**
 * One shared FTPClient serves every caller, so all callers share a single session and working
 * directory. Call connect, then login, before any other method; login returns false when it fails.
 * IOExceptions are printed and never rethrown.
 */
object FtpRepo {
    private val ftpClient = FTPClient()
    /**
     * Tracks only whether the greeting was a positive completion. Login and logout never update
     * it, and nothing clears it when the server drops the connection.
     */
    private var isConnected = false
    fun connect(hostname: String, port: Int) {
        try {
            val host = InetAddress.getByName(hostname)
            ftpClient.connect(host, port)
            // For example, a 220 greeting is a positive completion, so the flag becomes true. A
            // 421 greeting sets it false, and the socket is closed at once.
            isConnected = FTPReply.isPositiveCompletion(ftpClient.replyCode)
            if(!isConnected) {
                println("Disconnecting")
                ftpClient.disconnect()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    fun login(username: String, password: String): Boolean {
        try {
            // A refused login returns false, and the caller must not go on with the session.
            if (!ftpClient.login(username, password)) return false
            // File type is a session setting, so it is applied only after a successful login.
            // Binary mode stops the line-ending translation that ASCII mode would apply to
            // transfers.
            ftpClient.setFileType(FTP.BINARY_FILE_TYPE)
            // This only sets a client-side mode, so later list and transfer calls open their data
            // connections to the server.
            ftpClient.enterLocalPassiveMode()
            return true
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return false
    }

    fun disconnect() {
        try {
            ftpClient.disconnect()
            isConnected = false
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun isConnected(): Boolean {
       return isConnected
    }

    fun logout() {
        try {
            ftpClient.logout()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Works like the port overload but uses the library's default port and prints the greeting
     * before checking it.
     */
    fun connect(host: String) {
        try {
            val address = InetAddress.getByName(host)
            ftpClient.connect(address)
            val code = ftpClient.replyCode
            // Multi-line greetings are joined with no separator, so their lines print run
            // together.
            val strings = ftpClient.replyStrings.joinToString("")
            println("Code: $code $strings")
            isConnected = FTPReply.isPositiveCompletion(code)
            if(!isConnected) {
                ftpClient.disconnect()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * When goToParent is true, path is ignored. Both change results are discarded, so a missing
     * directory leaves the working directory unchanged and gives no signal.
     */
    fun changeDir(path: String, goToParent: Boolean =false) {
        try {
            if(goToParent) {
                ftpClient.changeToParentDirectory()
            } else
            ftpClient.changeWorkingDirectory(path)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }


    fun getCurrentPath(): String {
        try {
            // A null reply from printWorkingDirectory becomes an empty string, which is the same
            // result as an exception.
            return ftpClient.printWorkingDirectory() ?: ""
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return ""
    }

    fun getFiles(path: String = ""): Array<FTPFile> {
        var files: Array<FTPFile> = arrayOf()
        try {
            files = ftpClient.listFiles(path)

        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Log the server reply whether or not the listing succeeded
            val code = ftpClient.replyCode
            val strings = ftpClient.replyStrings.joinToString("")
            println("Code $code Reply $strings")
        }
        return files
    }

    fun getFileNames(path: String = ""): Array<String> {
        var filesStrings: Array<String> = arrayOf()
        try {
            // listNames returns null on a non-positive reply, and that null is turned into an
            // empty array.
            filesStrings = ftpClient.listNames(path) ?: arrayOf()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return filesStrings
    }

    fun getDirectories(path: String = ""): Array<FTPFile> {
        var files: Array<FTPFile> = arrayOf()
        try {
            files = ftpClient.listDirectories(path)

        } catch (e: IOException) {
            e.printStackTrace()
        }
        return files
    }

    fun downloadFile(file: FTPFile, outputStream: OutputStream) {
        try {
            // Only file.name is sent, so the download resolves against the current working
            // directory. The caller must close outputStream.
            val isRetrieved = ftpClient.retrieveFile(file.name, outputStream)
            println("File downloaded $isRetrieved")

        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun uploadFile(fileName: String, inputStream: InputStream) {
        try {
            //upload to ftpClient using storeFile
            val isStored = ftpClient.storeFile(fileName, inputStream)
            println("File uploaded $isStored")
        } catch (e: java.io.IOException) {
            // Handle IOException
            e.printStackTrace()
        }
    }

    fun deleteFile(fileName: String) {
        try {
            // False covers both a missing file and a refused deletion.
            val isDeleted =  ftpClient.deleteFile(fileName)
            println("File exists and deleted $isDeleted")
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun createDir(dirName: String) {
        try {
            val isCreated = ftpClient.makeDirectory(dirName)
            println("Dir created $isCreated")

        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun removeDir(dirName: String) {
        try {
            val isRemoved = ftpClient.removeDirectory(dirName)
            println("Dir removed $isRemoved")
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

}
