/*
 * Builds request addresses for four remote endpoints and turns their JSON responses into Realm
 * lists of model objects. The outer class appends a non-negative timestamp to a fixed base
 * address, and the nested Parser reads a response stream whose root object holds its records in a
 * "data" array. Each top-level parse method walks that array and passes every object to a private
 * per-record parser, which fills a new model by matching keys and skipping everything else. Sights
 * and routes go further into nested arrays of images, compare images and items, and routes also
 * into a size object. Failures come back as null rather than as thrown exceptions, so callers must
 * check the result before storing it.
 */
package lv.meldenia.api;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.RealmList;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import lv.meldenia.model.CompareImage;
import lv.meldenia.model.Image;
import lv.meldenia.model.Info;
import lv.meldenia.model.Item;
import lv.meldenia.model.Mark;
import lv.meldenia.model.Route;
import lv.meldenia.model.Sight;
import lv.meldenia.model.Size;
import lv.meldenia.util.DLog;
import lv.meldenia.util.JsonUtil;

/**
 * Static holder for the endpoint addresses and the Parser; the private constructor below keeps it
 * from being instantiated.
 */
public class Api
{

    /**
     * Base address for info records; like the other three constants it already contains a query
     * string, which is why getUrl appends the timestamp with "&" rather than "?".
     */
    private static final String URL_INFO =  "https://museum-api.example/api/?action=get_info_objekti";

    /**
     * Base address for marks; only getUrlMarks reads it.
     */
    private static final String URL_MARKS =  "https://museum-api.example/api/?action=get_norade";

    /**
     * Base address for sights; only getUrlSights reads it.
     */
    private static final String URL_SIGHTS =  "https://museum-api.example/api/?action=get_apskates_objekts";

    /**
     * Base address for routes; only getUrlRoutes reads it.
     */
    private static final String URL_ROUTES =  "https://museum-api.example/api/?action=get_marsruts";

    /**
     * Private and empty, so Api cannot be instantiated; every member is static.
     */
    private Api() {}

    /**
     * Returns the info address with the timestamp appended; throws IllegalArgumentException for a
     * negative timestamp, as do the other three getters through getUrl.
     */
    public static String getUrlInfo(long timestamp)
    {
        return getUrl(URL_INFO, timestamp);
    }

    public static String getUrlMarks(long timestamp)
    {
        return getUrl(URL_MARKS, timestamp);
    }

    public static String getUrlSights(long timestamp)
    {
        return getUrl(URL_SIGHTS, timestamp);
    }

    public static String getUrlRoutes(long timestamp)
    {
        return getUrl(URL_ROUTES, timestamp);
    }


    /**
     * Validates first, then concatenates, so a negative value never reaches an address. With
     * timestamp 1500 the result is the base address followed by "&ts=1500"; with 0 the suffix is
     * "&ts=0", because zero passes the check.
     */
    private static String getUrl(String url, long timestamp)
    {
        checkTimestamp(timestamp);
        // The timestamp is appended as its decimal form with no encoding; a long's digits need
        // none.
        return (url + "&ts=" + timestamp);
    }


    /**
     * Only negative values are rejected; zero and Long.MAX_VALUE both pass. For -5 the message
     * reads "Invalid timestamp: -5".
     */
    private static void checkTimestamp(long timestamp)
    {
        if(timestamp < 0)
        {
            throw new IllegalArgumentException("Invalid timestamp: " + timestamp);
        }
    }


    /**
     * Stateless static parsers: each method takes its input as an argument, so calls share no
     * state beyond the constant TAG.
     */
    public static class Parser
    {
        /**
         * Evaluates to "Api.Parser", because getSimpleName of a nested class leaves out the
         * enclosing class name; every catch block in Parser logs under it.
         */
        private static final String TAG = "Api." + Parser.class.getSimpleName();


