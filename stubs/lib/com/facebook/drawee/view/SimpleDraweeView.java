// Stand-in for Fresco 1.x (its served AARs need Android-only native code): an ImageView that shows the picture at a
// URI. http(s) is fetched on a background thread; file://, a plain path, content:// and res://<pkg>/<id> are read in
// place. BitmapFactory decodes it and the bitmap is set on the main thread.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Shows the picture at a URI without Fresco's caches, resizing or placeholders. Each load decodes
 * the whole picture with BitmapFactory: http(s) on a pool of three daemon threads, any other
 * source on the calling thread. Fresco decodes off the UI thread. The bitmap is set by a post to
 * the main thread, which mRequest guards so that a stale answer is dropped.
 */
public class SimpleDraweeView extends ImageView {
    private static final ExecutorService FETCHER = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "drawee-fetch");
            thread.setDaemon(true);
            return thread;
        }
    });

    private Uri mUri;       // the picture shown or being loaded
    private int mRequest;   // counts loads, so an answer for an older URI is dropped
    private float mAspectRatio;

    public SimpleDraweeView(Context context) {
        this(context, null);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fresco's default scale type
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    public void setImageURI(Uri uri) {
        load(uri, null);
    }

    public void setImageURI(String uriString) {
        load(uriString == null ? null : Uri.parse(uriString), null);
    }

    public void setController(DraweeController controller) {
        PipelineDraweeControllerBuilder.Controller c = (PipelineDraweeControllerBuilder.Controller) controller;
        load(c.uri, c.listener);
    }

    /** width / height; the height follows the width unless the height is fixed. */
    public void setAspectRatio(float aspectRatio) {
        mAspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mAspectRatio > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() / mAspectRatio));
        }
    }

    /** An empty URI clears the picture; the same URI again (without a listener) keeps it. */
    private void load(final Uri uri, final ControllerListener listener) {
        if (listener == null && uri != null && uri.equals(mUri)) {
            return;
        }
        final int request = ++mRequest;
        mUri = uri;
        setImageDrawable(null);
        if (uri == null || uri.toString().isEmpty()) {
            return;
        }
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            FETCHER.execute(new Runnable() {
                @Override
                public void run() {
                    decodeAndShow(request, uri, listener);
                }
            });
        } else {
            decodeAndShow(request, uri, listener);
        }
    }

    private void decodeAndShow(final int request, final Uri uri, final ControllerListener listener) {
        Bitmap bitmap = null;
        Throwable error = null;
        try {
            bitmap = decode(uri);
        } catch (Exception e) {
            error = e;
        }
        final Bitmap result = bitmap;
        final Throwable failure = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (request != mRequest) {
                    return;
                }
                if (result != null) {
                    setImageBitmap(result);
                    if (listener != null) {
                        // The animatable is always null and onIntermediateImageSet is never called
                        // here, unlike Fresco, so animated pictures are not animated.
                        listener.onFinalImageSet(uri.toString(), new ImageInfo() {
                            @Override
                            public int getWidth() {
                                return result.getWidth();
                            }

                            @Override
                            public int getHeight() {
                                return result.getHeight();
                            }
                        }, null);
                    }
                } else {
                    // forget it, so setting the same URI again retries
                    mUri = null;
                    if (listener != null) {
                        listener.onFailure(uri.toString(), failure);
                    }
                }
            }
        });
    }

    private Bitmap decode(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        InputStream in;
        if ("http".equals(scheme) || "https".equals(scheme)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            in = connection.getInputStream();
        } else if (scheme == null || "file".equals(scheme)) {
            in = new FileInputStream(uri.getPath());
        } else if ("res".equals(scheme)) {
            in = getResources().openRawResource(Integer.parseInt(uri.getLastPathSegment()));
        } else {
            in = getContext().getContentResolver().openInputStream(uri);
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("not a picture: " + uri);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }
}
