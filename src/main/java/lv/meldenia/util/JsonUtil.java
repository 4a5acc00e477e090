/*
 * Helpers for streaming JSON with android.util.JsonReader. canRead peeks at the next token without
 * consuming it, to decide whether a field can be read. getBoolean consumes exactly one value and
 * turns it into a boolean.
 */
package lv.meldenia.util;

import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;

@SuppressWarnings("unused")
public class JsonUtil {

    private static final String TAG = JsonUtil.class.getSimpleName();

    public static boolean canRead(JsonReader reader, JsonToken type) throws IOException {
        // With no name or key, only an expected BEGIN_OBJECT can pass; every other type returns
        // false.
        return canRead(reader, null, null, type);
    }

    public static boolean canRead(JsonReader reader, String name, String key, JsonToken type) throws IOException {
        if (type == JsonToken.NULL || type == JsonToken.END_DOCUMENT) {
            return false;
        }

        final JsonToken token = reader.peek();
        if (token == JsonToken.NULL) {
            // Doesn't matter if expected type is object and it's not
            return false;
        } else if (type == JsonToken.BEGIN_OBJECT) {
            // Because single objects don't have name/key defined check only for format
            return token == type;
        }

        // For other types, the field name must be non-empty and equal to key, and the token must
        // match type or be a string or a number. For example, name "id", key "id", type BOOLEAN
        // and a NUMBER token gives true.
        return !(TextUtils.isEmpty(name)
                || TextUtils.isEmpty(key))
                && name.equals(key)
                && ((type == JsonToken.BEGIN_ARRAY && type == token)
                || type == token || token == JsonToken.STRING
                || token == JsonToken.NUMBER);
    }

    public static boolean getBoolean(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case BOOLEAN:
                return reader.nextBoolean();
            // A string holding an integer counts as true only when it is 1. Other text falls back
            // to Boolean.valueOf, so "TRUE" is true and "yes" is false.
            case STRING: {
                final String text = reader.nextString();
                final int value;

                try {
                    value = Integer.parseInt(text);
                } catch (NumberFormatException ex) {
                    DLog.printStackTrace(TAG, ex);
                    return Boolean.valueOf(text);
                }

                return value == 1;
            }
            case NUMBER:
                // 1 is true, otherwise is false
                return reader.nextInt() == 1;
            default:
                // Skipping consumes the null, object or array, so the reader moves on to the next
                // value.
                reader.skipValue();
                return false;
        }
    }
}