        /**
         * Reads a response shaped as an object with a "data" array of info objects and returns
         * them in stream order. Returns null for a null stream or an IOException, an empty list
         * when "data" is missing or empty, and otherwise only the entries that parsed to a
         * non-null Info. parseMarks, parseSights and parseRoutes repeat the same skeleton.
         */
        public static RealmList<Info> parseInfos(InputStream in)
        {
            // A null stream gives a null reader, which is the first of the two null-return paths.
            JsonReader reader = getJsonReader(in);
            if(reader == null)
            {
                return null;
            }

            // Created before parsing so that a response without a "data" key still gives an empty
            // list rather than null.
            RealmList<Info> infos = new RealmList<>();

            try
            {
                reader.beginObject();
                while(reader.hasNext())
                {
                    String name = reader.nextName();
                    // Root keys are visited in order. Any key other than "data", or a "data" value
                    // that JsonUtil.canRead does not accept as an array, goes to the else branch
                    // and is skipped whole, which keeps the reader on the next name.
                    if(JsonUtil.canRead(reader, name, "data", JsonToken.BEGIN_ARRAY))
                    {
                        // If the root holds two "data" arrays, both are walked and appended to the
                        // same list; arrays of 2 and 3 objects give 5 entries.
                        reader.beginArray();
                        while(reader.hasNext())
                        {

                            // Only elements that JsonUtil.canRead accepts as an opening object
                            // reach parseInfo; numbers, strings or nulls in the array are skipped.
                            if(JsonUtil.canRead(reader, JsonToken.BEGIN_OBJECT))
                            {
                                Info info = parseInfo(reader);
                                // parseInfo returns null after logging an IOException; such
                                // entries are dropped, never added as null.
                                if(info != null)
                                {
                                    infos.add(info);
                                }
                            }
                            else
                            {
                                reader.skipValue();
                            }
                        }
                        // endArray consumes the closing bracket so the root loop can read the next
                        // key name.
                        reader.endArray();
                    }
                    else
                    {
                        reader.skipValue();
                    }
                }
                reader.endObject();
                // Closing the JsonReader also closes the InputStreamReader and the stream it
                // wraps, so the caller must not reuse in after a successful parse.
                reader.close();
            }
            catch(IOException ex)
            {
                // The partly filled list is discarded and null returned, so a caller never gets a
                // half-read result that looks complete.
                DLog.printStackTrace(TAG, ex);
                return null;
            }

            return infos;
        }


        /**
         * Same structure as parseInfos, producing Mark objects: null on a null stream or an
         * IOException, and an empty list when no "data" array is present.
         */
        public static RealmList<Mark> parseMarks(InputStream in)
        {
            JsonReader reader = getJsonReader(in);
            if(reader == null)
            {
                return null;
            }

            RealmList<Mark> marks = new RealmList<>();

            try
            {
                reader.beginObject();
                while(reader.hasNext())
                {
                    String name = reader.nextName();
                    if(JsonUtil.canRead(reader, name, "data", JsonToken.BEGIN_ARRAY))
                    {
                        reader.beginArray();
                        while(reader.hasNext())
                        {
                            if(JsonUtil.canRead(reader, JsonToken.BEGIN_OBJECT))
                            {
                                // Entries for which parseMark hits an IOException come back null
                                // and are left out, so the list can be shorter than the array.
                                Mark mark = parseMark(reader);
                                if(mark != null)
                                {
                                    marks.add(mark);
                                }
                            }
                            else
                            {
                                // Non-object elements are consumed here so the loop's hasNext
                                // check moves on to the next element.
                                reader.skipValue();
                            }
                        }
                        reader.endArray();
                    }
                    else
                    {
                        reader.skipValue();
                    }
                }
                reader.endObject();
                reader.close();
            }
            catch(IOException ex)
            {
                DLog.printStackTrace(TAG, ex);
                return null;
            }

            return marks;
        }


