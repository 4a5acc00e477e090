/*
 * Fullscreen zoomable viewer for one image. Its URL string comes from the intent and is turned
 * into a Uri by Helper, and a subsampling view loads it while a progress bar spins. Load callbacks
 * either hide the bar and relax the minimum scale, or show an error toast. The back button
 * finishes the activity.
 */
package lv.meldenia;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import lv.meldenia.app.Key;
import lv.meldenia.base.BaseActivity;
import lv.meldenia.util.Helper;

public class InfoImageActivity extends BaseActivity implements View.OnClickListener, SubsamplingScaleImageView.OnImageEventListener {
    private SubsamplingScaleImageView imageView;
    private ProgressBar progressBar;

    @Override
    public boolean isFullscreen() {
        return true;
    }

    @Override
    public void onReady() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_image);
        findViewById(R.id.ib_back).setOnClickListener(this);
        progressBar = findViewById(R.id.pb);
        // getExtras() must not be null here, and the URL extra is expected under Key.URL.
        Uri url = Helper.getImageUri(getIntent().getExtras().getString(Key.URL));
        imageView = findViewById(R.id.subsampling_view);
        // Zoom is capped at 2x, meaning each source pixel is drawn as two screen pixels at most.
        imageView.setMaxScale(2.0f);
        // The listener is registered before setImage, so the load callbacks are delivered for this
        // image.
        imageView.setOnImageEventListener(this);
        // Center crop while loading. onImageLoaded switches to center inside, so the loaded image
        // can be zoomed out to fit whole.
        imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
        imageView.setImage(ImageSource.uri(url));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }
    }

    @Override
    public void onImageLoaded() {
        // The bar is hidden only here, so it stays visible after a load error.
        progressBar.setVisibility(View.GONE);
        imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
    }

    @Override
    public void onImageLoadError(Exception e) {
        // The activity stays open after the error.
        Toast.makeText(this, R.string.msg_error_image_not_loaded, Toast.LENGTH_LONG).show();
    }

    /**
     * Only a failure of the whole image shows a message; tile and preview errors are ignored.
     */
    @Override
    public void onTileLoadError(Exception e) {
    }

    @Override
    public void onPreviewLoadError(Exception e) {
    }

    @Override
    public void onPreviewReleased() {
    }
}
