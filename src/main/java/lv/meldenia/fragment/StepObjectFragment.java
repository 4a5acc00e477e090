/*
 * Shows one sight as a route step: its name as the title, its full author as the subtitle, an
 * optional map image with matching shadow, and its first gallery image. A button reports the sight
 * id to the host through OnObjectClickListener, which the host context must implement; it is set
 * in onAttach and cleared in onDetach. The title is sized with TextUtil.fitText, using a flag for
 * low-density phones.
 */
package lv.meldenia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import lv.meldenia.R;
import lv.meldenia.app.ImageLoader;
import lv.meldenia.app.Key;
import lv.meldenia.base.BaseFragment;
import lv.meldenia.model.Image;
import lv.meldenia.model.Sight;
import lv.meldenia.singleton.Settings;
import lv.meldenia.util.DeviceUtil;
import lv.meldenia.util.TextUtil;

public class StepObjectFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "StepObjectFragment";

    private OnObjectClickListener onObjectClickListener;

    public static StepObjectFragment newInstance() {
        return newInstance(new Bundle());
    }

    public static StepObjectFragment newInstance(Bundle args) {
        if (args == null) {
            throw new IllegalArgumentException("Bundle can not be null");
        }
        StepObjectFragment fragment = new StepObjectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host does not implement OnObjectClickListener.
        onObjectClickListener = (OnObjectClickListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_step_object, container, false);

        // The sight id comes from the arguments, defaulting to 0, and the sight must exist because
        // its fields are read unconditionally below.
        Sight sight = getDatabase().where(Sight.class)
                .equalTo("id", getSightId())
                .findFirst();

        // The image section runs only when the sight has at least one image. Without one, the map,
        // main image and shadow views keep their layout defaults, and the title padding is left
        // unchanged.
        if (sight.getImages() != null && sight.getImages().size() > 0) {

            Image image = sight.getImages().first();

            // The map URL comes from the sight itself, while the main image URL comes from its
            // first Image; both use the tablet variant when Settings asks for it.
            String imageMapUrl = sight.getMarkUrl(Settings.getInstance().useTabletImages());

                // map image
                ImageView imageViewMap = layout.findViewById(R.id.image_view_map);
                // The map height is the screen width times the parsed step_object_image_ration
                // string. With a width of 1080 and a ratio of 0.5 it would be 540 px; a
                // non-numeric string makes Float.parseFloat throw.
                imageViewMap.getLayoutParams().height = (int) (DeviceUtil.getScreenWidth(getActivity()) *
                        Float.parseFloat(getString(R.string.step_object_image_ration)));
                // The map is hidden when its URL is null or empty.
                imageViewMap.setVisibility(TextUtils.isEmpty(imageMapUrl) ? View.GONE : View.VISIBLE);
                ImageLoader.getInstance().loadImage(imageMapUrl, imageViewMap);

                // main image
                ImageView imageView = layout.findViewById(R.id.image_view);
                String imageUrl = image.getImageUrl(Settings.getInstance().useTabletImages());
                ImageLoader.getInstance().loadImage(imageUrl, imageView);

            // set shadow visibility
            layout.findViewById(R.id.iv_shadow_white).setVisibility(imageViewMap.getVisibility());

            // no map image: drop title container padding
            if(TextUtils.isEmpty( imageMapUrl )){
                View ll_title_container = layout.findViewById(R.id.ll_title_container);
                ll_title_container.setPadding( 0, 0, 0, 0 );
            }

        }

        String stepName = sight.getName();

        // set title
        TextView tvTitle = layout.findViewById(R.id.tv_title);
        // Visibility is decided from the TextView's own text, so a null name hides the title just
        // like an empty one.
        tvTitle.setText(stepName);
        tvTitle.setVisibility(TextUtils.isEmpty(tvTitle.getText()) ? View.GONE : View.VISIBLE);

        // set subtitle
        TextView tvSubtitle = layout.findViewById(R.id.tv_subtitle);
        tvSubtitle.setText(sight.getFullAuthor());
        tvSubtitle.setVisibility(TextUtils.isEmpty(tvSubtitle.getText()) ? View.GONE : View.VISIBLE);

        // A click reaches onClick, which passes the sight id from the arguments to the host.
        View button = layout.findViewById(R.id.btn_show);
        button.setOnClickListener(this);


        // set text size
        final int textViewMargin = getResources().getDimensionPixelOffset(R.dimen.fr_step_object_text_margin);
        final int screenWidth =  DeviceUtil.getScreenWidth(getActivity());

        // fitText receives twice the screen width minus twice the margin; with a width of 1080 and
        // a margin of 16 that is 2128.
        TextUtil.fitText(tvTitle,
                2*screenWidth-2*textViewMargin,
                isSmallPhone());

        return layout;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onObjectClickListener = null;
    }

    /**
     * Checks whether the device is a low density phone (not a tablet).
     *
     * @return true for a non-tablet device with medium or lower density
     */
    private boolean isSmallPhone() {

        boolean isTablet = getResources().getBoolean(R.bool.tablet);

        // check display density
        int density = getResources().getDisplayMetrics().densityDpi;

        // DENSITY_MEDIUM is 160 dpi, so a 160 dpi phone gives true and a 240 dpi phone gives
        // false; a tablet always gives false.
        return !isTablet && density <= DisplayMetrics.DENSITY_MEDIUM;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_show:
                onObjectClickListener.onObjectClick(getSightId());
                break;
        }
    }

    private long getSightId() {
        return getArguments().getLong(Key.ID, 0);
    }

    /**
     * Implemented by the host context; it receives the id of the sight shown when the show button
     * is tapped.
     */
    public interface OnObjectClickListener {
        void onObjectClick(long id);
    }
}