        /**
         * Same structure, producing Sight objects; each sight can carry nested image and
         * compare-image lists that parseSight fills.
         */
        public static RealmList<Sight> parseSights(InputStream in)
        {
            JsonReader reader = getJsonReader(in);
            if(reader == null)
            {
                return null;
            }

            RealmList<Sight> sights = new RealmList<>();

            try
            {
                reader.beginObject();
                while(reader.hasNext())
                {
                    String name = reader.nextName();
                    if(JsonUtil.canRead(reader, name, "data", JsonToken.BEGIN_ARRAY))
                    {
                        reader.beginArray();
                        while(reader.hasNext())
                        {
                            if(JsonUtil.canRead(reader, JsonToken.BEGIN_OBJECT))
                            {
                                // parseSight reads the nested "images" and "compares" arrays
                                // itself, so when it returns the reader is past the whole sight
                                // object.
                                Sight sight = parseSight(reader);
                                if(sight != null)
                                {
                                    sights.add(sight);
                                }
                            }
                            else
                            {
                                reader.skipValue();
                            }
                        }
                        reader.endArray();
                    }
                    else
                    {
                        reader.skipValue();
                    }
                }
                reader.endObject();
                reader.close();
            }
            catch(IOException ex)
            {
                DLog.printStackTrace(TAG, ex);
                return null;
            }

            return sights;
        }


        /**
         * Same structure, producing Route objects, with one extra step per route that gives its
         * size the route's id.
         */
        public static RealmList<Route> parseRoutes(InputStream in)
        {
            JsonReader reader = getJsonReader(in);
            if(reader == null)
            {
                return null;
            }

            RealmList<Route> routes = new RealmList<>();

            try
            {
                reader.beginObject();
                while(reader.hasNext())
                {
                    String name = reader.nextName();
                    if(JsonUtil.canRead(reader, name, "data", JsonToken.BEGIN_ARRAY))
                    {
                        reader.beginArray();
                        while(reader.hasNext())
                        {
                            if(JsonUtil.canRead(reader, JsonToken.BEGIN_OBJECT))
                            {
                                // parseRoute consumes the route's nested "items" array and
                                // "filesize" object before returning.
                                Route route = parseRoute(reader);
                                if(route != null)
                                {
                                    // A route with no "filesize" object, or whose size failed to
                                    // parse, has no size and is added unchanged.
                                    if(route.getSize() != null)
                                    {
                                        // Done here rather than in parseRoute because "id" and
                                        // "filesize" can appear in either order inside the route
                                        // object, and only once the whole object is read is the id
                                        // known. A route whose "filesize" comes before "id": 42
                                        // still ends with a size whose id is 42.
                                        route.getSize().setId(route.getId());
                                    }
                                    routes.add(route);
                                }
                            }
                            else
                            {
                                reader.skipValue();
                            }
                        }
                        reader.endArray();
                    }
                    else
                    {
                        reader.skipValue();
                    }
                }
                reader.endObject();
                reader.close();
            }
            catch(IOException ex)
            {
                DLog.printStackTrace(TAG, ex);
                return null;
            }

            return routes;
        }


        /**
         * Fills one Info from the object at the reader's current position; the caller must already
         * have confirmed that the next token opens an object. A key for which JsonUtil.canRead
         * accepts no branch is skipped together with its value. On success the reader sits just
         * past the object's closing brace.
         */
        private static Info parseInfo(JsonReader reader)
        {
            if(reader == null)
            {
                return null;
            }

            Info data = new Info();

            try
            {
                // If a key repeats inside the object, each occurrence calls its setter again, so
                // the last value wins.
                reader.beginObject();
                while(reader.hasNext())
                {
                    String name = reader.nextName();
                    if(JsonUtil.canRead(reader, name, "code", JsonToken.STRING))
                    {
                        data.setCode(reader.nextString());
                    }
                    else if(JsonUtil.canRead(reader, name, "name_ko", JsonToken.STRING))
                    {
                        data.setName(reader.nextString());
                    }
                    else if(JsonUtil.canRead(reader, name, "teksts_ko", JsonToken.STRING))
                    {
                        data.setText(reader.nextString());
                    }
                    else if(JsonUtil.canRead(reader, name, "update_time", JsonToken.NUMBER))
                    {
                        // "update_time" is read as a long and stored through setTime; the mark,
                        // sight and route parsers read the same key the same way.
                        data.setTime(reader.nextLong());
                    }
                    else if(JsonUtil.canRead(reader, name, "archive", JsonToken.BOOLEAN))
                    {
                        // The "archive" flag is read through JsonUtil.getBoolean and stored
                        // through setDeleted, as it is in the mark, sight and route parsers.
                        data.setDeleted(JsonUtil.getBoolean(reader));
                    }
                    else if(JsonUtil.canRead(reader, name, "image_ko", JsonToken.STRING))
                    {
                        data.setImage(reader.nextString());
                    }
                    else
                    {
                        // skipValue consumes the whole value, including any nested object or
                        // array, so unknown keys cannot throw the loop off.
                        reader.skipValue();
                    }
                }
                // endObject consumes the closing brace; without it the caller's array loop would
                // see this object's end instead of its next element.
                reader.endObject();
            }
            catch(IOException ex)
            {
                // A failure inside one record is logged and reported as null, and the caller drops
                // that record.
                DLog.printStackTrace(TAG, ex);
                return null;
            }

            return data;
        }


