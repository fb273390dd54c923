/*
 * Serves byte ranges of a file on an FTP server to the platform player, which calls readAt,
 * getSize and close. Each open logs in on a new connection, sets a restart offset and retrieves
 * the file from there. The stream is reused while reads stay sequential. The size comes from one
 * SIZE command on a separate short connection. The public methods are synchronized around the
 * shared client and stream.
 */
package com.nortalio.file.player.mediaplayer.media;

import android.media.MediaDataSource;
import android.net.Uri;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a video on an FTP server (ftp://[user:password@]host[:port]/path) for
 * android.media.MediaPlayer. A read at another position opens a new transfer from that offset.
 */
public class FtpMediaDataSource extends MediaDataSource {
    private final String host;
    private final int port;
    private final String username;
    private final String password;
    private final String path;
    private FTPClient client;
    private InputStream stream;
    private long streamPosition = -1;
    private long size = -1;
    private boolean sizeQueried = false;

    public FtpMediaDataSource(String url) {
        Uri uri = Uri.parse(url);
        host = uri.getHost();
        // Port 21 applies when the url names none. User info is split at its first colon, so
        // "u:p:q" gives user "u" and password "p:q". Without user info the login is anonymous with
        // an empty password.
        port = uri.getPort() > 0 ? uri.getPort() : 21;
        String userInfo = uri.getUserInfo();
        if (userInfo != null && !userInfo.isEmpty()) {
            int colon = userInfo.indexOf(':');
            username = colon >= 0 ? userInfo.substring(0, colon) : userInfo;
            password = colon >= 0 ? userInfo.substring(colon + 1) : "";
        } else {
            username = "anonymous";
            password = "";
        }
        path = uri.getPath();
    }

    private FTPClient connect() throws IOException {
        FTPClient ftpClient = new FTPClient();
        ftpClient.setControlEncoding("UTF-8");
        ftpClient.setConnectTimeout(10000);
        ftpClient.setDataTimeout(10000);
        ftpClient.connect(host, port);
        // A refused login disconnects before throwing, so no open control connection is left
        // behind.
        if (!ftpClient.login(username, password)) {
            ftpClient.disconnect();
            throw new IOException("FTP login failed: " + ftpClient.getReplyString());
        }
        ftpClient.enterLocalPassiveMode();
        // Binary mode transfers the bytes as stored, so offsets match file positions.
        ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
        return ftpClient;
    }

    @Override
    public synchronized int readAt(long position, byte[] buffer, int offset, int length) throws IOException {
        long total = getSize();
        // With a known size, a read at or past the end reports -1. With size -1, the stream's own
        // end decides.
        if (total >= 0 && position >= total) return -1;
        // Example: after 4096 bytes read from 0, a read at 4096 continues the open stream, while a
        // read at 1000000 reconnects starting there.
        if (stream == null || position != streamPosition) {
            openAt(position);
        }
        int read = stream.read(buffer, offset, length);
        // Only bytes actually read advance the position. A -1 at the end passes straight to the
        // caller.
        if (read > 0) streamPosition += read;
        return read;
    }

    private void openAt(long position) throws IOException {
        closeConnection();
        client = connect();
        // The restart offset is set before the retrieve, so the transfer begins at position.
        client.setRestartOffset(position);
        stream = client.retrieveFileStream(path);
        if (stream == null) {
            throw new IOException("FTP transfer failed: " + client.getReplyString());
        }
        streamPosition = position;
    }

    @Override
    public synchronized long getSize() throws IOException {
        if (!sizeQueried) {
            // Set before connecting, so a failed query is never repeated and size stays -1.
            sizeQueried = true;
            FTPClient sizeClient = connect();
            try {
                sizeClient.sendCommand("SIZE", path);
                String reply = sizeClient.getReplyString().trim();
                String[] parts = reply.split("\\s+");
                // The last token of a reply such as "213 1048576" is parsed as the size. A
                // one-token or non-numeric reply gives -1.
                size = parts.length > 1 ? Long.parseLong(parts[parts.length - 1]) : -1;
            } catch (NumberFormatException e) {
                size = -1;
            } finally {
                sizeClient.disconnect();
            }
        }
        return size;
    }

    private void closeConnection() {
        try {
            if (stream != null) stream.close();
        } catch (IOException ignored) {
        }
        // Fields are nulled even when closing fails, so the next readAt opens afresh.
        stream = null;
        try {
            if (client != null && client.isConnected()) client.disconnect();
        } catch (IOException ignored) {
        }
        client = null;
    }

    @Override
    public synchronized void close() {
        closeConnection();
    }
}
