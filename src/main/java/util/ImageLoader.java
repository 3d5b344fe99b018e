package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selbero.azimov.Controller;

/**
 * Picture sizes for loading images.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    /** Told the loaded picture, or null when it could not be loaded. */
    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    /** Loads a picture from a URL in the background; the callback runs on the main thread. */
    public static void load(String url, BitmapCallback callback) {
        Glide.with(Controller.getAppContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                callback.onBitmap(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                callback.onBitmap(null);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * A size in pixels that an image is loaded for.
     */
    public static final class Size {
        private final int width;
        private final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /** Loads a picture from a URL into an image view. */
    public static final class Request {
        private final android.widget.ImageView view;
        private final String url;

        private Request(android.widget.ImageView view, String url) {
            this.view = view;
            this.url = url;
        }

        public static Request of(android.widget.ImageView view, String url) {
            return new Request(view, url);
        }

        public void load() {
            Glide.with(view).load(url).into(view);
        }
    }
}
