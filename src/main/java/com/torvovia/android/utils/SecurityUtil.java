/*
 * Builds encoded credential strings by combining MD5 hex digests, Base64 text and random lowercase
 * letters. md5Encode and base64Encode are the building blocks. The generate*Credential methods
 * join fields with colons and Base64 the result. generatePKey reverses a string and pads it with
 * random letters; the count and side of the padding come from the digit root of a timestamp. No
 * state is shared: every method is static and each random call builds its own Random.
 */
package com.torvovia.android.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class SecurityUtil {

    /**
     * Returns the 32-character lowercase hex digest, or an empty string if MD5 is unavailable. The
     * input bytes come from s.getBytes, which uses the platform default charset.
     */
    public static String md5Encode(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = null;
            digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF maps a negative byte into 0-255, so byte -1 gives "ff" rather
                // than "ffffffff". The padding loop turns 10 into "0a".
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String base64Encode(String text) {
        String base64encoded;
        try {
            // Base64.DEFAULT wraps output every 76 characters, so trim and removing "\n" leave one
            // unbroken line. If UTF-8 is unsupported, the trimmed plain text is returned instead.
            base64encoded = Base64.encodeToString(text.getBytes("UTF-8"), Base64.DEFAULT)
                    .trim().replace("\n", "");
            return base64encoded;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return text.trim();
    }

    public static String base64Decode(String base64) {
        byte[] data;
        try {
            // Malformed Base64 makes decode throw IllegalArgumentException, which this catch does
            // not cover.
            data = Base64.decode(base64, Base64.DEFAULT);
            return new String(data, "UTF-8").trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return base64.trim();
    }

    public static String generateRandomString() {
        Random r = new Random();
        int size = 3;

        StringBuilder sb = new StringBuilder(size);
        for (int i = 0; i < size; i++) {
            // nextFloat is in [0,1), so multiplying by 26 and truncating gives 0..25, and each
            // character is 'a' through 'z'.
            sb.append((char) ('a' + (int) (r.nextFloat() * ('z' - 'a' + 1))));

        }
        return sb.toString();
    }

    /**
     * A size of 0 returns an empty string. A negative size throws NegativeArraySizeException from
     * the StringBuilder constructor.
     */
    public static String generateRandomString(int size) {
        Random r = new Random();

        StringBuilder sb = new StringBuilder(size);
        for (int i = 0; i < size; i++) {
            sb.append((char) ('a' + (int) (r.nextFloat() * ('z' - 'a' + 1))));

        }
        return sb.toString();
    }

    /**
     * The result is Base64 of "username:md5hex" followed by three random letters, so the last
     * three characters are not part of the Base64 text.
     */
    public static String generateUserCredential(String username, String password) {
        username += ":" + md5Encode(password);
        String encoded = base64Encode(username);
        encoded += generateRandomString();
        return encoded;
    }

    /**
     * Uses three colons after the name and two after the email, for example "n:::e::id" before
     * encoding.
     */
    public static String generateGoogleUserCredential(String name, String email, String accountId) {
        String userInfo;
        userInfo = name + ":::";
        userInfo += email + "::";
        userInfo += accountId;
        return base64Encode(userInfo);
    }

    /**
     * Joins six fields with single colons, and the password appears twice: once as MD5 hex and
     * once as Base64.
     */
    public static String generateNewUserCredential(String name, String dob, String mobile, String email, String password) {
        String userInfo;
        userInfo = name + ":";
        userInfo += dob + ":";
        userInfo += mobile + ":";
        userInfo += email + ":";
        userInfo += md5Encode(password) + ":";
        userInfo += base64Encode(password);
        return base64Encode(userInfo);
    }

    public static String reverseString(String s) {
        StringBuffer sb = new StringBuffer(s);
        s = sb.reverse().toString();
        return s;
    }

    public static int sumDigits(long n) {
        // Computes the digit root without looping. For 1234: 1 + (1233 % 9) = 1 + 0 = 1, matching
        // 1+2+3+4 = 10, then 1+0 = 1. A value of 0 gives 1 + (-1 % 9) = 0.
        int sum = (int) (1 + (n - 1) % 9);
        return sum;
    }

    public static String generatePKey(String randomString, long timestamp) {
        String result;
        int sum = sumDigits(timestamp);
        result = reverseString(randomString);
        // An even digit root appends that many random letters and an odd one prepends them. For
        // "abc", a sum of 4 gives "cba" plus 4 letters and a sum of 3 gives 3 letters plus "cba".
        // A sum of 0 takes the even branch and adds nothing.
        if (sum % 2 == 0) {
            result = result + generateRandomString(sum);
        } else {
            String randomVar = generateRandomString(sum);
            result = randomVar + result;
        }
        return result;
    }


}
