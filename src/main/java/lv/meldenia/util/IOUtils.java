/*
 * Stream, file and bitmap helpers that log IOExceptions through DLog instead of throwing them.
 * Callers therefore learn of a failure only from a false result or from partial data. copy and
 * toString read an InputStream to its end in memory. save writes a Bitmap as JPEG, and write
 * streams bytes into a file. closeQuietly is the shared close that tolerates null and errors.
 */
package lv.meldenia.util;

import android.graphics.Bitmap;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class IOUtils {

    private static final String TAG = IOUtils.class.getSimpleName();

    @SuppressWarnings({"unused", "UnusedReturnValue"})
    public static ByteArrayOutputStream copy(InputStream in) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            // A zero-length buffer would never reach end of stream
            byte[] buffer = new byte[Math.max(in.available(), 1024)];

            int length;
            // read returns -1 at end of stream. On an IOException the bytes copied so far are
            // still returned, and the input stream is left open for the caller.
            while ((length = in.read(buffer)) > -1) {
                baos.write(buffer, 0, length);
            }

            baos.flush();
        } catch (IOException ex) {
            DLog.printStackTrace(TAG, ex);
        }

        return baos;
    }

    public static String toString(InputStream in) {
        return toString(in, "UTF-8");
    }

    public static String toString(InputStream in, String charset) {
        StringBuilder builder = new StringBuilder();

        try {
            final BufferedReader reader = new BufferedReader(new InputStreamReader(in, charset));

            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops the line terminator, so each line gets "\n" back. For example,
                // "a\r\nb" becomes "a\nb\n", which always ends with a newline when there is any
                // input.
                builder.append(line).append("\n");
            }
            // Closing the reader also closes the stream that was passed in.
            reader.close();
        } catch (IOException ex) {
            DLog.printStackTrace(TAG, ex);
        }

        return builder.toString();
    }

    public static boolean save(Bitmap bitmap, File file) {

        FileOutputStream out = null;

        try {
            out = new FileOutputStream(file);
            // Quality 100 is the top of the 0 to 100 JPEG scale. The result is false when
            // compression fails, even though no exception is thrown.
            boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

            out.flush();

            // The finally block still closes the file before this value reaches the caller.
            return compressed;
        } catch (IOException ex) {
            DLog.printStackTrace(TAG, ex);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                    DLog.printStackTrace(TAG, ex);
                }
            }
        }

        return false;
    }

    public static boolean write(InputStream in, File file) {
        OutputStream out;

        try {
            out = new FileOutputStream(file);
        } catch (FileNotFoundException ex) {
            DLog.printStackTrace(TAG, ex);
            return false;
        }

        int read;
        byte[] bytes = new byte[1024];

        try {
            while ((read = in.read(bytes)) != -1) {
                out.write(bytes, 0, read);
            }

            out.flush();
            return true;
        } catch (IOException ex) {
            DLog.printStackTrace(TAG, ex);
        } finally {
            // Both streams are closed here, so the caller must not reuse the input stream after
            // write returns.
            closeQuietly(out);
            closeQuietly(in);
        }

        return false;
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }
}
