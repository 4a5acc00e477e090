/*
 * Turns a text into a short name. It hashes the UTF-8 bytes with MD5, reads the 16-byte digest as
 * a signed BigInteger, takes the absolute value and writes it in base 36. Returns null for null or
 * empty text. Also returns null when MD5 or UTF-8 is unavailable, after logging the exception.
 */
package lv.meldenia.custom;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import lv.meldenia.util.DLog;

public class PhpMd5FileNameGenerator {
    private static final String TAG = "PhpMd5FileNameGenerator";

    public String generate(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        String result = null;
        try {
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(text.getBytes("UTF-8"));
            byte[] digest = mDigest.digest();
            // The digest is read as a signed two's-complement number, so a set high bit makes it
            // negative. abs removes the sign.
            BigInteger bigInt = new BigInteger(digest);
            bigInt = bigInt.abs();
            // Base 36 uses the digits 0-9 and a-z and drops leading zeros. The length varies, up
            // to 25 characters.
            result = bigInt.toString(36);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            DLog.printStackTrace(TAG, e);
        }

        return result;
    }
}
