/*
 * Compares a photo of a sight with a painting of it: the slider's x position sets the width of the
 * painting view, which controls how much of the painting shows. Up to four numbered buttons pick
 * one of the sight's compare images. Buttons past the number of images are hidden. showImage
 * updates the title and description and starts a SliderImageLoader. The loader decodes both files
 * in the background, downsampled to the photo view's size. When it finishes it sets the bitmaps
 * and matrices and resets the slider's bounds to the photo view. A new selection, or destroying
 * the activity, cancels the running load, whose bitmaps are then recycled.
 */
package lv.meldenia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import lv.meldenia.app.Key;
import lv.meldenia.base.BaseActivity;
import lv.meldenia.custom.SliderView;
import lv.meldenia.model.CompareImage;
import lv.meldenia.model.Sight;
import lv.meldenia.singleton.Settings;
import lv.meldenia.util.AsyncTaskUtil;
import lv.meldenia.util.BitmapUtil;
import lv.meldenia.util.DeviceUtil;
import lv.meldenia.util.Helper;

public class SliderActivity extends BaseActivity implements View.OnClickListener, SliderView.OnSlideListener {

    private ImageView photoImageView;
    private ImageView paintingImageView;
    private SliderView sliderView;
    /**
     * Holds the buttons in label order 1–4; showImage reads each button's label to choose an
     * image.
     */
    private ArrayList<Button> nrButtons = new ArrayList<>();
    private TextView titleTextView;
    private TextView descriptionTextView;

    private SliderImageLoader sliderImageLoader;

