package lv.meldenia.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * Realm record of a route mark: a step with an image and a text.
 */
@RealmClass
public class Mark extends RealmObject {
    @PrimaryKey
    private long id;
    private String text;
    private long time;
    private String imageUrl;
    private String imageTabletUrl;
    private boolean deleted;

    public Mark() {
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageTabletUrl(String imageTabletUrl) {
        this.imageTabletUrl = imageTabletUrl;
    }

    /**
     * Returns the tablet URL whenever isTablet is true, like Sight.getMarkUrl(boolean).
     */
    public String getImageUrl(final boolean isTablet) {
        return isTablet ? imageTabletUrl : imageUrl;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
