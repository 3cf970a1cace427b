/*
 * Turns a profile JSON object into a text blob and back. Encryption draws a fresh random 16-byte
 * IV, encrypts the UTF-8 JSON with AES/CBC/PKCS5Padding, prepends the IV and Base64-encodes the
 * result behind a version prefix. Decryption reverses the same steps and rejects anything that
 * lacks the prefix, has no data after the IV, or decodes to an empty object.
 */
package com.TeltaTo.GreyStarQuest.Classes;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts exported profiles (.gsq files) and decrypts them on import. The text is
 * "GSQ1:" + Base64(IV || AES/CBC(UTF-8 JSON)); the key is the same for every install, so a profile
 * moves between devices.
 */
public final class Security {

    private static final String PREFIX = "GSQ1:";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private Security() {
    }

    /**
     * The key is the SHA-256 digest of a fixed phrase, cut to its first 16 bytes, which makes it
     * an AES-128 key. It is derived again on every call and is the same on every install.
     */
    private static SecretKeySpec key() throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest("GreyStarQuest profile export".getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }

    public static String encryptJsonObject(JSONObject profile) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        // A new random IV for each export means the same profile encrypts to different text each
        // time. The IV is stored in clear at the front of the blob, where decryptJsonObject reads
        // it back.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(profile.toString().getBytes(StandardCharsets.UTF_8));
        byte[] all = new byte[IV_LENGTH + body.length];
        System.arraycopy(iv, 0, all, 0, IV_LENGTH);
        System.arraycopy(body, 0, all, IV_LENGTH, body.length);
        // NO_WRAP keeps the Base64 on one line. For example, a 40-byte JSON pads to 48 bytes of
        // ciphertext, making 64 bytes with the IV and 88 Base64 characters after the prefix.
        return PREFIX + Base64.encodeToString(all, Base64.NO_WRAP);
    }

    /** Throws on anything that is not a non-empty profile written by encryptJsonObject. */
    public static JSONObject decryptJsonObject(String fileContent) throws Exception {
        // All whitespace is stripped first, so a file whose Base64 was wrapped or that gained a
        // trailing newline still starts with the prefix and decodes.
        String text = fileContent.replaceAll("\\s", "");
        if (!text.startsWith(PREFIX))
            throw new JSONException("not a profile file");
        byte[] all = Base64.decode(text.substring(PREFIX.length()), Base64.DEFAULT);
        // The blob must be longer than the IV. Exactly 16 bytes would leave no ciphertext, so it
        // is rejected here and never reaches the cipher.
        if (all.length <= IV_LENGTH)
            throw new JSONException("truncated profile file");
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(all, 0, IV_LENGTH));
        // Decryption reads from offset 16 onwards, skipping the IV prefix. A wrong key or
        // corrupted data makes doFinal throw, typically on the padding check.
        byte[] plain = cipher.doFinal(all, IV_LENGTH, all.length - IV_LENGTH);
        JSONObject profile = new JSONObject(new String(plain, StandardCharsets.UTF_8));
        // An object that decrypts correctly but has no keys is still refused, so an empty profile
        // is never imported.
        if (profile.length() == 0)
            throw new JSONException("empty profile");
        return profile;
    }
}
