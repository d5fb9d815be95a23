/*
 * Turns a Letter into a Packet of length-prefixed byte fields and reads one back. packLetter
 * optionally compresses the body. It then writes the envelope and body, or, when encrypted, the
 * envelope, a key-derived signature and the encrypted body. unpackLetter reads in the same order:
 * it skips the signature, decrypts, then decompresses if the packet is flagged. Both directions
 * read the same encrypted flag and key, and the caller passes the salt to each.
 */
package app.letter;

import com.dalterex.libs.comnutils.utils.Logger;
import common.RandomStrings;

import shared.Constants;

import crypto.CompressionUtils;
import crypto.PayloadCipher;
import crypto.PayloadSigner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Locale;

public final class LetterCodec {
    /**
     * Chooses both the field layout (two or three fields) and whether the body goes through
     * PayloadCipher.
     */
    public boolean encrypted;
    public String key;

    public LetterCodec(boolean encrypted) {
        this.encrypted = encrypted;
        // Each instance gets its own key from RandomStrings.generate(24); a peer that must read
        // this instance's packets needs the same value assigned to this public field.
        this.key = RandomStrings.generate(24);
    }

    /**
     * Throws NumberFormatException for a header that is not a number; unpackLetter catches and
     * logs it.
     */
    public static int parseLength(String str) {
        return Integer.parseInt(str);
    }

    // Five ASCII digits, as read back by unpackLetter
    public static String formatLength(int len) {
        // Lengths must stay within 0..99999 for the result to fill exactly the five-byte header;
        // 42 becomes "00042".
        return String.format(Locale.US, "%05d", len);
    }

    public static byte[] deriveBytes(String key, String message) {
        return PayloadSigner.sign(key, message);
    }

    public static byte[] decryptPayload(String key, byte[] raw, String salt) {
        return PayloadCipher.decrypt(key, raw, salt);
    }

    /**
     * Writes each item as a five-digit ASCII length followed by its bytes, so items of 3 and 10
     * bytes give 5+3+5+10 = 23 bytes. Returns null for no items, or when writing fails (a null
     * item included), after logging the error.
     */
    public static byte[] packPayloads(byte[]... items) {
        if (items == null || items.length == 0){
            return null;
        }
        ByteArrayOutputStream bufOut = null;
        DataOutputStream dataOut = null;
        byte[] result = null;
        try {
            bufOut = new ByteArrayOutputStream();
            dataOut = new DataOutputStream(bufOut);
            for (byte[] item: items) {
                dataOut.write(formatLength(item.length).getBytes());
                dataOut.write(item);
            }
            // Flushes so that everything written through dataOut is in bufOut before its bytes are
            // copied.
            dataOut.flush();
            result = bufOut.toByteArray();
        } catch (Exception err){
            Logger.logError(err);
        } finally {
            try {
                if (bufOut != null){
                    bufOut.close();
                }
            }catch(Exception ignored) {
            }
            try {
                if (dataOut != null){
                    dataOut.close();
                }
            }catch(Exception ignored) {
            }
        }
        return result;
    }

    public static byte[] encryptPayload(String key, byte[] raw, String salt) {
        return PayloadCipher.encrypt(key, raw, salt);
    }

    /**
     * Reads the envelope length and envelope, then, when encrypted, a length whose bytes are
     * skipped, then the body length and body. Decryption uses this instance's key and the given
     * salt. Any failure is logged and ends the read, keeping whatever was decoded so far.
     */
    public Letter unpackLetter(Packet paket, String salt) {
        ByteArrayInputStream streamIn = null;
        String envelop = null;
        String body = null;
        try {
            streamIn = new ByteArrayInputStream(paket.getData());
            byte[] lenHeaderBytes = new byte[5];
            streamIn.read(lenHeaderBytes);
            int envLen = parseLength(new String(lenHeaderBytes));
            byte[] envBytes = new byte[envLen];
            streamIn.read(envBytes);
            envelop = new String(envBytes);
            // A fresh five-byte buffer for the remaining length headers.
            lenHeaderBytes = new byte[5];
            if (this.encrypted) {
                // The encrypted layout carries the signature before the body; step over it.
                streamIn.read(lenHeaderBytes);
                streamIn.skip(parseLength(new String(lenHeaderBytes)));
            }
            streamIn.read(lenHeaderBytes);
            int bodyLen = parseLength(new String(lenHeaderBytes));
            // A zero body length leaves body null, so an empty body comes back as a null body, not
            // "".
            if (bodyLen > 0) {
                byte[] bodyBytes = new byte[bodyLen];
                streamIn.read(bodyBytes);
                byte[] finalBytes = bodyBytes;
                if (this.encrypted) {
                    finalBytes = decryptPayload(this.key, bodyBytes, salt);
                }
                // Decrypt runs before decompress, the reverse of packLetter, which compresses
                // before encrypting.
                if (paket.isCompressed()) {
                    finalBytes = CompressionUtils.decompress(finalBytes);
                }
                body = new String(finalBytes);
            }
        } catch (Exception err) {
            Logger.logError(err);
        } finally {
            try {
                if (streamIn != null) {
                    streamIn.close();
                }
            }catch(Exception ignored) {
            }
        }
        // A partly read packet still yields its envelope
        if (envelop == null && body == null) {
            return null;
        }
        return new Letter(envelop, body);
    }

    /**
     * Returns null for a null letter. If compression throws, the body is sent uncompressed and the
     * packet is flagged uncompressed, so unpackLetter does not try to decompress it.
     */
    public Packet packLetter(Letter letter, boolean useCompress, String salt) {
        if (letter == null) {
            return null;
        }
        byte[] envBytes = letter.getEnvelope().getBytes();
        // A null body is packed as zero bytes.
        byte[] bodyBytes = letter.getBody() == null ? new byte[0] : letter.getBody().getBytes();
        if (useCompress) {
            try {
                bodyBytes = CompressionUtils.compress(bodyBytes);
            } catch (Exception err) {
                useCompress = false;
            }
        }
        byte[] paketBytes = null;
        if (this.encrypted) {
            // Field order must match the reads in unpackLetter: envelope, signature (skipped by
            // the reader), then body.
            paketBytes = packPayloads(envBytes, deriveBytes(this.key, Constants.SIGN_MESSAGE), encryptPayload(this.key, bodyBytes, salt));
        } else {
            paketBytes = packPayloads(envBytes, bodyBytes);
        }
        return new Packet(useCompress, paketBytes);
    }
}
