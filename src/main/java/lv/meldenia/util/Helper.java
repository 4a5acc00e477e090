/*
 * Maps remote image and audio URLs to local files, named by PhpMd5FileNameGenerator, inside the
 * images and audio folders from Settings, and reports whether those files exist. Settings must be
 * initialized first, because each path lookup goes through Settings.getInstance. An empty URL or
 * an empty generated name gives a null file.
 */
package lv.meldenia.util;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

import lv.meldenia.custom.PhpMd5FileNameGenerator;
import lv.meldenia.singleton.Settings;

@SuppressWarnings("unused")
public class Helper {

    public static Uri getImageUri(String url) {
        final File imageFile = getImageFile(url);

        // Only an existing file yields a Uri; a missing image gives null.
        if (imageFile != null && imageFile.exists()) {
            return Uri.fromFile(imageFile);
        }

        return null;
    }

    public static Uri getAudioUri(String url) {
        final File audioFile = getAudioFile(url);
        // Unlike getImageUri, this returns a Uri even when the audio file has not been downloaded.
        return audioFile != null ? Uri.fromFile(audioFile) : null;
    }

    public static File getImageFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        String encodedUrl = new PhpMd5FileNameGenerator().generate(url);

        if (TextUtils.isEmpty(encodedUrl)) {
            return null;
        } else {
            return new File(Settings.getInstance().getFolder(Settings.FOLDER_IMAGES), encodedUrl);
        }
    }

    public static File getAudioFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        String encodedUrl = new PhpMd5FileNameGenerator().generate(url);

        if (TextUtils.isEmpty(encodedUrl)) {
            return null;
        } else {
            return new File(Settings.getInstance().getFolder(Settings.FOLDER_AUDIO), encodedUrl);
        }
    }

    public static boolean isAudioDownloaded(String audio) {
        // An empty reference counts as downloaded, since there is nothing to fetch.
        if (TextUtils.isEmpty(audio)) {
            return true;
        }

        final File audioFile = getAudioFile(audio);
        return audioFile != null && audioFile.exists();
    }

    public static boolean isImageDownloaded(String image) {
        // As with audio, an empty image reference counts as already downloaded.
        if (TextUtils.isEmpty(image)) {
            return true;
        }

        final File imageFile = getImageFile(image);
        return imageFile != null && imageFile.exists();
    }
}