        /**
         * Fills one Mark: a numeric id and update time, text, two image addresses and the archive
         * flag; "imagePlansetUrl" is stored through setImageTabletUrl.
         */
        private static Mark parseMark(JsonReader reader)
        {
            if(reader == null)
            {
                return null;
            }

            // A new Mark is created on every call; keys missing from the object leave its fields
            // as the Mark constructor set them.
            Mark mark = new Mark();

            try
            {
                reader.beginObject();
                while(reader.hasNext())
                {
                    String name = reader.nextName();
                    if(JsonUtil.canRead(reader, name, "id", JsonToken.NUMBER))
                    {
                        // "id" is read as a long here and in the sight, compare-image, image and
                        // route parsers.
                        mark.setId(reader.nextLong());
                    }
                    else if(JsonUtil.canRead(reader, name, "apraksts_ko", JsonToken.STRING))
                    {
                        mark.setText(reader.nextString());
                    }
                    else if(JsonUtil.canRead(reader, name, "update_time", JsonToken.NUMBER))
                    {
                        mark.setTime(reader.nextLong());
                    }
                    else if(JsonUtil.canRead(reader, name, "imageUrl", JsonToken.STRING))
                    {
                        mark.setImageUrl(reader.nextString());
                    }
                    else if(JsonUtil.canRead(reader, name, "imagePlansetUrl", JsonToken.STRING))
                    {
                        mark.setImageTabletUrl(reader.nextString());
                    }
                    else if(JsonUtil.canRead(reader, name, "archive", JsonToken.BOOLEAN))
                    {
                        mark.setDeleted(JsonUtil.getBoolean(reader));
                    }
                    else
                    {
                        reader.skipValue();
                    }
                }
                reader.endObject();
            }
            catch(IOException ex)
            {
                DLog.printStackTrace(TAG, ex);
                return null;
            }

            return mark;
        }


