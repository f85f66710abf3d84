/*
 * Runs one update download per start command on a worker thread, saving it to the app's download
 * directory or the cache directory. The result returns to the main thread through handler, which
 * clears isDownload, opens the package installer or shows a failure toast, and stops the service.
 * The service cannot be bound; it lives only from onStartCommand until stopSelf.
 */
package com.misanix.xiamen.findcouponsnet.updateversion;

import android.app.Service;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本: downloads the file of the "downloadUrl" extra, then hands it to the installer.
 * isDownload is true while a download runs.
 */
public class DownloadService extends Service {
    private static final String TAG = "DownloadService";

    /**
     * Static, so it reflects a running download only within this process; it is set and cleared on
     * the main thread.
     */
    public static boolean isDownload = false;

    /**
     * Tied to the main looper so the worker thread's result can show toasts and start activities.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String downloadUrl = intent.getStringExtra("downloadUrl");
        isDownload = true;
        Toast.makeText(this, "正在下载新版本", Toast.LENGTH_SHORT).show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Network work stays off the main thread; download returns null on any failure.
                final File file = download(downloadUrl);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        isDownload = false;
                        if (file != null) {
                            install(file);
                        } else {
                            Toast.makeText(DownloadService.this, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                        // Stops the service after the one download, whether or not it succeeded.
                        stopSelf();
                    }
                });
            }
        }).start();
        // If the process is killed mid-download, the service is not recreated and the download is
        // not resumed.
        return START_NOT_STICKY;
    }

    private File download(String downloadUrl) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
            // Any status other than 200 counts as a failed download.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            // getExternalFilesDir returns null when external storage is unavailable, hence the
            // cache directory.
            if (dir == null) dir = getCacheDir();
            String name = Uri.parse(downloadUrl).getLastPathSegment();
            // The name comes from the URL path, e.g. ".../app/v2.apk?t=1" gives "v2.apk"; a URL
            // without a path gets "update.apk", and an existing file of that name is overwritten.
            File file = new File(dir, name == null ? "update.apk" : name);
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
            return file;
        } catch (Exception e) {
            Log.e(TAG, "download failed", e);
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match this app's declared FileProvider and its paths must cover the
        // chosen directory, otherwise getUriForFile throws IllegalArgumentException.
        intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file), "application/vnd.android.package-archive");
        // Lets the installer read the content URI without storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Needed because the activity is started from a Service, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
