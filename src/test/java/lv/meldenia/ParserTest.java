/*
 * Feeds hand-written JSON to Api.Parser and JsonUtil and checks how marks, sights, routes and
 * infos come out, including for broken or odd input. json() lets the JSON be written with single
 * quotes by turning each into a double quote, so no test string can carry a literal apostrophe.
 * The last test checks the URL builders in Api and their refusal of a negative timestamp.
 */
package lv.meldenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.JsonReader;
import android.util.JsonToken;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import io.realm.RealmList;
import lv.meldenia.api.Api;
import lv.meldenia.model.Mark;
import lv.meldenia.model.Route;
import lv.meldenia.model.Sight;
import lv.meldenia.util.JsonUtil;

public class ParserTest extends MuseumFixture {

    /**
     * Every single quote becomes a double quote before the text is encoded as UTF-8 bytes.
     */
    private static InputStream json(String text) {
        return new ByteArrayInputStream(text.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void nullStreamAndBrokenJsonGiveNullWhileNoDataGivesAnEmptyList() {
        // A null stream, cut-off JSON and non-JSON all give null, while valid JSON with no data
        // array gives an empty list. For infos, a data value that is an object instead of an array
        // also gives an empty list.
        assertNull(Api.Parser.parseInfos(null));
        assertNull(Api.Parser.parseRoutes(json("{'data':[{'id':1,")));
        assertNull(Api.Parser.parseSights(json("garbage")));
        assertEquals(0, Api.Parser.parseMarks(json("{}")).size());
        assertEquals(0, Api.Parser.parseInfos(json("{'data':{'code':'A'}}")).size());
    }

    @Test
    public void entriesThatAreNotObjectsAreSkippedAndDataArraysAreJoined() {
        // Numbers, strings and null inside data are skipped, and unknown keys such as status and
        // extra are passed over. A second data array adds to the first, so ids 5 and 6 give two
        // marks, and an id given as the string '6' is accepted.
        RealmList<Mark> marks = Api.Parser.parseMarks(json(
                "{'status':{'ok':[1,2]},'data':[1,'x',null,{'id':5,'apraksts_ko':'Up','extra':{'a':[]},'imageUrl':null}],"
                        + "'data':[{'id':'6'}]}"));
        assertEquals(2, marks.size());
        assertEquals("Up", marks.get(0).getText());
        // A JSON null imageUrl stays null.
        assertNull(marks.get(0).getImageUrl(false));
    }

    @Test
    public void archiveIsReadFromBooleansNumbersAndStrings() {
        // true, 1, '1' and 'TRUE' set isDeleted; false, 0, '0', 'no', an array and the number 2 do
        // not, so a number other than 1 counts as live.
        String[] archived = {"true", "1", "'1'", "'TRUE'"};
        String[] live = {"false", "0", "2", "'0'", "'no'", "[1]"};
        for (String value : archived) {
            assertTrue(value, Api.Parser.parseMarks(json("{'data':[{'id':1,'archive':" + value + "}]}")).get(0).isDeleted());
        }
        for (String value : live) {
            assertFalse(value, Api.Parser.parseMarks(json("{'data':[{'id':1,'archive':" + value + ",'apraksts_ko':'a'}]}")).get(0).isDeleted());
        }
    }

    @Test
    public void sightsKeepTheirNestedImagesAndCompares() {
        // The string 'x' in images is dropped, leaving two images. Author and year join as "B,
        // 1900", and descriptionWithPictures accepts the number 1.
        Sight sight = Api.Parser.parseSights(json("{'data':[{'id':10,'nosaukums_ko':'A','autors_ko':'B','gads_ko':'1900',"
                + "'images':[{'id':1,'imageUrl':'p','imagePlansetUrl':'t'},'x',{'id':2}],"
                + "'compares':[{'id':3,'orderId':2,'fotoPhoneUrl':'f','paintingPlansetUrl':'pt'}],'descriptionWithPictures':1}]}")).get(0);
        assertEquals("A", sight.getName());
        assertEquals("B, 1900", sight.getFullAuthor());
        assertEquals(2, sight.getImages().size());
        assertEquals("p", sight.getImages().get(0).getImageUrl(false));
        // The boolean argument picks the field: false reads imageUrl or fotoPhoneUrl, true reads
        // imagePlansetUrl or paintingPlansetUrl.
        assertEquals("t", sight.getImages().get(0).getImageUrl(true));
        assertEquals("f", sight.getCompareImages().get(0).getPhotoUrl(false));
        assertEquals("pt", sight.getCompareImages().get(0).getPaintingUrl(true));
        assertTrue(sight.isDescriptionWithPictures());
    }

    @Test
    public void routesGetTheirSizeIdAndItemsInOrder() {
        // The filesize object becomes the route's size, carrying the route's id 4, with ko_lq for
        // getSize(false) and ko_hq for getSize(true). Items keep their order, with objectId as id
        // and objectTypeId as type.
        RealmList<Route> routes = Api.Parser.parseRoutes(json("{'data':[{'filesize':{'ko_lq':10,'ko_hq':20},'id':4,"
                + "'items':[{'objectTypeId':2,'objectId':7},{'objectTypeId':1,'objectId':8}],'skaits':1},{'id':5}]}"));
        Route route = routes.get(0);
        assertEquals(4, route.getSize().getId());
        assertEquals(10, route.getSize(false));
        assertEquals(20, route.getSize(true));
        assertEquals(7, route.getItems().get(0).getId());
        assertEquals(1, route.getItems().get(1).getType());
        // A route without filesize has a null size.
        assertNull(routes.get(1).getSize());
    }

    @Test
    public void canReadMatchesKeyAndTokenAndTakesStringsAndNumbersForAnyType() throws IOException {
        JsonReader reader = new JsonReader(new StringReader("{\"a\":\"1\",\"b\":null,\"c\":{},\"d\":[]}"));
        reader.beginObject();
        assertEquals("a", reader.nextName());
        // The reader stands on the value of "a", the string "1". canRead accepts it for BOOLEAN,
        // since a string passes for another expected type, but rejects a different key or an
        // expected NULL.
        assertTrue(JsonUtil.canRead(reader, "a", "a", JsonToken.BOOLEAN));
        assertFalse(JsonUtil.canRead(reader, "a", "b", JsonToken.STRING));
        assertFalse(JsonUtil.canRead(reader, "a", "a", JsonToken.NULL));
        reader.skipValue();
        reader.nextName();
        // A null value fails even when a STRING is expected.
        assertFalse(JsonUtil.canRead(reader, "b", "b", JsonToken.STRING));
        reader.skipValue();
        reader.nextName();
        // An object passes only for BEGIN_OBJECT and an array only for BEGIN_ARRAY, with or
        // without the key arguments.
        assertTrue(JsonUtil.canRead(reader, JsonToken.BEGIN_OBJECT));
        assertFalse(JsonUtil.canRead(reader, "c", "c", JsonToken.BEGIN_ARRAY));
        reader.skipValue();
        reader.nextName();
        assertTrue(JsonUtil.canRead(reader, "d", "d", JsonToken.BEGIN_ARRAY));
        assertFalse(JsonUtil.canRead(reader, JsonToken.BEGIN_OBJECT));
    }

    @Test
    public void apiUrlsCarryTheTimestampAndRefuseNegativeOnes() {
        // The timestamp goes into the ts parameter unchanged, zero included; a negative one throws
        // IllegalArgumentException naming the value.
        assertEquals("https://museum-api.example/api/?action=get_norade&ts=0", Api.getUrlMarks(0));
        assertEquals("https://museum-api.example/api/?action=get_marsruts&ts=1700000000", Api.getUrlRoutes(1700000000));
        try {
            Api.getUrlSights(-1);
            throw new AssertionError("a negative timestamp was accepted");
        } catch (IllegalArgumentException expected) {
            assertEquals("Invalid timestamp: -1", expected.getMessage());
        }
    }
}