        /**
         * Fills one Sight, the widest mapping in this class. Scalar keys go straight to setters,
         * while the "images" and "compares" arrays go to parseImages and parseCompareImages, which
         * consume the whole array and leave the reader on the next key.
         */
        private static Sight parseSight(JsonReader reader)
        {
            if(reader == null)
            {
                return null;
            }

            Sight sight = new Sight();

            try
            {
                reader.beginObject();
                while(reader.hasNext())
                {
                    String name = reader.nextName();
                    if(JsonUtil.canRead(reader, name, "id", JsonToken.NUMBER))
                    {
                        sight.setId(reader.nextLong());
                    }
                    else if(JsonUtil.canRead(reader, name, "kartas_id", JsonToken.NUMBER))
                    {
                        // "kartas_id" is read with nextInt into the order id while "id" uses
                        // nextLong; parseRoute splits the two keys the same way.
                        sight.setOrderId(reader.nextInt());
                    }
                    else if(JsonUtil.canRead(reader, name, "publiskais_id", JsonToken.STRING))
                    {
                        sight.setPublicId(reader.nextString());
                    }
                    else if(JsonUtil.canRead(reader, name, "gads_ko", JsonToken.STRING))
                    {
                        sight.setYear(reader.nextString());
                    }
                    else if(JsonUtil.canRead(reader, name, "autors_ko", JsonToken.STRING))
                    {
                        sight.setAuthor(reader.nextString());
                    }
                    else if(JsonUtil.canRead(reader, name, "augmented", JsonToken.BOOLEAN))
                    {
                        sight.setAugmented(JsonUtil.getBoolean(reader));
                    }
                    else if(JsonUtil.canRead(reader, name, "augmented_type", JsonToken.STRING))
                    {
                        sight.setAugmentedType(reader.nextString());
                    }
                    else if(JsonUtil.canRead(reader, name, "update_time", JsonToken.NUMBER))
                    {
                        sight.setTime(reader.nextLong());
                    }
                    else if(JsonUtil.canRead(reader, name, "audio_ko", JsonToken.STRING))
                    {
                        sight.setAudio(reader.nextString());
                    }
                    else if(JsonUtil.canRead(reader, name, "nosaukums_ko", JsonToken.STRING))
                    {
                        sight.setName(reader.nextString());
                    }
                    else if(JsonUtil.canRead(reader, name, "apraksts_ko", JsonToken.STRING))
                    {
                        sight.setText(reader.nextString());
                    }
                    else if(JsonUtil.canRead(reader, name, "atrasanas_vieta_ko", JsonToken.STRING))
                    {
                        sight.setLocation(reader.nextString());
                    }
                    else if(JsonUtil.canRead(reader, name, "youtubeUrl_ko", JsonToken.STRING))
                    {
                        sight.setYoutubeUrl(reader.nextString());
                    }
                    else if(JsonUtil.canRead(reader, name, "showVideo", JsonToken.BOOLEAN))
                    {
                        sight.setShowVideo(reader.nextBoolean());
                    }
                    else if(JsonUtil.canRead(reader, name, "norade_nosaukums_ko", JsonToken.STRING))
                    {
                        sight.setMarkName(reader.nextString());
                    }
                    else if(JsonUtil.canRead(reader, name, "norade_url", JsonToken.STRING))
                    {
                        sight.setMarkUrl(reader.nextString());
                    }
                    else if(JsonUtil.canRead(reader, name, "norade_url_planset", JsonToken.STRING))
                    {
                        sight.setMarkTabletUrl(reader.nextString());
                    }
                    else if(JsonUtil.canRead(reader, name, "images", JsonToken.BEGIN_ARRAY))
                    {
                        // parseImages returns null on an IOException, so setImages can receive
                        // null instead of an empty list.
                        sight.setImages(parseImages(reader));
                    }
                    else if(JsonUtil.canRead(reader, name, "archive", JsonToken.BOOLEAN))
                    {
                        sight.setDeleted(JsonUtil.getBoolean(reader));
                    }
                    else if(JsonUtil.canRead(reader, name, "descriptionWithPictures", JsonToken.BOOLEAN))
                    {
                        sight.setDescriptionWithPictures(JsonUtil.getBoolean(reader));
                    }
                    else if(JsonUtil.canRead(reader, name, "compareFoto", JsonToken.BOOLEAN))
                    {
                        sight.setComparePhoto(JsonUtil.getBoolean(reader));
                    }
                    else if(JsonUtil.canRead(reader, name, "compares", JsonToken.BEGIN_ARRAY))
                    {
                        // As with images, parseCompareImages returns null on an IOException, and
                        // that null is passed to setCompareImages.
                        sight.setCompareImages(parseCompareImages(reader));
                    }
                    else
                    {
                        reader.skipValue();
                    }
                }
                reader.endObject();
            }
            catch(IOException ex)
            {
                DLog.printStackTrace(TAG, ex);
                return null;
            }

            return sight;
        }


