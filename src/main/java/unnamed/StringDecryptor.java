/*
 * Decrypts Base64 strings encrypted with AES in CBC mode, using a key derived once in the
 * constructor from a password through PBKDF2. decryptString Base64-decodes its input, and
 * decryptBytes splits off the IV and deciphers the rest. Each failure is logged and returns null
 * rather than throwing. toHex is a standalone helper that shares only the digit table.
 */
package unnamed;

import android.util.Base64;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class StringDecryptor
{
    private static final char[] HEX_DIGITS;
    /**
     * Stays null if key derivation fails, and each later decryption then fails and returns null.
     */
    private SecretKeySpec key;
    
    public StringDecryptor(final String keyString) {
        try {
            // PBKDF2 with HMAC-SHA1, 1000 iterations and a fixed salt yields 256 bits that serve
            // directly as the AES key, so the same password always gives the same key; Base64 flag
            // 2 is NO_WRAP.
            this.key = new SecretKeySpec(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(keyString.toCharArray(), Base64.decode("ISZhbiCqZWImZWFlfw==", 2), 1000, 256)).getEncoded(), "AES");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Two uppercase hex digits per byte, high nibble first; masking with 0xFF treats negative
     * bytes as 0-255, e.g. (byte) -1 gives "FF".
     */
    public static String toHex(final byte[] bytes) {
        final char[] hexChars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; ++i) {
            final int value = bytes[i] & 0xFF;
            final int index = i * 2;
            final char[] digits = StringDecryptor.HEX_DIGITS;
            hexChars[index] = digits[value >>> 4];
            hexChars[index + 1] = digits[value & 0xF];
        }
        return new String(hexChars);
    }
    
    // Input layout: little-endian IV length, IV bytes, then the AES/CBC ciphertext.
    private byte[] decryptBytes(final byte[] data) {
        try {
            final ByteBuffer buffer = ByteBuffer.wrap(data);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            // A negative or oversized length makes the allocation or buffer.get throw, and the
            // catch turns that into null.
            final int ivLength = buffer.getInt();
            final byte[] iv = new byte[ivLength];
            buffer.get(iv);
            // Everything after the 4-byte length and the IV is ciphertext, e.g. 36 bytes with IV
            // length 16 leave 36 - 4 - 16 = 16 bytes.
            final byte[] cipherText = new byte[data.length - 4 - ivLength];
            buffer.get(cipherText);
            final IvParameterSpec ivSpec = new IvParameterSpec(iv);
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, this.key, ivSpec);
            return cipher.doFinal(cipherText);
        }
        catch (Exception ex) {
            Log.d("InstallTracker", "Error while decrypting: " + ex.toString());
            return null;
        }
    }
    
    public final String decryptString(final String s) {
        try {
            // The bytes become text in the platform default charset; a null from decryptBytes
            // makes the String constructor throw, which the catch turns into null.
            return new String(this.decryptBytes(Base64.decode(s, 2)));
        }
        catch (Exception ex) {
            Log.d("InstallTracker", "Error while decrypting: " + ex.toString());
            return null;
        }
    }
    
    static {
        HEX_DIGITS = "0123456789ABCDEF".toCharArray();
    }
}
