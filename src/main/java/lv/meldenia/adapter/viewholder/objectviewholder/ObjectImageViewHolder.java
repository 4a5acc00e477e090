/*
 * Binds one Image into an object-detail list: caption, annotation, bottom spacing and the picture
 * itself. The click listener is attached to the picture only, and the image id is tagged on it so
 * a shared listener can tell which image was tapped. The adapter calls update for each bind and
 * says whether this is the last row.
 */
package lv.meldenia.adapter.viewholder.objectviewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lv.meldenia.R;
import lv.meldenia.adapter.viewholder.ObjectViewHolder;
import lv.meldenia.app.ImageLoader;
import lv.meldenia.model.Image;
import lv.meldenia.singleton.Settings;

public class ObjectImageViewHolder extends ObjectViewHolder {

    private ImageView img;
    private TextView text, annotation;

    public ObjectImageViewHolder(View itemView, View.OnClickListener listener) {
        super(itemView);

        img = itemView.findViewById(R.id.image_view);
        text = itemView.findViewById(R.id.tv_img_desc);
        annotation = itemView.findViewById(R.id.tv_annotation);

        // Only the picture is clickable, not the caption area, so the listener's view argument is
        // always this image view.
        img.setOnClickListener(listener);
    }

    public void update(Image model, boolean last) {
        this.text.setText(model.getText());
        this.annotation.setText(model.getAnnotation());

        // Caption and annotation collapse when empty, so an image with neither takes no extra text
        // space.
        text.setVisibility(TextUtils.isEmpty(text.getText()) ? View.GONE : View.VISIBLE);
        annotation.setVisibility(TextUtils.isEmpty(annotation.getText()) ? View.GONE : View.VISIBLE);

        //paddingItem
        int paddingIfTextVisible = itemView.getResources().getDimensionPixelOffset(R.dimen.fr_step_object_desc_padding);
        int paddingIfTextNotVisible = itemView.getResources().getDimensionPixelOffset(R.dimen.fr_step_object_desc_padding_small);
        // The choice depends only on the last flag, not on text visibility: rows other than the
        // last get the small bottom padding, and the last row gets the larger one.
        itemView.setPadding(itemView.getPaddingLeft(), itemView.getPaddingTop(),
                itemView.getPaddingRight(), !last ? paddingIfTextNotVisible : paddingIfTextVisible);

        // The id is stored under the R.id.image_view key rather than as the plain tag, so the
        // listener must read it with that same key.
        img.setTag(R.id.image_view, model.getId());

        String imgUrl = model.getImageUrl(Settings.getInstance().useTabletImages());
        // The picture is loaded without the loader's transformation, keeping its own shape and
        // scale.
        ImageLoader.getInstance().loadImageWithoutTransformation(imgUrl, img);
    }
}