        /**
         * Reads one JSON array of compare-image objects, skipping non-object elements and dropping
         * objects that fail to parse. Returns an empty list for "[]" and null on an IOException.
         */
        private static RealmList<CompareImage> parseCompareImages(JsonReader reader)
        {
            if(reader == null)
            {
                return null;
            }

            RealmList<CompareImage> compareImages = new RealmList<>();

            try
            {
                // The caller only checked that the next token opens an array, so beginArray
                // consumes it here; endArray below leaves the reader on the next key of the
                // enclosing sight.
                reader.beginArray();
                while(reader.hasNext())
                {
                    if(JsonUtil.canRead(reader, JsonToken.BEGIN_OBJECT))
                    {
                        CompareImage compareImage = parseCompareImage(reader);
                        if(compareImage != null)
                        {
                            compareImages.add(compareImage);
                        }
                    }
                    else
                    {
                        reader.skipValue();
                    }
                }
                reader.endArray();
            }
            catch(IOException ex)
            {
                DLog.printStackTrace(TAG, ex);
                return null;
            }

            return compareImages;
        }


        /**
         * Fills one CompareImage. The phone and "Planset" versions of the photo and painting
         * addresses go into separate fields: "fotoPhoneUrl" to setPhotoUrl and "fotoPlansetUrl" to
         * setPhotoTabletUrl, and likewise for the painting pair.
         */
        private static CompareImage parseCompareImage(JsonReader reader)
        {
            if(reader == null)
            {
                return null;
            }

            CompareImage compareImage = new CompareImage();

            try
            {
                reader.beginObject();
                while(reader.hasNext())
                {
                    String name = reader.nextName();
                    if(JsonUtil.canRead(reader, name, "id", JsonToken.NUMBER))
                    {
                        compareImage.setId(reader.nextLong());
                    }
                    else if(JsonUtil.canRead(reader, name, "orderId", JsonToken.NUMBER))
                    {
                        // "orderId" is read as an int, as in parseImage and parseItem.
                        compareImage.setOrderId( reader.nextInt());
                    }
                    else if(JsonUtil.canRead(reader, name, "nosaukums_ko", JsonToken.STRING))
                    {
                        compareImage.setName(reader.nextString());
                    }
                    else if(JsonUtil.canRead(reader, name, "apraksts_ko", JsonToken.STRING))
                    {
                        compareImage.setDescription(reader.nextString());
                    }
                    else if(JsonUtil.canRead(reader, name, "fotoPhoneUrl", JsonToken.STRING))
                    {
                        compareImage.setPhotoUrl(reader.nextString());
                    }
                    else if(JsonUtil.canRead(reader, name, "fotoPlansetUrl", JsonToken.STRING))
                    {
                        compareImage.setPhotoTabletUrl(reader.nextString());
                    }
                    else if(JsonUtil.canRead(reader, name, "paintingPhoneUrl", JsonToken.STRING))
                    {
                        compareImage.setPaintingUrl(reader.nextString());
                    }
                    else if(JsonUtil.canRead(reader, name, "paintingPlansetUrl", JsonToken.STRING))
                    {
                        compareImage.setPaintingTabletUrl(reader.nextString());
                    }
                    else
                    {
                        reader.skipValue();
                    }
                }
                reader.endObject();
            }
            catch(IOException ex)
            {
                DLog.printStackTrace(TAG, ex);
                return null;
            }

            return compareImage;
        }


        /**
         * Same array walk as parseCompareImages, for Image objects: empty for "[]", null on an
         * IOException.
         */
        private static RealmList<Image> parseImages(JsonReader reader)
        {
            if(reader == null)
            {
                return null;
            }

            RealmList<Image> images = new RealmList<>();

            try
            {
                reader.beginArray();
                while(reader.hasNext())
                {
                    if(JsonUtil.canRead(reader, JsonToken.BEGIN_OBJECT))
                    {
                        Image image = parseImage(reader);
                        if(image != null)
                        {
                            images.add(image);
                        }
                    }
                    else
                    {
                        reader.skipValue();
                    }
                }
                reader.endArray();
            }
            catch(IOException ex)
            {
                DLog.printStackTrace(TAG, ex);
                return null;
            }

            return images;
        }


