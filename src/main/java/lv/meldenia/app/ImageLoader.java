package lv.meldenia.app;

import android.annotation.SuppressLint;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import lv.meldenia.util.Helper;

/**
 * Preparing and optimizing images loading performance.
 */
public final class ImageLoader {

    /**
     * Created lazily on the first getInstance() call and reused afterwards. The class holds no
     * state, so every caller shares the same loader.
     */
    private static ImageLoader instance;

    private ImageLoader() {

    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Load image by transform it to center crop.
     *
     * @param url       Remote resource.
     * @param imageView View where image should be loaded.
     */
    public void loadImage(String url, ImageView imageView) {
        // Center crop is applied twice here: once as the base step in loadImage and once as these
        // options. The result is the same as applying it once.
        loadImage(url, imageView, RequestOptions.centerCropTransform());
    }

    /**
     * Load image without any transformation.
     *
     * @param url       Remote resource.
     * @param imageView View where image should be loaded.
     */
    public void loadImageWithoutTransformation(String url, ImageView imageView) {
        // These options come after the base center crop and take precedence over it, so the image
        // is shown untransformed.
        loadImage(url, imageView, RequestOptions.noTransformation());
    }

    /**
     * Load image from local storage if it is saved there, otherwise from the given url.
     *
     * @param url            Remote image resource, also used to look up its locally stored file.
     * @param imageView      View where image should be loaded.
     * @param requestOptions Request options for loading image.
     */
    @SuppressLint("CheckResult")
    private void loadImage(String url, ImageView imageView, RequestOptions requestOptions) {

        // A null result or a file that is not on disk makes the loader fall back to the remote
        // url.
        File file = Helper.getImageFile(url);
        if (file != null && file.exists()) {
            // The local copy takes priority over the network. Glide caches file and url requests
            // under separate keys.
            Glide.with(imageView.getContext())
                    .load(file)
                    .apply(RequestOptions.centerCropTransform())
                    .apply(requestOptions)
                    .into(imageView);
        } else {
            // Center crop goes on first so that the passed options, applied after it, override it.
            Glide.with(imageView.getContext())
                    .load(url)
                    .apply(RequestOptions.centerCropTransform())
                    .apply(requestOptions)
                    .into(imageView);
        }
    }

    /**
     * Cancels any pending load for the view and releases its resource. Call this before reusing
     * the view for another image.
     */
    public void clear(ImageView imageView) {
        Glide.with(imageView.getContext()).clear(imageView);
    }

}
