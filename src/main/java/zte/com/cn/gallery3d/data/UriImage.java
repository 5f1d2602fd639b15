/*
 * Serves a picture from an arbitrary URI. For a file URI, the path is the URI's path and the MIME
 * type is guessed from the extension; for other schemes, the content resolver supplies the type.
 * requestImage returns a job that opens the URI twice: first to read the bounds and sample size
 * through DecodeUtils, then to decode with those options.
 */
package zte.com.cn.gallery3d.data;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.IOException;
import java.io.InputStream;

import zte.com.cn.gallery3d.util.Log;
import zte.com.cn.gallery3d.util.ThreadPool.Job;
import zte.com.cn.gallery3d.util.ThreadPool.JobContext;

/**
 * A picture named by any other URI; it is read through the content resolver.
 */
public class UriImage extends MediaItem {
    private static final String TAG = "UriImage";
    private final Uri mUri;
    private final ContentResolver mResolver;

    public UriImage(Path path, ContentResolver resolver, Uri uri) {
        super(path);
        mResolver = resolver;
        mUri = uri;
    }

    @Override
    public int getMediaType() {
        return MEDIA_TYPE_IMAGE;
    }

    @Override
    public Uri getContentUri() {
        return mUri;
    }

    /** The file's path for a file URI, null for any other. */
    @Override
    public String getFilePath() {
        return ContentResolver.SCHEME_FILE.equals(mUri.getScheme()) ? mUri.getPath() : null;
    }

    @Override
    public String getMimeType() {
        if (ContentResolver.SCHEME_FILE.equals(mUri.getScheme())) {
            // The extension is taken from the whole URI string and lower-cased before the lookup,
            // so extensions that differ only in case get the same lookup.
            String extension = MimeTypeMap.getFileExtensionFromUrl(mUri.toString());
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        }
        return mResolver.getType(mUri);
    }

    @Override
    public Job<Bitmap> requestImage(int type) {
        return new Job<Bitmap>() {
            @Override
            public Bitmap run(JobContext jc) {
                try {
                    // A stream already read for its bounds cannot in general be rewound, so the
                    // URI is opened again for the real decode. Each stream is closed in finally,
                    // even when reading throws.
                    InputStream is = mResolver.openInputStream(mUri);
                    BitmapFactory.Options options;
                    try {
                        options = DecodeUtils.requestOptionFromStream(is, null, THUMBNAIL_TARGET_SIZE);
                    } finally {
                        is.close();
                    }
                    is = mResolver.openInputStream(mUri);
                    try {
                        return DecodeUtils.requestDecode(jc, is, options, THUMBNAIL_TARGET_SIZE);
                    } finally {
                        is.close();
                    }
                } catch (IOException e) {
                    Log.w(TAG, "cannot decode " + mUri, e);
                    // Failures to open, read or close a stream are logged and yield a null bitmap
                    // instead of an exception.
                    return null;
                }
            }
        };
    }
}
