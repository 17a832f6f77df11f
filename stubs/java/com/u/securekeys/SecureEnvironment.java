/*
 * Stand-in for the securekeys library, whose native code decodes the values in ProcessedMap.
 * Nothing is decoded here: a key is looked up the way the table is keyed (the SHA-256 of its
 * name, as lowercase hex), and its value comes from the Java system property of the same name.
 * A key in the table with no such setting gives its own name; a key not in the table gives "".
 */
package com.u.securekeys;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SecureEnvironment {

    private SecureEnvironment() {
    }

    public static String getString(String key) {
        if (!ProcessedMap.retrieve().containsKey(sha256(key))) {
            return "";
        }
        return System.getProperty(key, key);
    }

    private static String sha256(String key) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
