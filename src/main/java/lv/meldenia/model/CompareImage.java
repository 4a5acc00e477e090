/*
 * Realm-stored compare entry: a name, a description, an order number, and a photo and a painting,
 * each kept as a phone URL and a tablet URL. The setters fill each URL on its own, and the two
 * getters take a device flag and pick one URL of the pair.
 */
package lv.meldenia.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * Realm record of a photo and the painting it is compared with.
 */
@RealmClass
public class CompareImage extends RealmObject {
    /**
     * Realm requires this to be unique among stored compare images.
     */
    @PrimaryKey
    private long id;
    private int orderId;
    private String name;
    private String description;
    private String photoUrl;
    private String photoTabletUrl;
    private String paintingUrl;
    private String paintingTabletUrl;

    public CompareImage() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setPhotoTabletUrl(String photoTabletUrl) {
        this.photoTabletUrl = photoTabletUrl;
    }

    /**
     * Returns the tablet URL whenever isTablet is true, like Sight.getMarkUrl(boolean).
     */
    public String getPhotoUrl(final boolean isTablet) {
        // There is no fallback: with isTablet true and no tablet URL set, this returns null even
        // when the phone URL is set.
        return isTablet ? photoTabletUrl : photoUrl;
    }

    public void setPaintingUrl(String paintingUrl) {
        this.paintingUrl = paintingUrl;
    }

    public void setPaintingTabletUrl(String paintingTabletUrl) {
        this.paintingTabletUrl = paintingTabletUrl;
    }

    public String getPaintingUrl(final boolean isTablet) {
        // Same choice as getPhotoUrl, for the painting.
        return isTablet ? paintingTabletUrl : paintingUrl;
    }
}
