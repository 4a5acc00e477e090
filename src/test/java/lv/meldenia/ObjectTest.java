/*
 * Drives the object screen under Robolectric against the synced museum data and checks its rows,
 * the results it hands back to a walk and the screens it opens. object() runs synced() before
 * building the activity for a sight id, while list() and types() read the row view types off the
 * adapter. names() turns those types into short words, so a whole row layout is asserted as one
 * string such as "[title, info, image]". Tests that call edit() change the data before object()
 * runs. Tablet cases use the sw600dp qualifier, and the compare tests call SyncTest.download(1)
 * before opening the slider.
 */
package lv.meldenia;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.nio.file.Files;

import io.realm.Realm;
import lv.meldenia.custom.FloatLeadingMarginSpan2;
import lv.meldenia.model.Sight;
import lv.meldenia.util.Helper;

public class ObjectTest extends MuseumFixture {

    /**
     * Builds an ObjectActivity through the full create-to-resume setup, passing the sight id and
     * the search flag as the "id" and "fromSearch" extras; synced() runs first on every call.
     */
    static ObjectActivity object(long id, boolean fromSearch) {
        synced();
        Intent intent = new Intent().putExtra("id", id).putExtra("fromSearch", fromSearch);
        return Robolectric.buildActivity(ObjectActivity.class, intent).setup().get();
    }

    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    /**
     * Holds one view type per adapter position, in order, so types[i] is the layout used by row i.
     */
    static int[] types(RecyclerView list) {
        int[] types = new int[list.getAdapter().getItemCount()];
        for (int i = 0; i < types.length; i++) {
            types[i] = list.getAdapter().getItemViewType(i);
        }
        return types;
    }

    @Test
    public void objectScreenShowsTheSightAndAnswersTheWalk() {
        ObjectActivity object = object(10, false);
        RecyclerView list = list(object);
        View title = row(list, 0);
        assertEquals("Altarpiece", text(title, R.id.tv_title));
        assertEquals("Jānis Rozentāls, 1910", text(title, R.id.tv_subtitle));
        // The description row holds both paragraphs of the sight's text, separated by one blank
        // line.
        assertEquals("An altarpiece painted for the old church.\n\nIt was restored in 1998.", text(row(list, 1), R.id.tv_description));

        // Each button click finishes the screen, so a fresh ObjectActivity is built for each of
        // the three buttons; next answers RESULT_OK with "next" set.
        object.findViewById(R.id.btn_next).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(object).getResultCode());
        assertTrue(shadowOf(object).getResultIntent().getBooleanExtra("next", false));
        assertTrue(object.isFinishing());

