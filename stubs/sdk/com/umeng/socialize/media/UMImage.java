// Stand-in for Umeng share (com.umeng.socialize), which no registry here serves: an image to share,
// from a Bitmap or a drawable resource. ShareAction writes it to a cache file that it hands on as a
// stream.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UMImage {

    private final Context context;
    private Bitmap bitmap;
    private int resId;

    /**
     * Umeng's UMImage also takes a File, an image URL or bytes.
     */
    public UMImage(Context context, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
    }

    public UMImage(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }

    /** Writes the image as a PNG to the cache folder "share" and returns the file. */
    public File toCacheFile() throws IOException {
        Bitmap image = bitmap != null ? bitmap : BitmapFactory.decodeResource(context.getResources(), resId);
        File dir = new File(context.getCacheDir(), "share");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, "image.png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }
}