        /**
         * Fills one Image; besides the phone and tablet addresses it keeps a third address from
         * "imageFullUrl" and an annotation string.
         */
        private static Image parseImage(JsonReader reader)
        {
            if(reader == null)
            {
                return null;
            }

            Image image = new Image();

            try
            {
                reader.beginObject();
                while(reader.hasNext())
                {
                    String name = reader.nextName();
                    if(JsonUtil.canRead(reader, name, "id", JsonToken.NUMBER))
                    {
                        image.setId(reader.nextLong());
                    }
                    else if(JsonUtil.canRead(reader, name, "orderId", JsonToken.NUMBER))
                    {
                        image.setOrderId(reader.nextInt());
                    }
                    else if(JsonUtil.canRead(reader, name, "apraksts_ko", JsonToken.STRING))
                    {
                        image.setText(reader.nextString());
                    }
                    else if(JsonUtil.canRead(reader, name, "imageUrl", JsonToken.STRING))
                    {
                        image.setImageUrl(reader.nextString());
                    }
                    else if(JsonUtil.canRead(reader, name, "imagePlansetUrl", JsonToken.STRING))
                    {
                        image.setImageTabletUrl(reader.nextString());
                    }
                    else if(JsonUtil.canRead(reader, name, "imageFullUrl", JsonToken.STRING))
                    {
                        image.setImageFullUrl(reader.nextString());
                    }
                    else if(JsonUtil.canRead(reader, name, "anotacija_ko", JsonToken.STRING))
                    {
                        image.setAnnotation(reader.nextString());
                    }
                    else
                    {
                        reader.skipValue();
                    }
                }
                reader.endObject();
            }
            catch(IOException ex)
            {
                DLog.printStackTrace(TAG, ex);
                return null;
            }

            return image;
        }


        /**
         * Fills one Route. "items" goes to parseItems and "filesize" to parseSize, while giving
         * the size the route's id is left to parseRoutes.
         */
        private static Route parseRoute(JsonReader reader)
        {
            if(reader == null)
            {
                return null;
            }

            Route route = new Route();

            try
            {
                reader.beginObject();
                while(reader.hasNext())
                {
                    String name = reader.nextName();
                    if(JsonUtil.canRead(reader, name, "id", JsonToken.NUMBER))
                    {
                        route.setId(reader.nextLong());
                    }
                    else if(JsonUtil.canRead(reader, name, "kartas_id", JsonToken.NUMBER))
                    {
                        route.setOrderId(reader.nextInt());
                    }
                    else if(JsonUtil.canRead(reader, name, "ilgums", JsonToken.STRING))
                    {
                        // "ilgums" is kept as a string through setLength, with no conversion to a
                        // number.
                        route.setLength(reader.nextString());
                    }
                    else if(JsonUtil.canRead(reader, name, "imageUrl", JsonToken.STRING))
                    {
                        route.setImageUrl(reader.nextString());
                    }
                    else if(JsonUtil.canRead(reader, name, "imagePlansetUrl", JsonToken.STRING))
                    {
                        route.setImageTabletUrl(reader.nextString());
                    }
                    else if(JsonUtil.canRead(reader, name, "update_time", JsonToken.NUMBER))
                    {
                        route.setTime(reader.nextLong());
                    }
                    else if(JsonUtil.canRead(reader, name, "nosaukums_ko", JsonToken.STRING))
                    {
                        route.setName(reader.nextString());
                    }
                    else if(JsonUtil.canRead(reader, name, "apraksts_ko", JsonToken.STRING))
                    {
                        route.setText(reader.nextString());
                    }
                    else if(JsonUtil.canRead(reader, name, "sakuma_punkts_ko", JsonToken.STRING))
                    {
                        route.setStartPoint(reader.nextString());
                    }
                    else if(JsonUtil.canRead(reader, name, "skaits", JsonToken.NUMBER))
                    {
                        // "skaits" is stored as an int through setCount, separately from the items
                        // list.
                        route.setCount(reader.nextInt());
                    }
                    else if(JsonUtil.canRead(reader, name, "items", JsonToken.BEGIN_ARRAY))
                    {
                        route.setItems(parseItems(reader));
                    }
                    else if(JsonUtil.canRead(reader, name, "archive", JsonToken.BOOLEAN))
                    {
                        route.setDeleted(JsonUtil.getBoolean(reader));
                    }
                    else if(JsonUtil.canRead(reader, name, "filesize", JsonToken.BEGIN_OBJECT))
                    {
                        // A null size after a parse failure leaves in place any size set by an
                        // earlier "filesize" key in the same object.
                        Size size = parseSize(reader);
                        if(size != null)
                        {
                            route.setSize(size);
                        }
                    }
                    else
                    {
                        reader.skipValue();
                    }
                }
                reader.endObject();
            }
            catch(IOException ex)
            {
                DLog.printStackTrace(TAG, ex);
                return null;
            }

            return route;
        }


