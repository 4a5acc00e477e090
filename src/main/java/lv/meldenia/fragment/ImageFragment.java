/*
 * Shows one stored Image record, found by the id argument, in one of two modes chosen by a boolean
 * argument. Full mode is a zoomable subsampling view that starts loading at once. List mode is a
 * plain thumbnail that opens the image activity when tapped. In full mode the view calls back
 * through the OnImageEventListener methods, and onImageLoaded shows the shadows and hides the
 * progress bar. The executor made for a full image is shut down in onDestroyView, and reset() acts
 * only while a view exists and the image has loaded.
 */
package lv.meldenia.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lv.meldenia.ImageActivity;
import lv.meldenia.R;
import lv.meldenia.app.ImageLoader;
import lv.meldenia.app.Key;
import lv.meldenia.base.BaseFragment;
import lv.meldenia.model.Image;
import lv.meldenia.singleton.Settings;
import lv.meldenia.util.Helper;

/**
 * Displays single image.
 */
public class ImageFragment extends BaseFragment implements View.OnClickListener, SubsamplingScaleImageView.OnImageEventListener {
    @SuppressWarnings("unused")
    private static final String TAG = ImageFragment.class.getSimpleName();

    /**
     * Shown only while a full image loads; onImageLoaded hides it, and list mode hides it straight
     * away.
     */
    private ProgressBar progressBar;

    private SubsamplingScaleImageView imageView;
    private ImageView bottomShadow;
    private ImageView topShadow;
    /**
     * Set only for a full image whose URI resolves; otherwise it stays null, which is why
     * onDestroyView checks it.
     */
    private ExecutorService executor;

    /**
     * Creates new fragment object.
     *
     * @param bundle with extras
     *               mandatory bundle with following keys:
     *               <ul>
     *               <li>boolean fullImage
     *               <li>long id
     *               </ul>
     * @return fragment object
     */
    public static ImageFragment newInstance(Bundle bundle) {
        // A non-null bundle lets the private argument getters call getArguments() without their
        // own null checks.
        if (bundle == null) {
            throw new IllegalArgumentException("Bundle can not be null");
        }
        ImageFragment fragment = new ImageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_image, container, false);

        imageView = v.findViewById(R.id.subsampling_view);
        ImageView plainImageView = v.findViewById(R.id.image_view);
        bottomShadow = v.findViewById(R.id.iv_bottom_shadow);
        topShadow = v.findViewById(R.id.iv_top_shadow);
        progressBar = v.findViewById(R.id.pb);

        // Only list mode gets a click listener; in full mode the subsampling view is shown and the
        // plain view is GONE.
        if (!isFullImage()) {
            plainImageView.setOnClickListener(this);
        }

        // In full mode this stays visible only if no record or URI is found; a resolved URI hides
        // it again until the image loads.
        bottomShadow.setVisibility(isFullImage() ? View.VISIBLE : View.INVISIBLE);

        // findFirst gives null when no Image has this id, and the id is 0 when the argument is
        // missing.
        Image image = getDatabase().where(Image.class).equalTo("id", getImageId()).findFirst();

        plainImageView.setVisibility(isFullImage() ? View.GONE : View.VISIBLE);
        imageView.setVisibility(isFullImage() ? View.VISIBLE : View.GONE);

        if (image != null) {
            // full size image
            if (isFullImage()) {
                // When getImageUri returns null, nothing is loaded and the method falls through to
                // the final return with an empty subsampling view.
                Uri uri = Helper.getImageUri(image.getImageUrl(Settings.getInstance().useTabletImages()));
                if (uri != null) {
                    // reset all views, load image
                    bottomShadow.setVisibility(View.GONE);
                    topShadow.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);

                    // Each full image gets its own single-thread executor, so this view's load
                    // tasks run one at a time; it is shut down with the view.
                    executor = Executors.newSingleThreadExecutor();
                    imageView.setExecutor(executor);
                    // A maximum of 2 lets the user zoom until one source pixel covers two screen
                    // pixels.
                    imageView.setMaxScale(2.0f);
                    imageView.setOnImageEventListener(this);
                    // CENTER_CROP makes the image fill the view on first display; onImageLoaded
                    // switches to CENTER_INSIDE so the user can later zoom out to the whole image.
                    imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                    imageView.setImage(ImageSource.uri(uri));

                    return v;
                }
            }
            // list/grid image
            else {
                // List mode has no load callback, so the progress bar is hidden at once and
                // ImageLoader fills the plain view from the URL.
                progressBar.setVisibility(View.GONE);

                String imageUrl = image.getImageUrl(Settings.getInstance().useTabletImages());
                ImageLoader.getInstance().loadImage(imageUrl, plainImageView);
            }
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (executor != null) {
            executor.shutdown();
        }
    }

    @Override
    public void onClick(View view) {
        // Position and sight id come from this fragment's own arguments and are 0 when missing.
        Intent intent = new Intent(getActivity(), ImageActivity.class);
        intent.putExtra(Key.POSITION, getPosition());
        intent.putExtra(Key.ID_SIGHT, getSightId());
        startActivity(intent);
    }

    private boolean isFullImage() {
        return getArguments().getBoolean(Key.FULL_IMAGE, false);
    }

    private int getPosition() {
        return getArguments().getInt(Key.POSITION, 0);
    }

    private long getImageId() {
        return getArguments().getLong(Key.ID, 0);
    }

    private long getSightId() {
        return getArguments().getLong(Key.ID_SIGHT, 0);
    }

    @Override
    public void onReady() {
        // not implemented
    }

    @Override
    public void onImageLoaded() {
        // The shadows are hidden during loading and appear only once the full image is in.
        bottomShadow.setVisibility(View.VISIBLE);
        topShadow.setVisibility(View.VISIBLE);

        progressBar.setVisibility(View.GONE);

        imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
    }

    @Override
    public void onPreviewLoadError(Exception e) {
        // not implemented
    }

    @Override
    public void onImageLoadError(Exception e) {
        Toast.makeText(getActivity(), R.string.msg_error_image_not_loaded, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onTileLoadError(Exception e) {
        // not implemented
    }

    @Override
    public void onPreviewReleased() {
        // not implemented
    }

    /**
     * Returns a zoomed full image to its first view. resetScaleAndCenter goes to the minimum scale
     * in effect, so CENTER_CROP is set first to land on the filled view, then CENTER_INSIDE is set
     * back to allow zooming out again.
     */
    public void reset() {
        // There is no view before onCreateView or after onDestroyView, so imageView must not be
        // touched then.
        if (getView() == null) {
            return;
        }

        // In list mode the subsampling view never gets an image, so this is false and nothing
        // changes.
        if (imageView.isImageLoaded()) {
            imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
            imageView.resetScaleAndCenter();
            imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
        }
    }
}
