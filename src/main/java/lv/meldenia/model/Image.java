/*
 * Realm-stored image of a sight: a text, an annotation, an order number, and URLs for a phone, a
 * tablet and a full-size version. getImageUrl chooses between the phone and tablet URLs by a
 * device flag.
 */
package lv.meldenia.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * Realm record of one of a sight's images.
 */
@RealmClass
public class Image extends RealmObject {
    /**
     * Realm requires each stored image to have a distinct id.
     */
    @PrimaryKey
    private long id;
    private int orderId;
    private String text;
    private String imageUrl;
    private String imageTabletUrl;
    private String imageFullUrl;
    private String annotation;

    public Image() {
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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
        // There is no fallback: with isTablet true and no tablet URL stored, null is returned even
        // when the phone URL exists.
        return isTablet ? imageTabletUrl : imageUrl;
    }

    public void setImageFullUrl(String imageFullUrl) {
        this.imageFullUrl = imageFullUrl;
    }

    public String getAnnotation() {
        return annotation;
    }

    public void setAnnotation(String annotation) {
        this.annotation = annotation;
    }
}
