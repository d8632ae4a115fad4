/*
 * Computes a request signature by building a canonical parameter string and hashing it with MD5
 * into lowercase hex.
 */
package interfaces.heweather.com.interfacesmodule.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class SignUtil {

    /**
     * MD5 (hex) of the non-empty parameters other than "sign", sorted by name and joined as
     * k=v&k=v, followed by the key.
     */
    public static String sign(Map<String, String> params, String key) {
        StringBuilder text = new StringBuilder();
        // The TreeMap copy sorts keys in natural String order, with uppercase before lowercase,
        // and leaves the caller's map untouched; a null key throws NullPointerException.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() == null || entry.getValue().isEmpty() || "sign".equals(entry.getKey())) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        // The key is appended with no separator: with a=1, b=2, c empty and sign=x, and key K, the
        // text hashed is a=1&b=2K.
        text.append(key);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"))) {
                // %02x keeps leading zeros, so the 16 digest bytes always become 32 lowercase hex
                // digits.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