    @Override
    public boolean isFullscreen() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider);

        photoImageView = findViewById(R.id.iv_photo);
        paintingImageView = findViewById(R.id.iv_painting);

        sliderView = findViewById(R.id.slider_view);
        sliderView.setOnSlideListener(this);

        findViewById(R.id.btn_back).setOnClickListener(this);
        nrButtons.add(findViewById(R.id.btn_nr_1));
        nrButtons.add(findViewById(R.id.btn_nr_2));
        nrButtons.add(findViewById(R.id.btn_nr_3));
        nrButtons.add(findViewById(R.id.btn_nr_4));
        Sight sight = getSight();
        for (int i = 0; i < nrButtons.size(); i++) {
            Button button = nrButtons.get(i);
            button.setOnClickListener(this);
            // A sight with 2 compare images shows buttons 1 and 2 and hides 3 and 4.
            if (i < sight.getCompareImages().size()) {
                button.setVisibility(View.VISIBLE);
            } else {
                button.setVisibility(View.GONE);
            }
        }
        titleTextView = findViewById(R.id.tv_title);
        descriptionTextView = findViewById(R.id.tv_description);

        // No button is selected yet, so this loads image 1 and marks its button selected.
        showImage(R.id.btn_nr_1);
    }

    private Sight getSight() {
        long id = getIntent().getExtras().getLong(Key.ID);
        // The sight is queried by the intent's id each time this is called and is expected to
        // exist.
        return getDatabase().where(Sight.class).equalTo("id", id).findFirst();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the load makes AsyncTask call onCancelled instead of onPostExecute, so the
        // views are not touched after destroy and the decoded bitmaps are recycled.
        AsyncTaskUtil.cancel(sliderImageLoader);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_nr_1:
            case R.id.btn_nr_2:
            case R.id.btn_nr_3:
            case R.id.btn_nr_4:
                showImage(view.getId());
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    private void showImage(int nrButtonId) {
        for (int i = 0; i < nrButtons.size(); i++) {
            final Button button = nrButtons.get(i);
            // Tapping the button that is already selected starts no reload; the selection state is
            // still refreshed for every button below.
            if (button.getId() == nrButtonId && !button.isSelected()) {
                // The label is a 1-based number; label "3" selects index 2 of the images sorted by
                // orderId. Labels must parse as integers.
                final int nr = Integer.parseInt(button.getText().toString());
                // The previous load is cancelled before a new one starts so that a slower stale
                // result cannot overwrite the new images.
                AsyncTaskUtil.cancel(sliderImageLoader);
                // Posted so that the image view already has its measured size
                photoImageView.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean tablet = Settings.getInstance().useTabletImages();

                        CompareImage compareImage = getSight().getCompareImages().sort("orderId").get(nr - 1);

                        titleTextView.setText(compareImage.getName());
                        descriptionTextView.setText(compareImage.getDescription());

                        // Empty title or description views are hidden so they take no space.
                        if (TextUtils.isEmpty(titleTextView.getText())) {
                            titleTextView.setVisibility(View.GONE);
                        } else {
                            titleTextView.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(descriptionTextView.getText())) {
                            descriptionTextView.setVisibility(View.GONE);
                        } else {
                            descriptionTextView.setVisibility(View.VISIBLE);
                        }

                        // The photo view's measured size serves as both the decode target and the
                        // matrix target, for the photo and the painting alike.
                        sliderImageLoader = new SliderImageLoader(compareImage.getPhotoUrl(tablet), compareImage.getPaintingUrl(tablet), photoImageView.getWidth(), photoImageView.getHeight());
                        sliderImageLoader.execute();
                    }
                });
            }
            // After the loop exactly the tapped button is selected, whether or not a load started.
            button.setSelected(button.getId() == nrButtonId);
        }
    }

    @Override
    public void onSlide(float x, float y) {
        int width = DeviceUtil.getScreenWidth(this);
        int offset = getResources().getDimensionPixelSize(R.dimen.ac_slider_margin);
        // The painting width is x minus the left margin, clamped to [0, screen width − 2·margin].
        // With width 1080 and margin 40: x 600 gives 560, x 20 gives 0, x 1100 gives 1000.
        int paintingImageWidth = (int) (x - offset);
        if (paintingImageWidth < 0) {
            paintingImageWidth = 0;
        } else if (paintingImageWidth > width - offset - offset) {
            paintingImageWidth = width - offset - offset;
        }
        paintingImageView.getLayoutParams().width = paintingImageWidth;
        paintingImageView.requestLayout();
    }

    /**
     * Decodes the photo and the painting off the main thread and applies them when finished; the
     * fields carry the results from doInBackground to onPostExecute.
     */
    private class SliderImageLoader extends AsyncTask<Void, Void, Void> {

        private String photoUrl;
        private String paintingUrl;
        private int reqWidth;
        private int reqHeight;

        private Bitmap photoBitmap;
        private Bitmap paintingBitmap;

        public SliderImageLoader(String photoUrl, String paintingUrl, int reqWidth, int reqHeight) {
            this.photoUrl = photoUrl;
            this.paintingUrl = paintingUrl;
            this.reqWidth = reqWidth;
            this.reqHeight = reqHeight;
        }

        /**
         * Decodes in two passes: the first reads only the image bounds, then a sample size is
         * computed against the requested size, and the second pass decodes the downsampled pixels.
         * decodeFile returns null when the file can't be decoded.
         */
        private Bitmap getBitmap(String url) {
            File file = Helper.getImageFile(url);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            options.inSampleSize = BitmapUtil.calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        }

        // Center-crops the bitmap when filling, otherwise fits it centered
        private Matrix getMatrix(Bitmap bitmap, boolean shouldFill) {
            Matrix matrix = new Matrix();
            // A file that is missing or can't be decoded gives no bitmap and keeps the identity.
            if (bitmap == null) {
                return matrix;
            }

            float dx = 0;
            float dy = 0;
            float scale;

            if (shouldFill) {
                // The aspect ratios are compared by cross-multiplying. For a 1000×2000 bitmap and
                // a 500×500 target, 500000 is not more than 1000000, so scale = 0.5 and dy = (500
                // − 1000)·0.5 = −250, cropping 250 px from the top and the bottom.
                if (bitmap.getWidth() * reqHeight > reqWidth * bitmap.getHeight()) {
                    scale = (float) reqHeight / (float) bitmap.getHeight();
                    dx = (reqWidth - bitmap.getWidth() * scale) * 0.5f;
                } else {
                    scale = (float) reqWidth / (float) bitmap.getWidth();
                    dy = (reqHeight - bitmap.getHeight() * scale) * 0.5f;
                }

                matrix.setScale(scale, scale);
                // The translation is rounded by adding 0.5 and truncating to int.
                matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
            } else {
                // Fitting keeps the aspect ratio, shows the whole bitmap and centres it in the
                // target.
                matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, reqWidth, reqHeight), Matrix.ScaleToFit.CENTER);
            }

            return matrix;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Cancellation is checked once, before both decodes.
            if (!isCancelled()) {
                photoBitmap = getBitmap(photoUrl);
                paintingBitmap = getBitmap(paintingUrl);
            }
            return null;
        }

        @Override
        protected void onCancelled(Void aVoid) {
            // AsyncTask calls onCancelled instead of onPostExecute after a cancel, so routing it
            // here keeps both outcomes in one method.
            onPostExecute(aVoid);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A cancelled load, handed here by onCancelled, never reaches the views; its bitmaps
            // are recycled.
            if (isCancelled()) {
                BitmapUtil.recycle(photoBitmap);
                BitmapUtil.recycle(paintingBitmap);
            } else {
                photoImageView.setImageBitmap(photoBitmap);
                paintingImageView.setImageBitmap(paintingBitmap);

                // A portrait photo makes both images fill and crop; a landscape or missing photo
                // makes both fit. Both use the photo's orientation so that the two images line up.
                boolean portrait = photoBitmap != null && photoBitmap.getWidth() < photoBitmap.getHeight();

                photoImageView.setImageMatrix(getMatrix(photoBitmap, portrait));
                paintingImageView.setImageMatrix(getMatrix(paintingBitmap, portrait));

                // The slider's bounds follow the photo view's left and right edges, and reset puts
                // it back to its start.
                sliderView.setLeftBoundaryX(photoImageView.getLeft());
                sliderView.setRightBoundaryX(photoImageView.getLeft() + photoImageView.getWidth());
                sliderView.reset();
            }
        }
    }
}
