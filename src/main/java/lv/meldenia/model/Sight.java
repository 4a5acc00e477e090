/*
 * Realm-persisted record of one sight: its text, media links, marker images and the lists of
 * viewable and compare images. Most members only read or write a field. Three methods derive a
 * value. getMarkUrl(boolean) picks the tablet or regular marker link, and getFullAuthor joins
 * author and year into one caption. hasAllCompareImages checks through Helper.getImageFile that
 * every compare image has both its photo and its painting file present on disk.
 */
package lv.meldenia.model;

import android.text.TextUtils;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.io.File;

import lv.meldenia.util.Helper;

@RealmClass
public class Sight extends RealmObject{

    /**
     * Realm requires this key to be unique among stored Sight objects.
     */
    @PrimaryKey
    private long id;

    private boolean augmented;
    private String augmentedType;
    private String publicId;
    private boolean deleted;
    private String markTabletUrl;
    private String markUrl;
    private String markName;
    private boolean descriptionWithPictures;
    private int orderId;
    private String audio;
    private long time;
    private boolean showVideo;
    private String name;
    private String text;

    private String location;

    private String youtubeUrl;

    private String year;
    private String author;

    //Compare
    private boolean comparePhoto;
    /**
     * Stores upgraded from schema version 1 get this list and comparePhoto from the migration,
     * which adds them to the Sight schema together with the new CompareImage class.
     */
    private RealmList<CompareImage> compareImages;

    //Images to view
    private RealmList<Image> images;

    public Sight() {
    }

    public boolean isShowVideo() {
        return showVideo;
    }

    public void setShowVideo(boolean showVideo) {
        this.showVideo = showVideo;
    }

    public boolean isAugmented() {
        return augmented;
    }

    public void setAugmented(boolean augmented) {
        this.augmented = augmented;
    }

    public String getAugmentedType() {
        return augmentedType;
    }

    public void setAugmentedType(String augmentedType) {
        this.augmentedType = augmentedType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public RealmList<Image> getImages() {
        return images;
    }

    public void setImages(RealmList<Image> images) {
        this.images = images;
    }

    public String getPublicId() {
        return publicId;
    }

    public void setPublicId(String publicId) {
        this.publicId = publicId;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getMarkTabletUrl() {
        return markTabletUrl;
    }

    public void setMarkTabletUrl(String markTabletUrl) {
        this.markTabletUrl = markTabletUrl;
    }

    public String getMarkUrl() {
        return markUrl;
    }

    public void setMarkUrl(String markUrl) {
        this.markUrl = markUrl;
    }

    /**
     * Returns the tablet link as stored, with no fallback: a tablet call gets null even when
     * markUrl is set.
     */
    public String getMarkUrl(final boolean isTablet) {
        if (isTablet) {
            return getMarkTabletUrl();
        }
        return getMarkUrl();
    }

    public boolean isDescriptionWithPictures() {
        return descriptionWithPictures;
    }

    public void setDescriptionWithPictures(boolean descriptionWithPictures) {
        this.descriptionWithPictures = descriptionWithPictures;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMarkName() {
        return markName;
    }

    public void setMarkName(String markName) {
        this.markName = markName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getYoutubeUrl() {
        return youtubeUrl;
    }

    public void setYoutubeUrl(String youtubeUrl) {
        this.youtubeUrl = youtubeUrl;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike. For example, author "A" and year "1900" give "A,
     * 1900", author alone gives "A", year alone gives "1900", and neither gives null, which
     * callers must handle.
     */
    public String getFullAuthor(){
        String year = getYear();
        String author = getAuthor();

        boolean emptyAuthor = TextUtils.isEmpty(author);
        boolean emptyYear = TextUtils.isEmpty(year);

        if(!emptyAuthor && !emptyYear){
            return author + ", " + year;
        }

        if(!emptyAuthor){
            return author;
        }

        if(!emptyYear){
            return year;
        }

        return null;
    }

    public boolean isComparePhoto() {
        return comparePhoto;
    }

    public void setComparePhoto(boolean comparePhoto) {
        this.comparePhoto = comparePhoto;
    }

    public RealmList<CompareImage> getCompareImages() {
        return compareImages;
    }

    public void setCompareImages(RealmList<CompareImage> compareImages) {
        this.compareImages = compareImages;
    }

    /**
     * Returns true only when the list is non-empty and every entry passes both checks. It stops at
     * the first failing entry, so one missing file makes the whole sight report false. A null or
     * empty list also returns false.
     */
    public boolean hasAllCompareImages(final boolean isTablet){
        RealmList<CompareImage> images = getCompareImages();
        if(images != null && images.size() > 0){
            for(int i = 0; i < images.size(); i++){
                CompareImage image = images.get(i);
                // The same isTablet flag selects both the photo and the painting variant, so a
                // tablet check never accepts regular-size files.
                String photoUrl = image.getPhotoUrl(isTablet);
                String paintingUrl = image.getPaintingUrl(isTablet);

                // Helper.getImageFile can return null, and that is treated below the same as a
                // file that does not exist.
                File photoFilePath = Helper.getImageFile(photoUrl);
                File paintingFilePath = Helper.getImageFile(paintingUrl);

                if(photoFilePath == null || paintingFilePath == null){
                    return false;
                }

                if(!paintingFilePath.exists() || !photoFilePath.exists()){
                    return false;
                }
            }
            return true;
        }

        return false;
    }

}
