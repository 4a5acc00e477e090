/*
 * Holds the string keys for intent extras and fragment arguments passed between screens;
 * BaseActivity puts CLASS on its finish broadcast to carry the sending activity's class name.
 */
package lv.meldenia.app;

/**
 * All shared fields within the project.
 */
public class Key {

    // Intent keys
    public static final String CLASS = "class";

    // Fragments menuItems and views IDs
    public static final String FROM_OBJECT = "fromObject";
    public static final String FROM_SEARCH = "fromSearch";
    /**
     * ID carries the tag of a clicked menu item, which picks the info or location entry that the
     * main screen opens.
     */
    public static final String ID = "id";

    public static final String SHOW_ROUTE = "showRoute";
    public static final String STARTING_ID = "startingId";
    public static final String POSITION = "position";
    public static final String ID_SIGHT = "sightId";

    // Title images
    public static final String URL = "url";
    public static final String VIDEO = "video";
    public static final String FULL_IMAGE = "fullImage";

    public static final String PREVIOUS = "previous";
    public static final String NEXT = "next";

}