        ObjectActivity back = object(10, false);
        // The back container answers with "showRoute" and the prev button with "previous", the
        // same flags RouteWalkTest feeds back into a walk.
        back.findViewById(R.id.ll_back_container).performClick();
        assertTrue(shadowOf(back).getResultIntent().getBooleanExtra("showRoute", false));
        ObjectActivity prev = object(10, false);
        prev.findViewById(R.id.btn_prev).performClick();
        assertTrue(shadowOf(prev).getResultIntent().getBooleanExtra("previous", false));
    }

    @Test
    public void fromSearchTheObjectHasNoStepsAndBackJustCloses() {
        // When the screen is opened from search, the step buttons are hidden with INVISIBLE rather
        // than GONE, and the route label reads "Back".
        ObjectActivity object = object(12, true);
        assertEquals(View.INVISIBLE, object.findViewById(R.id.btn_prev).getVisibility());
        assertEquals(View.INVISIBLE, object.findViewById(R.id.btn_next).getVisibility());
        assertEquals("Back", text(object.getWindow().getDecorView(), R.id.tv_route));

        // Here back only finishes, leaving the result code at RESULT_CANCELED.
        object.findViewById(R.id.ll_back_container).performClick();
        assertTrue(object.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(object).getResultCode());
    }

    @Test
    public void titleSticksOnceTheImageScrollsAway() throws Exception {
        // Forty copies of the last paragraph make the list tall enough to scroll 400 pixels past
        // the image.
        edit("sights.json", "<p>It was restored in 1998.</p>", "<p>It was restored in 1998.</p>".repeat(40));
        ObjectActivity object = object(10, false);
        RecyclerView list = list(object);
        View toolbar = object.findViewById(R.id.tb);

        list.scrollBy(0, 400);
        // The looper is idled so that posted work has run before the parent's children are read.
        shadowOf(getMainLooper()).idle();
        // Once the image has scrolled away, the list's parent holds a third child, a copy of the
        // title row showing the sight's name.
        View sticky = ((android.view.ViewGroup) list.getParent()).getChildAt(2);
        assertEquals("Altarpiece", text(sticky, R.id.tv_title));
        list.scrollBy(0, 1);
        assertEquals(View.INVISIBLE, toolbar.getVisibility());

        list.scrollBy(0, -400);
        shadowOf(getMainLooper()).idle();
        // Scrolling back up removes that copy, leaving the parent with its two children, and the
        // toolbar shows again.
        assertEquals(2, ((android.view.ViewGroup) list.getParent()).getChildCount());
        list.scrollBy(0, -1);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
    }

    @Test
    public void phoneSectionsAreTitleVideoInfoAndFurtherImages() {
        // Sight 10 has an image row after info, sight 11 has a video row between title and info,
        // and sight 12 has only title and info.
        assertEquals("[title, info, image]", names(types(list(object(10, false)))));
        assertEquals("[title, video, info]", names(types(list(object(11, false)))));
        assertEquals("[title, info]", names(types(list(object(12, false)))));
    }

    @Test
    public void picturesDescriptionWithoutImagesKeepsTheInfoRow() throws Exception {
        // Marks sight 12's description as one with pictures and removes its image entry with id
        // 103, so the info row must stay even with no image to show.
        edit("sights.json", "\"apraksts_ko\": \"<p>A map of the city and its walls.</p>\",",
                "\"apraksts_ko\": \"<p>A map of the city and its walls.</p>\", \"descriptionWithPictures\": true,");
        edit("sights.json", "{\"id\": 103, \"orderId\": 1, \"imageUrl\": \"files/sight3.png\", \"imagePlansetUrl\": \"files/sight3_tablet.png\"}", "");
        assertEquals("[title, info]", names(types(list(object(12, false)))));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLongSubtitleWrapsAndTheListLeavesRoomForIt() throws Exception {
        // Ten repeats of the author name are long enough to wrap the subtitle; native graphics
        // mode lets the layout measure the real text width.
        edit("sights.json", "\"autors_ko\": \"Jānis Rozentāls\"", "\"autors_ko\": \"" + "Jānis Rozentāls ".repeat(10) + "\"");
        // Sight 11 keeps a one-line subtitle and gives the baseline height of the title container,
        // which sight 10's wrapped subtitle must exceed.
        int oneLine = row(list(object(11, false)), 0).findViewById(R.id.fl_title_container).getLayoutParams().height;
        int wrapped = row(list(object(10, false)), 0).findViewById(R.id.fl_title_container).getLayoutParams().height;
        assertTrue(wrapped + " > " + oneLine, wrapped > oneLine);
    }

    @Test
    public void floatingMarginCoversTheWholeTextAndTakesEmptyText() {
        // The span set by getText runs to the end of the text, which is 4 for "Text". An empty
        // string comes back as empty text rather than failing.
        FloatLeadingMarginSpan2 span = new FloatLeadingMarginSpan2(2, 10);
        assertEquals(4, span.getText("Text").getSpanEnd(span));
        assertEquals(0, span.getText("").length());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletPutsTheFirstParagraphBesideThePlayerAndTheRestBelow() {
        RecyclerView list = list(object(10, false));
        // On tablets the description splits: the info row keeps the first paragraph, and a
        // separate text row, whose view is itself a TextView, holds the rest.
        assertEquals("[title, info, text, image]", names(types(list)));
        assertEquals("An altarpiece painted for the old church.", text(row(list, 1), R.id.tv_description));
        assertEquals("It was restored in 1998.", ((android.widget.TextView) row(list, 2)).getText().toString());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletSightWithoutTextHasTheInfoRowAlone() throws Exception {
        // Removes sight 12's description field; the info row is still built and hides its
        // description view with GONE.
        edit("sights.json", "\"apraksts_ko\": \"<p>A map of the city and its walls.</p>\",", "");
        RecyclerView list = list(object(12, false));
        assertEquals("[title, info]", names(types(list)));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_description).getVisibility());
    }

    /**
     * Maps each view type, which is a layout resource id, to a short word. An unknown type becomes
     * "?", so an unexpected row shows up in the assertion message.
     */
    private static String names(int[] types) {
        StringBuilder names = new StringBuilder();
        for (int type : types) {
            names.append(names.length() == 0 ? "[" : ", ").append(
                    type == R.layout.item_object_title ? "title" : type == R.layout.item_object_video ? "video"
                            : type == R.layout.item_object_info ? "info" : type == R.layout.custom_step_object_desc ? "text"
                            : type == R.layout.item_object_image ? "image" : "?");
        }
        return names.append("]").toString();
    }

    @Test
    public void videoRowPlaysTheSightsVideoFullScreenWhenTapped() {
        ObjectActivity object = object(11, false);
        View video = row(list(object), 1);
        // The video row's web view is loaded with HTML data whose embed path names the sight's
        // video.
        assertTrue(shadowOf((WebView) video.findViewById(R.id.youtube_web_view)).getLastLoadDataWithBaseURL().data
                .contains("embed/M7lc1UVf-VE"));

        // A tap on the overlay, not on the web view, starts YoutubeActivity, and building that
        // activity from the same intent loads the same embed.
        video.findViewById(R.id.youtube_overlay_view).performClick();
        Intent play = shadowOf(object).getNextStartedActivity();
        assertEquals(YoutubeActivity.class.getName(), play.getComponent().getClassName());
        YoutubeActivity youtube = Robolectric.buildActivity(YoutubeActivity.class, play).setup().get();
        assertTrue(shadowOf((WebView) youtube.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data
                .contains("embed/M7lc1UVf-VE"));
    }

    @Test
    public void tappingAnImageOpensTheGalleryAtThatImage() {
        ObjectActivity object = object(10, false);
        // The only image row of sight 10 opens the gallery at position 1, not 0, and passes the
        // sight id along.
        row(list(object), 2).findViewById(R.id.image_view).performClick();
        Intent gallery = shadowOf(object).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra("position", -1));
        assertEquals(10, gallery.getLongExtra("sightId", 0));

        ImageActivity images = Robolectric.buildActivity(ImageActivity.class, gallery).setup().get();
        androidx.viewpager.widget.ViewPager pager = images.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        // Position 1 is the last page, so next is hidden there; one prev click reaches position 0,
        // which hides prev and shows next.
        assertEquals(View.INVISIBLE, images.findViewById(R.id.ib_next).getVisibility());
        images.findViewById(R.id.ib_prev).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, images.findViewById(R.id.ib_prev).getVisibility());
        assertEquals(View.VISIBLE, images.findViewById(R.id.ib_next).getVisibility());
        images.findViewById(R.id.ib_back).performClick();
        assertTrue(images.isFinishing());
    }

    @Test
    public void compareShowsOnceItsFilesAreOnDiskAndTheSliderUncoversThePainting() {
        ObjectActivity before = object(10, false);
        // Before any download the compare row's image view is GONE.
        assertEquals(View.GONE, row(list(before), 1).findViewById(R.id.image_view).getVisibility());
        SyncTest.download(1);

        // Built directly rather than through object(), so synced() does not run again after the
        // download.
        ObjectActivity object = Robolectric.buildActivity(ObjectActivity.class, new Intent().putExtra("id", 10L)).setup().get();
        View animation = row(list(object), 1).findViewById(R.id.image_view);
        assertEquals(View.VISIBLE, animation.getVisibility());
        animation.performClick();
        Intent compare = shadowOf(object).getNextStartedActivity();
        assertEquals(SliderActivity.class.getName(), compare.getComponent().getClassName());

        SliderActivity slider = Robolectric.buildActivity(SliderActivity.class, compare).setup().get();
        shadowOf(getMainLooper()).idle();
        // The third slider button is GONE, so two compare images are offered. The first has a
        // title and a visible description; the second has a title and its description view GONE.
        assertEquals(View.GONE, slider.findViewById(R.id.btn_nr_3).getVisibility());
        assertEquals("The church", text(slider.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(View.VISIBLE, slider.findViewById(R.id.tv_description).getVisibility());
        Button second = slider.findViewById(R.id.btn_nr_2);
        second.performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(second.isSelected());
        assertEquals("The bridge", text(slider.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(View.GONE, slider.findViewById(R.id.tv_description).getVisibility());

        // onSlide measures from the margin: a position of margin + 100 leaves the painting 100
        // pixels wide.
        int margin = slider.getResources().getDimensionPixelSize(R.dimen.ac_slider_margin);
        slider.onSlide(margin + 100, 0);
        assertEquals(100, slider.findViewById(R.id.iv_painting).getLayoutParams().width);
    }

    @Test
    public void sliderWithAnUnreadablePhotoShowsThePaintingAlone() throws Exception {
        // Robolectric is told to reject undecodable image bytes, so the overwritten file fails to
        // decode.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        synced();
        SyncTest.download(1);
        Sight sight = Realm.getDefaultInstance().where(Sight.class).equalTo("id", 10L).findFirst();
        // Overwrites the photo of the first compare image, by orderId, with bytes that are not an
        // image.
        Files.write(Helper.getImageFile(sight.getCompareImages().sort("orderId").get(0).getPhotoUrl(false)).toPath(), "broken".getBytes());

        SliderActivity slider = Robolectric.buildActivity(SliderActivity.class, new Intent().putExtra("id", 10L)).setup().get();
        ImageView painting = slider.findViewById(R.id.iv_painting);
        // waitFor polls until the painting has a drawable. The photo view then holds a drawable
        // with no bitmap.
        waitFor(() -> painting.getDrawable() != null);
        assertNull(((BitmapDrawable) ((ImageView) slider.findViewById(R.id.iv_photo)).getDrawable()).getBitmap());
    }
}
