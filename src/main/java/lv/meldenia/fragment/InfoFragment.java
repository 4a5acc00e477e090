/*
 * Shows one Info record, chosen by its code string, as a title, HTML text and an optional image.
 * The image is scaled to the screen width minus the side margins. Tapping the image opens
 * InfoImageActivity with the record's image string, which is carried in the view's tag.
 */
package lv.meldenia.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import lv.meldenia.InfoImageActivity;
import lv.meldenia.R;
import lv.meldenia.app.Key;
import lv.meldenia.base.BaseFragment;
import lv.meldenia.bitmap.BitmapLoader;
import lv.meldenia.model.Info;
import lv.meldenia.util.DeviceUtil;
import lv.meldenia.util.Helper;
import lv.meldenia.util.TextUtil;

/**
 * Displays information screen
 */
public class InfoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Create new information fragment with empty {@link Bundle}
     *
     * @return fragment object
     */
    public static InfoFragment newInstance() {
        // With an empty bundle getInfoId returns null, and the query then looks for an Info whose
        // code is null.
        return newInstance(new Bundle());
    }

    /**
     * Creates new fragment object.
     *
     * @param bundle with extras
     *               mandatory bundle with following keys:
     *               <ul>
     *               <li>String id
     *               </ul>
     * @return fragment object
     */
    public static InfoFragment newInstance(Bundle bundle) {
        if (bundle == null) {
            throw new IllegalArgumentException("Bundle can not be null");
        }
        InfoFragment fragment = new InfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_info, container, false);

        // Without a matching record (no id given) the page stays empty.
        Info info = getDatabase().where(Info.class).equalTo("code", getInfoId()).findFirst();
        if (info == null) {
            return v;
        }

        TextView tvTitle = v.findViewById(R.id.tv_title);
        tvTitle.setText(info.getName());

        TextView tvText = v.findViewById(R.id.tv_text);
        // The HTML is parsed into styled text, then TextUtil trims its whitespace before display.
        tvText.setText(TextUtil.trimWhitespaces(Html.fromHtml(info.getText())));

        ImageView imageView = v.findViewById(R.id.image_view);
        Uri uri = Helper.getImageUri(info.getImage());
        // With no resolvable URI the image is GONE, so it can't be tapped, and onClick never reads
        // a tag that was never set.
        imageView.setVisibility(uri == null ? View.GONE : View.VISIBLE);
        imageView.setOnClickListener(this);

        if (uri != null) {
            int imageSize = DeviceUtil.getScreenWidth(getActivity());
            // The margin dimension counts once per side. For example, a 1080 px screen and a 16 px
            // margin give a maximum bitmap width of 1080 − 32 = 1048 px.
            int margin = getResources().getDimensionPixelSize(R.dimen.fr_info_margin) * 2;
            // The tag keeps the raw image string, not the resolved URI; onClick passes it on as
            // the URL extra.
            imageView.setTag(info.getImage());

            BitmapLoader loader = new BitmapLoader();
            loader.setMaxWidth(imageSize - margin);
            loader.loadBitmap(uri, imageView);
        }

        return v;
    }

    private String getInfoId() {
        return getArguments().getString(Key.ID, null);
    }

    @Override
    public void onClick(View view) {
        // Only the image view registers this listener, so other ids fall to the empty default.
        switch (view.getId()) {
            case R.id.image_view:
                Intent intent = new Intent(getActivity(), InfoImageActivity.class);
                intent.putExtra(Key.URL, view.getTag().toString());
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
