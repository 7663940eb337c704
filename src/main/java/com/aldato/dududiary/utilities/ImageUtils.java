package com.aldato.dududiary.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Image helpers: the compression of photos before upload and the thumbnail fetcher of the photo
 * pickers, which loads local files through Picasso.
 */
public class ImageUtils {

    /**
     * Base of the app's background tasks.
     */
    public abstract static class AsyncTask<Params, Progress, Result>
            extends android.os.AsyncTask<Params, Progress, Result> {
    }

    public static class Compressor {
        /**
         * The image scaled down to fit maxWidth x maxHeight (never up) as JPEG bytes; null when
         * the file is not a readable image.
         */
        public static byte[] compressToBytes(String path, int maxWidth, int maxHeight) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= maxWidth
                    || options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return null;
            }
            float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            return out.toByteArray();
        }
    }

    public static class ImageCache {
        public static class ImageCacheParams {
            final Context context;
            final String uniqueName;
            float memCacheSizePercent = 0.1f;

            public ImageCacheParams(Context context, String uniqueName) {
                this.context = context.getApplicationContext();
                this.uniqueName = uniqueName;
            }

            /**
             * The share of the app's memory the fetcher's cache may take, 0.01 to 0.8.
             */
            public void setMemCacheSizePercent(float percent) {
                memCacheSizePercent = Math.max(0.01f, Math.min(0.8f, percent));
            }
        }
    }

    /**
     * Loads local image files, scaled to the fetcher's size, into image views.
     */
    public static class ImageFetcher {
        private final Context context;
        private int width;
        private int height;
        private int loadingImage;
        private Picasso picasso;

        public ImageFetcher(Context context, int size) {
            this(context, size, size);
        }

        public ImageFetcher(Context context, int width, int height) {
            this.context = context.getApplicationContext();
            this.width = width;
            this.height = height;
        }

        public void setImageSize(int size) {
            width = size;
            height = size;
        }

        public void setLoadingImage(int resId) {
            loadingImage = resId;
        }

        /**
         * Gives the fetcher its own memory cache, sized by the params.
         */
        public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams params) {
            int size = Math.round(params.memCacheSizePercent * Runtime.getRuntime().maxMemory());
            picasso = new Picasso.Builder(params.context).memoryCache(new LruCache(size)).build();
        }

        public void loadImage(String path, ImageView view) {
            com.squareup.picasso.RequestCreator request = picasso().load(new File(path))
                    .resize(width, height).centerInside().onlyScaleDown().tag(this);
            if (loadingImage != 0) {
                request.placeholder(loadingImage);
            }
            request.into(view);
        }

        /**
         * Holds back loads (while a list flings) until set false.
         */
        public void setPauseWork(boolean pause) {
            if (pause) {
                picasso().pauseTag(this);
            } else {
                picasso().resumeTag(this);
            }
        }

        /**
         * Cancels the loads not yet done, as the screen goes away.
         */
        public void setExitTasksEarly(boolean exitEarly) {
            if (exitEarly) {
                picasso().cancelTag(this);
            }
        }

        /**
         * The cache is in memory only, so there is nothing to write out.
         */
        public void flushCache() {
        }

        public void closeCache() {
            if (picasso != null) {
                picasso.shutdown();
                picasso = null;
            }
        }

        private Picasso picasso() {
            return picasso != null ? picasso : Picasso.with(context);
        }
    }
}
