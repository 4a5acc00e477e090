/*
 * Loads image files named by a Uri into an ImageView on a background AsyncTask, downsampling them
 * and keeping decoded bitmaps in an in-memory LRU cache sized to an eighth of the heap. loadBitmap
 * puts an AsyncDrawable into the view that holds a weak reference to its Task. A later call for
 * the same view uses it to find the running task, which it leaves alone for the same Uri and
 * cancels otherwise. The Task tries the cache, reads the image bounds, derives a target box from
 * maxWidth and maxHeight, decodes with a sample size and caches the result under the Uri's string.
 * When it finishes, it sets the view's layout size and bitmap. Each task reads maxWidth and
 * maxHeight when it runs, so set them before calling loadBitmap.
 */
package lv.meldenia.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.collection.LruCache;

import java.lang.ref.WeakReference;

import lv.meldenia.util.BitmapUtil;

public class BitmapLoader {
    /**
     * Keys are plain objects, and each entry's size is counted in kilobytes by sizeOf so it
     * matches the capacity unit.
     */
    private LruCache<Object, Bitmap> memoryCache;
    private int maxWidth, maxHeight;

    public BitmapLoader() {
        // The heap limit is taken in kilobytes, so a 256 MB heap gives 262144 KB and a cache
        // capacity of 32768 KB.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 8;
        memoryCache = new LruCache<Object, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(Object key, Bitmap bitmap) {
                // Kilobytes, to match the unit of cacheSize.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    /**
     * A new task starts only when cancelPotentialTask allows it. The placeholder is set before
     * execute so that a second call for this view can already find the task.
     */
    public void loadBitmap(Uri uri, ImageView imageView) {
        if (cancelPotentialTask(uri, imageView)) {
            Task task = new Task(imageView, uri);

            final AsyncDrawable asyncDrawable = new AsyncDrawable(null, null, task);
            imageView.setImageDrawable(asyncDrawable);
            task.execute();
        }
    }

    public void setMaxWidth(final int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setMaxHeight(final int maxHeight) {
        this.maxHeight = maxHeight;
    }

    /**
     * Returns false when the view already has a task for a Uri with the same string, so no
     * duplicate is started. Otherwise it cancels any existing task and returns true. A null Uri on
     * either side counts as different.
     */
    private boolean cancelPotentialTask(Uri uri, ImageView imageView) {
        Task imageLoader = getImageLoader(imageView);
        if (imageLoader != null) {
            Uri taskUri = imageLoader.getUri();
            if (taskUri == null || uri == null || !taskUri.toString().equals(uri.toString())) {
                imageLoader.cancel(true);
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns null when the view is null, shows a drawable other than AsyncDrawable, or its task
     * reference has been cleared.
     */
    private Task getImageLoader(ImageView imageView) {
        if (imageView == null) {
            return null;
        }

        final Drawable drawable = imageView.getDrawable();
        if (drawable instanceof AsyncDrawable) {
            return ((AsyncDrawable) drawable).getImageLoader();
        }

        return null;
    }

    /**
     * Entries are stored under the Uri's string form.
     */
    private synchronized void addToCache(Uri uri, Bitmap bitmap) {
        addToCache(uri.toString(), bitmap);
    }

    /**
     * The first bitmap stored for a key wins, and a later one for the same key is ignored. Empty
     * keys and bitmaps that BitmapUtil.isValid rejects are not stored.
     */
    private synchronized void addToCache(String key, Bitmap bitmap) {
        if (getFromCache(key) == null) {
            if (!TextUtils.isEmpty(key) && BitmapUtil.isValid(bitmap)) {
                memoryCache.put(key, bitmap);
            }
        }
    }

    private synchronized Bitmap getFromCache(Object key) {
        if (key == null) {
            return null;
        }

        return memoryCache.get(key);
    }

    /**
     * width and height are written in doInBackground and read in onPostExecute, which AsyncTask
     * runs afterwards on the main thread.
     */
    private class Task extends AsyncTask<Void, Void, Bitmap> {
        /**
         * Weak so that a pending task does not keep a discarded view alive.
         */
        private final WeakReference<ImageView> imageViewReference;
        private final Uri uri;
        private int width, height;

        public Task(ImageView imageView, Uri uri) {
            imageViewReference = new WeakReference<>(imageView);
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }

        @Override
        protected Bitmap doInBackground(final Void... params) {
            // Skips all work when the task was cancelled before it started.
            if (isCancelled()) {
                return null;
            }

            Bitmap bitmap = getFromCache(uri);
            // A recycled bitmap is not returned, so the file is decoded again.
            if (bitmap != null && !bitmap.isRecycled()) {
                return bitmap;
            }

            if (uri != null) {
                // Worked out for each image; the loader's own maxHeight is left as set.
                int maxHeight = BitmapLoader.this.maxHeight;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode fills outWidth and outHeight without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(uri.getPath(), options);

                // Derive the missing height from the image's aspect ratio
                if (maxHeight == 0) {
                    // For example, with maxWidth 600, a 2000x1000 image gives 300 and a
                    // 1000x2000 image gives 1200.
                    if (options.outWidth > options.outHeight) {
                        final float rate = options.outHeight / (float) options.outWidth;
                        maxHeight = (int) (maxWidth * rate);
                    } else if (options.outWidth < options.outHeight) {
                        final float rate = options.outWidth / (float) options.outHeight;
                        maxHeight = (int) (maxWidth / rate);
                    } else {
                        maxHeight = maxWidth;
                    }
                }

                // The target box is maxWidth by maxHeight, except for square images, which use
                // maxHeight on both sides. For example, with maxWidth 600 and maxHeight 0, a
                // 1000x1000 image gets 600x600.
                int inSampleSize;
                if (options.outWidth > options.outHeight) {
                    inSampleSize = BitmapUtil.calculateInSampleSize(options, maxWidth, maxHeight);
                    height = maxHeight;
                    width = maxWidth;
                } else if (options.outWidth < options.outHeight) {
                    height = maxHeight;
                    width = maxWidth;
                    inSampleSize = BitmapUtil.calculateInSampleSize(options, maxWidth, height);
                } else {
                    height = maxHeight;
                    width = maxHeight;
                    inSampleSize = BitmapUtil.calculateInSampleSize(options, width, height);
                }

                // Fresh options leave inJustDecodeBounds off, so this decode produces pixels,
                // shrunk by inSampleSize.
                options = new BitmapFactory.Options();
                options.inSampleSize = inSampleSize;
                bitmap = BitmapFactory.decodeFile(uri.getPath(), options);
                addToCache(uri, bitmap);

                return bitmap;
            }

            return null;
        }

        @Override
        protected void onPostExecute(final Bitmap bitmap) {
            // A cancelled task does not show its bitmap; it hands it to BitmapUtil.recycle.
            if (isCancelled()) {
                BitmapUtil.recycle(bitmap);
                return;
            }

            if (imageViewReference != null && BitmapUtil.isValid(bitmap)) {
                final ImageView imageView = imageViewReference.get();
                if (imageView != null) {
                    // The view is resized to the box computed in doInBackground, which needs the
                    // view to have layout params.
                    imageView.getLayoutParams().height = height;
                    imageView.getLayoutParams().width = width;
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * An empty placeholder drawable that links a view to its loading task. The weak reference lets
     * a finished task be collected.
     */
    private class AsyncDrawable extends BitmapDrawable {
        private final WeakReference<Task> imageLoaderWeakReference;

        public AsyncDrawable(Resources res, Bitmap bitmap, Task imageLoader) {
            super(res, bitmap);
            imageLoaderWeakReference = new WeakReference<>(imageLoader);
        }

        public Task getImageLoader() {
            return imageLoaderWeakReference.get();
        }
    }
}
