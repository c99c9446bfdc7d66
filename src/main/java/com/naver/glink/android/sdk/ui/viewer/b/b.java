/*
 * Binds one image page of a media viewer: a PhotoView, a progress bar, and an error view with a
 * retry button inside a root view. On the first bind it loads the media image with Glide, caching
 * the source on disk and skipping animation and transformations. A rebind stops any running GIF
 * and restores the zoom recorded when loading finished. Errors show a message, with retry only for
 * load failures. When the root is a DragView, it is told of scale changes through the nested
 * interface. b() stops, clears and recycles the image.
 */
package com.naver.glink.android.sdk.ui.viewer.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.d;
import com.naver.glink.android.sdk.api.response.ArticleMedia;
import com.naver.glink.android.sdk.ui.viewer.MediaViewerDialog;
import com.naver.glink.android.sdk.ui.widget.dragviewer.DragView;
import com.naver.glink.android.sdk.ui.widget.photoview.PhotoView;
import com.naver.glink.android.sdk.ui.widget.progress.PlugProgressbar;

public class b implements com.naver.glink.android.sdk.ui.viewer.b.a
{
    /**
     * Receives the photo's current scale after each zoom change.
     */
    public interface a
    {
        public void a(float scale);
    }

    private static final String TAG = b.class.getSimpleName();

    private final PhotoView photoView;

    private final PlugProgressbar progressBar;

    private final View errorView;

    private final View retryButton;

    private final View rootView;

    /**
     * Set only when the root view is a DragView, and cleared in b().
     */
    private a scaleListener;

    /**
     * Scale recorded when the image finished loading; it is 0f until the first load completes.
     */
    private float savedScale;

    public b(final View view)
    {
        rootView = view;

        progressBar = (PlugProgressbar) view.findViewById(R.id.full_image_progress);

        errorView = view.findViewById(R.id.viewer_error_view);
        retryButton = view.findViewById(R.id.retry);
        d.d().b(retryButton, true);

        photoView = (PhotoView) view.findViewById(R.id.full_image);
        photoView.setOnViewTapListener(new com.naver.glink.android.sdk.ui.widget.photoview.d.f()
        {
            @Override
            public void a(final View view, final float x, final float y)
            {
                // Taps on the photo are not handled here: each one posts a MediaViewerDialog.b
                // event.
                com.naver.glink.android.sdk.a.a.b.c(new MediaViewerDialog.b(-1));
            }
        });

        if (view instanceof DragView)
        {
            // The assignment compiles, so DragView implements the nested interface and serves as
            // both root view and scale listener.
            scaleListener = (DragView) view;

            photoView.setOnScaleChangeListener(new com.naver.glink.android.sdk.ui.widget.photoview.d.e()
            {
                @Override
                public void a(float v, float pointX, float pointY)
                {
                    if (scaleListener != null)
                    {
                        // Passes the view's current scale rather than the callback's v argument.
                        scaleListener.a(photoView.getScale());
                    }
                }
            });
        }
    }

    @Override
    public View a()
    {
        return rootView;
    }

    @Override
    public void a(final Context context, final MediaViewerDialog.From from, final ArticleMedia media, boolean isInit)
    {
        // The first bind loads the image and wires retry; retry calls this method again with
        // isInit true, which reloads the image and sets the click listener again.
        if (isInit)
        {
            loadImage(context, media);
            retryButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    a(context, from, media, true);
                }
            });
        }
        else
        {
            stopGif();

            // Zoom is reset only when it differs from the scale saved after loading.
            if (savedScale != photoView.getScale())
            {
                photoView.setScale(savedScale);
            }
        }
    }

    private void loadImage(final Context context, final ArticleMedia media)
    {
        // When media.a(true) is true, the text from media.b(true) is shown without retry, and no
        // load starts.
        if (media.a(true))
        {
            showError(media.b(true), false);
        }
        else
        {
            // Hides any earlier error, for example when retry starts a new load.
            errorView.setVisibility(View.GONE);

            // DiskCacheStrategy.SOURCE caches the original data, and dontTransform leaves it
            // unscaled, so zooming is left entirely to PhotoView.
            Glide.with(context)
                .load(media.e())
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontTransform()
                .listener(new RequestListener<Uri, GlideDrawable>()
                {
                    @Override
                    public boolean onException(Exception e, Uri model, Target<GlideDrawable> target,
                        boolean isFirstResource)
                    {
                        final String message = context.getString(R.string.network_error);
                        showError(message, true);
                        // Returning false lets Glide go on with its own failure handling for the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target,
                        boolean isFromMemoryCache, boolean isFirstResource)
                    {
                        progressBar.setVisibility(View.GONE);

                        // Read before Glide puts the drawable into the view; returning false below
                        // lets Glide do that afterwards.
                        savedScale = photoView.getScale();

                        return false;
                    }
                })
                .into(photoView);
        }
    }

    private void showError(final String message, final boolean showRetry)
    {
        errorView.setVisibility(View.VISIBLE);
        final TextView messageTextView = (TextView) errorView.findViewById(R.id.message);
        messageTextView.setText(message);
        // Retry is offered only for network failures, never for errors that come from the media
        // itself.
        retryButton.setVisibility(showRetry ? View.VISIBLE : View.GONE);

        // Every error, with or without retry, also posts a MediaViewerDialog.b event.
        com.naver.glink.android.sdk.a.a.b.c(new MediaViewerDialog.b(0));
    }

    private void stopGif()
    {
        // Only GIF drawables are stopped; static images are left as they are.
        if (photoView.getDrawable() instanceof GifDrawable)
        {
            GifDrawable gif = (GifDrawable) photoView.getDrawable();
            gif.stop();
        }
    }

    @Override
    public void b()
    {
        // Order matters: the GIF is stopped and the Glide request cleared before the bitmap is
        // recycled, then the scale listeners are dropped.
        stopGif();
        Glide.clear(photoView);
        recycleImage(photoView);
        photoView.setOnScaleChangeListener(null);
        scaleListener = null;
    }

    @Override
    public boolean c()
    {
        // Always false.
        return false;
    }

    private static void recycleImage(final ImageView imageView)
    {
        try
        {
            if (imageView != null)
            {
                final Drawable drawable = imageView.getDrawable();
                if (drawable instanceof BitmapDrawable)
                {
                    final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    if (bitmap != null)
                    {
                        bitmap.recycle();
                    }
                    // Clearing the callback stops the drawable from holding a reference back to
                    // the view.
                    drawable.setCallback(null);
                }
                imageView.setImageDrawable(null);
            }
        }
        catch (final Exception e)
        {
            Log.d(TAG, "", e);
        }
    }
}
