package com.longtailvideo.jwplayer.webutil.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public final class XxteaCipher {

    private static int mix(int sum, int y, int z, int p, int e, int[] k) {
        return (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
    }

    public static final String decrypt(String message, String key) {
        try {
            byte[] bytes = Base64.decode(message, Base64.NO_WRAP);
            byte[] decryptBytes = decryptBytes(bytes, key);
            return decryptBytes == null ? null : new String(decryptBytes, "UTF-8").replaceAll("\u0000+$", "");
        } catch (UnsupportedEncodingException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public static byte[] decryptBytes(String message, String key) {
        return decryptBytes(Base64.decode(message, Base64.NO_WRAP), key);
    }

    private static byte[] decryptBytes(byte[] message, String key) {
        try {
            byte[] keyInBytes = key.getBytes("UTF-8");

            if (message.length == 0) {
                return message;
            } else {
                int[] msgInts = toInts(message);
                int[] keyInts = toInts(padKey(keyInBytes));
                btea(msgInts, -msgInts.length, keyInts);
                return toBytes(msgInts);
            }
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    // A positive n encrypts the first n ints of v in place, a negative n decrypts the first -n ints.
    private static void btea(int[] v, int n, int[] k) {
        int z, y = v[0], sum, e;
        int DELTA = 0x9e3779b9;
        int rounds;
        int p;
        if (n > 1) { /* Encoding Part */
            z = v[n - 1];
            rounds = 6 + 52 / n;
            sum = 0;
            while (rounds-- > 0) {
                sum += DELTA;
                e = (sum >>> 2) & 3;
                for (p = 0; p < n - 1; p++) {
                    y = v[p + 1];
                    v[p] += mix(sum, y, z, p, e, k);
                    z = v[p];
                }
                y = v[0];
                z = v[n - 1] += mix(sum, y, z, p, e, k);
            }
            return;
        } else if (n < 0) { /* Decoding Part */
            n = -n;
            rounds = 6 + 52 / n;
            sum = rounds * DELTA;
            y = v[0];
            while (sum != 0) {
                e = (sum >>> 2) & 3;
                for (p = n - 1; p > 0; p--) {
                    z = v[p - 1];
                    y = v[p] -= mix(sum, y, z, p, e, k);
                }
                z = v[n - 1];
                y = v[0] -= mix(sum, y, z, p, e, k);
                sum -= DELTA;
            }
            return;
        }
    }

    private static byte[] toBytes(int[] v) {
        int n = (v.length << 2);
        byte[] result = new byte[n];

        for (int i = 0; i < n; ++i) {
            result[i] = (byte) (v[i >>> 2] >>> ((i & 3) << 3));
        }

        return result;
    }

    private static int[] toInts(byte[] b) {
        int[] v = new int[(b.length & 3) == 0
                ? b.length >>> 2
                : (b.length >>> 2) + 1];
        for (int i = 0, n = b.length; i < n; ++i) {
            v[i >>> 2] |= (b[i] & 0xff) << ((i & 3) << 3);
        }
        return v;
    }

    public static final byte[] encrypt(String message, String key) {
        byte[] result = null;

        try {
            byte[] originalCode = message.getBytes("UTF-8");
            byte[] keyInBytes = key.getBytes("UTF-8");

            if (originalCode.length == 0) {
                result = originalCode;
            } else {
                result = encrypt(originalCode, keyInBytes);
            }
        } catch (UnsupportedEncodingException e) {
        }
        return result;
    }

    private static byte[] encrypt(byte[] message, byte[] key) {
        int[] Msgv = toInts(message);
        int[] keyV = toInts(padKey(key));
        if (Msgv.length <= 1) {
            Msgv = new int[]{Msgv[0], 0};
        }
        btea(Msgv, Msgv.length, keyV);
        return toBytes(Msgv);
    }

    private static byte[] padKey(byte[] keyInBytes) {
        // Prepare Key - To be 16 byte string (anything shorter will be
        // right-padded with null chars)
        if (keyInBytes.length == 16) {
            return keyInBytes;
        }

        byte[] keyHex = new byte[16];
        if (keyInBytes.length < 16) {
            System.arraycopy(keyInBytes, 0, keyHex, 0, keyInBytes.length);
        } else {
            System.arraycopy(keyInBytes, 0, keyHex, 0, 16);
        }
        return keyHex;
    }
}
