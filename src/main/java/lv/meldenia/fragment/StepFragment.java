/*
 * Shows a single mark: the Mark whose id is passed in the arguments supplies an image, loaded in
 * its tablet or phone variant according to Settings, and HTML text converted with Html.fromHtml
 * and trimmed by TextUtil.
 */
package lv.meldenia.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import lv.meldenia.R;
import lv.meldenia.app.ImageLoader;
import lv.meldenia.app.Key;
import lv.meldenia.base.BaseFragment;
import lv.meldenia.model.Mark;
import lv.meldenia.singleton.Settings;
import lv.meldenia.util.TextUtil;

public class StepFragment extends BaseFragment {

    public static StepFragment newInstance() {
        return newInstance(new Bundle());
    }

    /**
     * A null bundle is rejected, so getMarkId always has arguments to read.
     */
    public static StepFragment newInstance(Bundle args) {
        if (args == null) {
            throw new IllegalArgumentException("Bundle can not be null");
        }
        StepFragment fragment = new StepFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_step, container, false);

        ImageView imageView = layout.findViewById(R.id.image_view);
        TextView textView = layout.findViewById(R.id.tv_text);

        // The id defaults to 0 when Key.ID is absent. A Mark with that id is expected to exist,
        // because its fields are read without a null check.
        Mark mark = getDatabase().where(Mark.class)
                .equalTo("id", getMarkId())
                .findFirst();

        // set image
        String imageUrl = mark.getImageUrl(Settings.getInstance().useTabletImages());
        ImageLoader.getInstance().loadImage(imageUrl, imageView);

        // set text
        textView.setText(TextUtil.trimWhitespaces(Html.fromHtml(mark.getText())));

        return layout;
    }

    private long getMarkId() {
        return getArguments().getLong(Key.ID, 0);
    }
}
