package lv.meldenia;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import lv.meldenia.base.BaseActivity;
import lv.meldenia.util.Helper;

public class InfoImageActivity extends BaseActivity implements View.OnClickListener, SubsamplingScaleImageView.OnImageEventListener {
    private SubsamplingScaleImageView imageView;
    private ProgressBar progressBar;

    @Override // lv.meldenia.base.BaseActivity
    public boolean isFullscreen() {
        return true;
    }

    @Override // com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView.OnImageEventListener
    public void onReady() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_image);
        findViewById(R.id.ib_back).setOnClickListener(this);
        this.progressBar = (ProgressBar) findViewById(R.id.pb);
        Uri url = Helper.getImageUri(getIntent().getExtras().getString("url"));
        SubsamplingScaleImageView subsamplingScaleImageView = (SubsamplingScaleImageView) findViewById(R.id.subsampling_view);
        this.imageView = subsamplingScaleImageView;
        subsamplingScaleImageView.setMaxScale(2.0f);
        // Registered before setImage so the load callbacks reach this activity.
        this.imageView.setOnImageEventListener(this);
        // 2 is SCALE_TYPE_CENTER_CROP while loading. onImageLoaded switches to 1,
        // SCALE_TYPE_CENTER_INSIDE, so the loaded image can be zoomed out to fit whole.
        this.imageView.setMinimumScaleType(2);
        this.imageView.setImage(ImageSource.uri(url));
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                return;
            default:
                return;
        }
    }

    @Override // com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView.OnImageEventListener
    public void onImageLoaded() {
        // 8 is GONE. The bar is hidden only here, so it stays visible after a load error.
        this.progressBar.setVisibility(8);
        this.imageView.setMinimumScaleType(1);
    }

    @Override // com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView.OnImageEventListener
    public void onImageLoadError(Exception e) {
        // 1 is Toast.LENGTH_LONG. The activity stays open after the error.
        Toast.makeText(this, R.string.msg_error_image_not_loaded, 1).show();
    }

    @Override // com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView.OnImageEventListener
    public void onTileLoadError(Exception e) {
    }

    @Override // com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView.OnImageEventListener
    public void onPreviewLoadError(Exception e) {
    }

    @Override // com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView.OnImageEventListener
    public void onPreviewReleased() {
    }
}
