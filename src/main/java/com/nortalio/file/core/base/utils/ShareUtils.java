/*
 * Shares one file through the system chooser, attaching it as a stream with a MIME type read from
 * its media metadata.
 */
package com.nortalio.file.core.base.utils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.nortalio.file.core.base.BaseApplication;

import java.io.File;

public class ShareUtils {
    public static ShareUtils instance;

    public static ShareUtils getInstance() {
        // Every call takes the class lock, so only one instance is created even under concurrent
        // calls.
        synchronized (ShareUtils.class) {
            if (instance == null) {
                instance = new ShareUtils();
            }
        }

        return instance;
    }

    public final String getMimeType(String absPath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String mediaType = "*/*";
        if (absPath != null) {
            try {
                mmr.setDataSource(absPath);
                mediaType = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            } catch (RuntimeException e) {
            }
        }

        return mediaType;
    }

    public void shareFile(Context context, File file) {
        if (file == null || !file.exists()) return;
        Intent iShareFile = new Intent(Intent.ACTION_SEND);

        Uri path;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //适配安卓7.0及以上版本
            path = FileProvider.getUriForFile(BaseApplication.appContext, "com.nortalio.file.TTFileProvider", file);
            iShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            path = Uri.fromFile(file);
        }
        iShareFile.putExtra(Intent.EXTRA_STREAM, path);
        iShareFile.setType(getMimeType(file.getAbsolutePath()));// 此处可发送多种文件
        // setFlags replaces the earlier flags, so the read grant is added again on the next line.
        iShareFile.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        iShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(iShareFile, "分享文件"));
    }
}
