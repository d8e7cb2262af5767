/*
 * An IntentService handles start requests one at a time on a worker thread. For each request it
 * opens an HTTP connection, copies the body into the target file when the status is 200, and
 * deletes the file for any other status or I/O error. Each request ends with one broadcast that
 * echoes the caller's "object" and file path along with the result code.
 */
package com.eltevio.rca.android.app.service;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the song at "urlpath" into "filepath" on the service's worker thread, then broadcasts
 * "DownloadService" with progress 0 and the result code.
 */
public class DownloadSongService extends IntentService {

    public DownloadSongService() {
        super("DownloadSongService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String filePath = intent.getStringExtra("filepath");
        // Stays RESULT_CANCELED unless the copy loop reaches end of stream; a status such as 404
        // skips the copy and leaves it unchanged.
        int result = Activity.RESULT_CANCELED;
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(intent.getStringExtra("urlpath")).openConnection();
            try {
                if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream in = con.getInputStream();
                    OutputStream out = new FileOutputStream(filePath);
                    try {
                        byte[] buffer = new byte[8192];
                        int count;
                        // read returns -1 at end of stream, and only the first count bytes are
                        // written, so a final short read of 1200 bytes writes just those 1200.
                        while ((count = in.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    result = Activity.RESULT_OK;
                }
            } finally {
                con.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A failed download leaves no partial file behind.
        if (result != Activity.RESULT_OK) {
            new File(filePath).delete();
        }

        Intent done = new Intent("DownloadService");
        done.putExtra("progress", 0);
        done.putExtra("object", intent.getSerializableExtra("object"));
        done.putExtra("filepath", filePath);
        done.putExtra("result", result);
        sendBroadcast(done);
    }
}