        /**
         * Same array walk for route items; on an IOException it returns null, and parseRoute
         * passes that null to setItems.
         */
        private static RealmList<Item> parseItems(JsonReader reader)
        {
            if(reader == null)
            {
                return null;
            }

            RealmList<Item> items = new RealmList<>();

            try
            {
                reader.beginArray();
                while(reader.hasNext())
                {
                    if(JsonUtil.canRead(reader, JsonToken.BEGIN_OBJECT))
                    {
                        Item item = parseItem(reader);
                        if(item != null)
                        {
                            items.add(item);
                        }
                    }
                    else
                    {
                        reader.skipValue();
                    }
                }
                reader.endArray();
            }
            catch(IOException ex)
            {
                DLog.printStackTrace(TAG, ex);
                return null;
            }

            return items;
        }


        /**
         * Fills one Item from three numeric keys: "objectTypeId" as an int type, "objectId" as a
         * long id and "orderId" as an int order; any other key is skipped.
         */
        private static Item parseItem(JsonReader reader)
        {
            if(reader == null)
            {
                return null;
            }

            Item item = new Item();

            try
            {
                reader.beginObject();
                while(reader.hasNext())
                {
                    String name = reader.nextName();
                    if(JsonUtil.canRead(reader, name, "objectTypeId", JsonToken.NUMBER))
                    {
                        item.setType(reader.nextInt());
                    }
                    else if(JsonUtil.canRead(reader, name, "objectId", JsonToken.NUMBER))
                    {
                        item.setId(reader.nextLong());
                    }
                    else if(JsonUtil.canRead(reader, name, "orderId", JsonToken.NUMBER))
                    {
                        item.setOrderId(reader.nextInt());
                    }
                    else
                    {
                        reader.skipValue();
                    }
                }
                reader.endObject();
            }
            catch(IOException ex)
            {
                DLog.printStackTrace(TAG, ex);
                return null;
            }

            return item;
        }


        /**
         * Reads the "filesize" object into a Size holding two longs: "ko_lq" through setKo and
         * "ko_hq" through setKoTablet. It returns a Size on success and null on an IOException.
         * The size's id is not set here; parseRoutes copies the route id into it after the whole
         * route has been read.
         */
        private static Size parseSize(JsonReader reader)
        {
            if(reader == null)
            {
                return null;
            }

            Size size = null;

            try
            {
                size = new Size();

                reader.beginObject();
                while(reader.hasNext())
                {
                    String name = reader.nextName();
                    if(JsonUtil.canRead(reader, name, "ko_lq", JsonToken.NUMBER))
                    {
                        size.setKo(reader.nextLong());
                    }
                    else if(JsonUtil.canRead(reader, name, "ko_hq", JsonToken.NUMBER))
                    {
                        size.setKoTablet(reader.nextLong());
                    }
                    else
                    {
                        reader.skipValue();
                    }
                }
                reader.endObject();
            }
            catch(IOException ex)
            {
                DLog.printStackTrace(TAG, ex);
                return null;
            }

            return size;
        }


        /**
         * Wraps the stream in an InputStreamReader with no explicit charset, so the platform
         * default applies, which on Android is UTF-8. A null stream gives null, which each
         * top-level parse method turns into a null result.
         */
        private static JsonReader getJsonReader(InputStream in)
        {
            if(in != null)
            {
                return new JsonReader(new InputStreamReader(in));
            }
            else
            {
                return null;
            }
        }

    }

}
