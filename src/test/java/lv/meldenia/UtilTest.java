/*
 * Unit tests of TextUtil, the MD5 file-name generator, Settings' five-minute update clock and
 * Helper's mapping from URLs to local image and audio files. The expected values are fixed in the
 * assertions.
 */
package lv.meldenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.TimeUnit;

import lv.meldenia.custom.PhpMd5FileNameGenerator;
import lv.meldenia.singleton.Settings;
import lv.meldenia.util.Helper;
import lv.meldenia.util.TextUtil;

public class UtilTest extends MuseumFixture {

    @Test
    public void splitCollectsFragmentsAndBreaksThemAtBr() {
        // Only text between the markers is kept, each piece is split at any br tag, and text
        // outside is dropped. "[a]x[b<br>c]" gives "a" and "b<br>c", which become a, b, c, while
        // "x" is lost. Text with no markers comes back whole and unsplit.
        assertEquals("[a, b, c]", TextUtil.split("[a]x[b<br>c]", "[", "]").toString());
        assertEquals("[one, two, three]", TextUtil.split("<p>one</p>\n<p>two<br />three</p>", "<p>", "</p>").toString());
        assertEquals("[x<br/>y]", TextUtil.split("x<br/>y", "<p>", "</p>").toString());
        assertEquals("[]", TextUtil.split("", "<p>", "</p>").toString());
        // The "a" before the first opening marker is dropped.
        assertEquals("[b]", TextUtil.split("a</p><p>b</p>", "<p>", "</p>").toString());
    }

    @Test
    public void fitTextStopsShrinkingWhenTheWidthLeavesNoRoom() throws InterruptedException {
        // fitText runs on its own thread with a ten-second join, so if it never returned the test
        // would fail instead of hanging. The thread is a daemon so that, left running, it would
        // not hold the JVM open.
        TextView empty = new TextView(RuntimeEnvironment.getApplication());
        TextView title = new TextView(RuntimeEnvironment.getApplication());
        title.setText("Altarpiece");
        Thread fit = new Thread(() -> {
            TextUtil.fitText(empty, 100);
            TextUtil.fitText(title, 100);
        });
        fit.setDaemon(true);
        fit.start();
        fit.join(10000);
        assertFalse("fitText has returned", fit.isAlive());
    }

    @Test
    public void normalizeTextDropsLatvianDiacritics() {
        // Each Latvian letter maps to its base letter, and case is kept.
        assertEquals("AaCcEeGgIiKkLlNnSsUuZz", TextUtil.normalizeText("ĀāČčĒēĢģĪīĶķĻļŅņŠšŪūŽž"));
        assertNull(TextUtil.normalizeText(null));
    }

    @Test
    public void trimWhitespacesTrimsBothEnds() {
        assertEquals("a b", TextUtil.trimWhitespaces(" \n a b \t\n").toString());
        // A string of only whitespace trims to "".
        assertEquals("", TextUtil.trimWhitespaces(" ").toString());
    }

    @Test
    public void encodedUrlEscapesSpacesAndMalformedGivesNull() {
        // Spaces become %20 in both path and query; a string that is not a URL gives null.
        assertEquals("http://h.example:8080/a%20b.png?x=1%202", TextUtil.getEncodedUrl("http://h.example:8080/a b.png?x=1 2"));
        assertNull(TextUtil.getEncodedUrl("no url"));
    }

    @Test
    public void fileNamesAreTheMd5InBase36WithoutSign() {
        PhpMd5FileNameGenerator generator = new PhpMd5FileNameGenerator();
        assertEquals("r6p51cluyxfm1x21kf967yw1", generator.generate("a"));
        // the digest of "b" starts with 0x92, a negative number
        assertEquals("6ghcoj2z2bcjdo6e6t71tbd69", generator.generate("b"));
        // An empty input gives null rather than a name.
        assertNull(generator.generate(""));
    }

    @Test
    public void updateClockIsDueAfterFiveMinutesOrWhenTheClockWentBack() {
        Settings settings = Settings.getInstance();
        long now = System.currentTimeMillis();
        // Worked cases with the last check set to now: no offset and 4 minutes back are not due.
        // Six minutes back is due. One minute ahead, as if the clock went back, is due, and 0 is
        // due.
        settings.setLastUpdateTimeSmall(now);
        assertFalse(settings.isSmallUpdateTime());
        settings.setLastUpdateTimeSmall(now - TimeUnit.MINUTES.toMillis(4));
        assertFalse(settings.isSmallUpdateTime());
        settings.setLastUpdateTimeSmall(now - TimeUnit.MINUTES.toMillis(6));
        assertTrue(settings.isSmallUpdateTime());
        settings.setLastUpdateTimeSmall(now + TimeUnit.MINUTES.toMillis(1));
        assertTrue(settings.isSmallUpdateTime());
        settings.setLastUpdateTimeSmall(0);
        assertTrue(settings.isSmallUpdateTime());
    }

    @Test
    public void helperMapsUrlsToFilesAndCountsEmptyOnesAsDownloaded() throws Exception {
        // Image files go in the images folder under a generated name. A null URL gives no file,
        // and an image URI is given only once the file exists.
        String url = "http://127.0.0.1/files/a.png";
        File file = Helper.getImageFile(url);
        assertEquals(new File(Settings.getInstance().getFolder("images"), "1b62j375sphtyt9zm3gcfr8wp"), file);
        assertNull(Helper.getImageFile(null));
        assertNull(Helper.getImageUri(url));
        assertFalse(Helper.isImageDownloaded(url));
        // An empty image URL and a null audio counts as downloaded, so records without that media
        // don't block anything.
        assertTrue(Helper.isImageDownloaded(""));
        assertTrue(Helper.isAudioDownloaded(null));
        assertNotNull("an audio uri is given before the file is there", Helper.getAudioUri(url));

        // An empty file is enough for the image to count as downloaded.
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        assertEquals(Uri.fromFile(file), Helper.getImageUri(url));
        assertTrue(Helper.isImageDownloaded(url));
        // The audio check looks elsewhere, so the image file does not count as audio.
        assertFalse("images and audio are kept apart", Helper.isAudioDownloaded(url));
    }
}
