/*
 * Encodes and decodes standard Base64 (A–Z, a–z, 0–9, '+', '/', with '=' padding) between byte
 * arrays, using lookup tables filled once in the static block. decode is lenient: it first drops
 * every byte outside the alphabet and '=', then decodes only whole quads. decodeStrict works on a
 * String, allows only whitespace between characters and returns null on any malformed input.
 * encodeBytes writes into one array sized in advance, optionally with a CRLF after every 76
 * characters. decodeWithoutPrefix and encodeString wrap these for Strings, and DeviceIdInterceptor
 * uses encodeString for its header value.
 */
package app.api.codec;

import java.io.UnsupportedEncodingException;

public class Base64 {
    public static final int MIME_LINE_LENGTH = 76;
    public static final byte[] LINE_SEPARATOR = "\r\n".getBytes();
    public static final int BYTE_MASK = 255;
    public static final int ENCODE_TABLE_SIZE = 64;
    public static final int BITS_PER_BYTE = 8;
    public static final int SHIFT_16 = 16;
    public static final int SHIFT_24 = 24;
    public static final int NIBBLE_BITS = 4;
    public static final int BYTE_SIGN_BIT = -128;
    public static final byte PAD = 61;
    /**
     * Maps an ASCII code to its 6-bit value, or -1 outside the alphabet. It has 255 slots, so
     * valid indexes are 0 to 254, which is why isBase64Char requires a char below 255.
     */
    private static byte[] DECODE_TABLE = new byte[255];
    /**
     * Inverse of DECODE_TABLE: a 6-bit value from 0 to 63 gives its ASCII character.
     */
    private static byte[] ENCODE_TABLE = new byte[64];

    static {
        int i;
        // Every slot starts at -1, so any code not set below, including '=' (61), counts as
        // outside the alphabet.
        for(i = 0; i < 255; ++i) {
            DECODE_TABLE[i] = -1;
        }

        // Uppercase letters get 0..25, e.g. 'C' (67) gives 2.
        for(i = 90; i >= 65; --i) {
            DECODE_TABLE[i] = (byte)(i - 65);
        }

        // Lowercase letters get 26..51, e.g. 'c' (99) gives 99 - 97 + 26 = 28.
        for(i = 122; i >= 97; --i) {
            DECODE_TABLE[i] = (byte)(i - 97 + 26);
        }

        // Digits get 52..61, e.g. '0' (48) gives 52.
        for(i = 57; i >= 48; --i) {
            DECODE_TABLE[i] = (byte)(i - 48 + 52);
        }

        DECODE_TABLE[43] = 62;
        DECODE_TABLE[47] = 63;

        for(i = 0; i <= 25; ++i) {
            ENCODE_TABLE[i] = (byte)(65 + i);
        }

        i = 0;

        // index is the table slot and i the offset from 'a'. Both advance once per pass, so slots
        // 26..51 receive 'a'..'z'.
        for(int index = 26; index <= 51; ++i) {
            ENCODE_TABLE[index] = (byte)(97 + i);
            ++index;
        }

        i = 0;

        for(int index = 52; index <= 61; ++i) {
            ENCODE_TABLE[index] = (byte)(48 + i);
            ++index;
        }

        ENCODE_TABLE[62] = 43;
        ENCODE_TABLE[63] = 47;
    }

    // Decodes twice, dropping the first 40 characters of the intermediate result.
    public static String decodeWithoutPrefix(String decodeString) throws UnsupportedEncodingException {
        // The length check is on the encoded input, not on the intermediate text. Input shorter
        // than 40 characters returns "" without decoding.
        if (decodeString.length() < 40) {
            return "";
        } else {
            String reource;
            try {
                // new String(byte[]) uses the platform default charset.
                String tempString = new String(decodeBytes(decodeString.getBytes("UTF-8")));
                reource = tempString.substring(40, tempString.length());
                return new String(decodeBytes(reource.getBytes("UTF-8")));
            } catch (ArrayIndexOutOfBoundsException e) {
                return "";
            }
        }
    }

    public static byte[] decodeBytes(byte[] decodeBytes){
        return decode(decodeBytes);
    }

    /**
     * Returns null for null input, a length that is not a multiple of four after whitespace is
     * removed, a non-alphabet character, or misplaced or impure padding. Padding is accepted only
     * in the last quad.
     */
    public static byte[] decodeStrict(String pArray) {
        int charsDecoded = 0;
        if (pArray == null) {
            return null;
        } else {
            char[] cArray = pArray.toCharArray();
            // Removes whitespace in place. Only the first charCount elements are meaningful
            // afterwards.
            int charCount = compactChars(cArray);

            // For example, "QUI=" (4 chars) passes and "QUI" (3) returns null.
            if (charCount % 4 != 0) {
                return null;
            } else {
                int segmentCount = charCount / 4;

                // Empty or whitespace-only input gives an empty array, not null.
                if (segmentCount == 0) {
                    return new byte[0];
                } else {
                    // Sized for three bytes per quad. The padded cases below copy into a shorter
                    // array.
                    byte[] raw = new byte[segmentCount * 3];
                    int rawIndex = 0;
                    int index = 0;

                    // Every quad except the last must be four alphabet characters. The last quad
                    // is handled separately because it may carry padding.
                    for(charsDecoded = 0; charsDecoded < segmentCount - 1; ++charsDecoded) {
                        if (!isBase64Char(cArray[index++])) {
                            return null;
                        }

                        if (!isBase64Char(cArray[index++])) {
                            return null;
                        }

                        if (!isBase64Char(cArray[index++])) {
                            return null;
                        }

                        if (!isBase64Char(cArray[index++])) {
                            return null;
                        }

                        // Four 6-bit values make 24 bits and three bytes. For "QUJD", Q=16, U=20,
                        // J=9, D=3: 16<<2|20>>4 = 65, (20&15)<<4|9>>2 = 66, and (9<<6|3) cast to a
                        // byte = 67, which gives "ABC".
                        byte class1 = DECODE_TABLE[cArray[index - 4]];
                        byte class2 = DECODE_TABLE[cArray[index - 3]];
                        byte class3 = DECODE_TABLE[cArray[index - 2]];
                        byte class4 = DECODE_TABLE[cArray[index - 1]];
                        raw[rawIndex++] = (byte)(class1 << 2 | class2 >> 4);
                        raw[rawIndex++] = (byte)((class2 & 15) << 4 | class3 >> 2 & 15);
                        raw[rawIndex++] = (byte)(class3 << 6 | class4);
                    }

                    if (!isBase64Char(cArray[index++])) {
                        return null;
                    } else if (!isBase64Char(cArray[index++])) {
                        return null;
                    } else {
                        byte bytes1 = DECODE_TABLE[cArray[index - 2]];
                        byte bytes2 = DECODE_TABLE[cArray[index - 1]];
                        char char1 = cArray[index++];
                        char char2 = cArray[index++];
                        byte bytes3;
                        byte bytes4;
                        if (isBase64Char(char1) && isBase64Char(char2)) {
                            bytes3 = DECODE_TABLE[char1];
                            bytes4 = DECODE_TABLE[char2];
                            raw[rawIndex++] = (byte)(bytes1 << 2 | bytes2 >> 4);
                            raw[rawIndex++] = (byte)((bytes2 & 15) << 4 | bytes3 >> 2 & 15);
                            raw[rawIndex++] = (byte)(bytes3 << 6 | bytes4);
                            return raw;
                        } else if (isPadChar(char1) && isPadChar(char2)) {
                            // With "==" the low 4 bits of the second value would fall into a
                            // dropped byte, so they must be zero. "QQ==" gives one byte, 65, while
                            // "QR==" (R=17) returns null.
                            if ((bytes2 & 15) != 0) {
                                return null;
                            } else {
                                // After the loop charsDecoded is segmentCount - 1 and rawIndex is
                                // charsDecoded * 3, so the extra byte goes right after the copied
                                // full quads.
                                byte[] tmp = new byte[charsDecoded * 3 + 1];
                                System.arraycopy(raw, 0, tmp, 0, charsDecoded * 3);
                                tmp[rawIndex] = (byte)(bytes1 << 2 | bytes2 >> 4);
                                return tmp;
                            }
                        } else if (isBase64Char(char1) && isPadChar(char2)) {
                            bytes3 = DECODE_TABLE[char1];
                            // With one '=' the low 2 bits of the third value must be zero. "QUI="
                            // (I=8) gives the bytes 65 and 66.
                            if ((bytes3 & 3) != 0) {
                                return null;
                            } else {
                                byte[] tmp = new byte[charsDecoded * 3 + 2];
                                System.arraycopy(raw, 0, tmp, 0, charsDecoded * 3);
                                tmp[rawIndex++] = (byte)(bytes1 << 2 | bytes2 >> 4);
                                tmp[rawIndex] = (byte)(bytes3 >> 2 & 15 | (bytes2 & 15) << 4);
                                return tmp;
                            }
                        } else {
                            // Any other tail, such as "=Q" or a non-alphabet character, is
                            // rejected.
                            return null;
                        }
                    }
                }
            }
        }
    }

    /**
     * Lenient decoder. Input with fewer than four usable bytes after filtering gives an empty
     * array.
     */
    public static byte[] decode(byte[] pArray) {
        byte[] result = discardNonAlphabet(pArray);
        if (result.length >= 4) {
            int segmentCount = result.length / 4;
            // Only the complete quads count, so trailing characters add nothing to the output.
            int length = segmentCount * 4;
            // strip trailing padding
            while (result[length - 1] == 61) {
                // Input made only of '=' quads, e.g. "====", gives an empty array.
                if (--length == 0) {
                    return new byte[0];
                }
            }

            // Each quad yields three bytes minus one for each stripped '='. For "QUI=", length 3 -
            // 1 quad = 2 bytes; for eight unpadded chars, 8 - 2 = 6.
            byte[] array = new byte[length - segmentCount];
            int pad = 0;

            // pad is the output offset and advances by 3 per quad. A quad holding '=' writes only
            // one or two of its three bytes.
            for(int accum = 0; accum < segmentCount; ++accum) {
                int base = accum * 4;
                byte char3 = result[base + 2];
                byte char4 = result[base + 3];
                // Indexing with a byte is in range here because discardNonAlphabet has already
                // removed negative bytes.
                byte b0 = DECODE_TABLE[result[base]];
                byte b1 = DECODE_TABLE[result[base + 1]];
                // A '=' in the third position yields one byte; a '=' only in the fourth position
                // yields two.
                if (char3 != 61 && char4 != 61) {
                    byte b2 = DECODE_TABLE[char3];
                    byte b3 = DECODE_TABLE[char4];
                    array[pad] = (byte)(b0 << 2 | b1 >> 4);
                    array[pad + 1] = (byte)((b1 & 15) << 4 | b2 >> 2 & 15);
                    array[pad + 2] = (byte)(b2 << 6 | b3);
                } else if (char3 == 61) {
                    array[pad] = (byte)(b1 >> 4 | b0 << 2);
                } else if (char4 == 61) {
                    byte b2 = DECODE_TABLE[char3];
                    array[pad] = (byte)(b0 << 2 | b1 >> 4);
                    array[pad + 1] = (byte)((b1 & 15) << 4 | b2 >> 2 & 15);
                }

                pad += 3;
            }

            return array;
        } else {
            return new byte[0];
        }
    }

    /**
     * Keeps alphabet bytes and '=' and drops the rest, including whitespace and negative bytes.
     */
    public static byte[] discardNonAlphabet(byte[] pArray) {
        // Kept bytes are copied into a buffer the size of the input, which is then trimmed to the
        // kept count.
        byte[] raw = new byte[pArray.length];
        int charsSkipped1 = 0;

        for(int index = 0; index < pArray.length; ++index) {
            if (isValidByte(pArray[index])) {
                raw[charsSkipped1++] = pArray[index];
            }
        }

        byte[] tmp = new byte[charsSkipped1];
        System.arraycopy(raw, 0, tmp, 0, charsSkipped1);
        return tmp;
    }

    /**
     * Removes only tab, LF, CR and space. Any other byte is kept, unlike in discardNonAlphabet.
     */
    public static byte[] stripWhitespace(byte[] pArray) {
        byte[] raw = new byte[pArray.length];
        int charsSkipped = 0;

        for(int index = 0; index < pArray.length; ++index) {
            byte b = pArray[index];
            if (b != 9 && b != 10 && b != 13 && b != 32) {
                raw[charsSkipped++] = pArray[index];
            }
        }

        byte[] tmp = new byte[charsSkipped];
        System.arraycopy(raw, 0, tmp, 0, charsSkipped);
        return tmp;
    }

    public static byte[] encode(byte[] pArray) {
        return encodeBytes(pArray, false);
    }

    /**
     * Produces the same output as encode, with no line separators.
     */
    public static byte[] encodeNoBreaks(byte[] pArray) {
        return encodeBytes(pArray, false);
    }

    /**
     * The output is 4 * ceil(n / 3) characters for n input bytes. When isChunked is set, a CRLF
     * ends every full 76-character line and the last line.
     */
    public static byte[] encodeBytes(byte[] pArray, boolean isChunked) {
        int bitLength = pArray.length * 8;
        // remainderBits is 0, 8 or 16, one per leftover byte after whole triplets. For 5 bytes, 40
        // bits give 1 triplet with 16 bits left, so 8 output characters.
        int remainderBits = bitLength % 24;
        int tripletCount = bitLength / 24;

        int encodePadding;
        // A partial triplet still takes a full quad, because it is padded with '='.
        if (remainderBits != 0) {
            encodePadding = (tripletCount + 1) * 4;
        } else {
            encodePadding = tripletCount * 4;
        }

        int lineBreakCount;
        if(isChunked) {
            if(LINE_SEPARATOR.length == 0) {
                lineBreakCount = 0;
            } else {
                // There is one separator per started 76-character line. For example, 80 characters
                // need 2 separators, which makes 84 bytes in all.
                lineBreakCount = (int)Math.ceil((float)encodePadding / 76.0F);
            }

            encodePadding = encodePadding + LINE_SEPARATOR.length * lineBreakCount;
        } else {
            lineBreakCount = 0;
        }

        byte[] encodedByte = new byte[encodePadding];
        int cc = 0;
        int nbrRecords = 0;
        // nextLineBreak is the output offset where the next separator goes. It counts the
        // separator bytes already written.
        int nextLineBreak = 76;

        int ii;
        for(ii = 0; ii < tripletCount; ++ii) {
            int d = ii * 3;
            byte b0 = pArray[d];
            byte b1 = pArray[d + 1];
            byte b2 = pArray[d + 2];
            byte b3 = (byte)(b1 & 15);
            byte b4 = (byte)(b0 & 3);

            // Shifting a negative byte keeps its sign bits. The XOR clears those extended bits in
            // the low byte, so the cast leaves 0..63; for b0 = 0xFF, (-1 >> 2) ^ 192 becomes 63.
            int shifted = b0 >> 2;
            if((b0 & 128) != 0) {
                shifted ^= 192;
            }
            byte val1 = (byte)shifted;

            shifted = b1 >> 4;
            if((b1 & 128) != 0) {
                shifted ^= 240;
            }
            byte val2 = (byte)shifted;

            shifted = b2 >> 6;
            if((b2 & 128) != 0) {
                shifted ^= 252;
            }
            byte val3 = (byte)shifted;

            // The four indexes are: the top 6 bits of b0; the low 2 bits of b0 with the top 4 of
            // b1; the low 4 of b1 with the top 2 of b2; and the low 6 of b2. For "ABC" this gives
            // "QUJD".
            encodedByte[cc] = ENCODE_TABLE[val1];
            encodedByte[cc + 1] = ENCODE_TABLE[b4 << 4 | val2];
            encodedByte[cc + 2] = ENCODE_TABLE[b3 << 2 | val3];
            encodedByte[cc + 3] = ENCODE_TABLE[b2 & 63];
            cc = cc + 4;
            if(isChunked && cc == nextLineBreak) {
                System.arraycopy(LINE_SEPARATOR, 0, encodedByte, cc, LINE_SEPARATOR.length);
                nbrRecords++;
                // After k separators the next break is at k * 2 + (k + 1) * 76. After the first
                // break at 76, cc is 78 and the next break is 154.
                nextLineBreak = LINE_SEPARATOR.length * nbrRecords + (nbrRecords + 1) * 76;
                cc = cc + LINE_SEPARATOR.length;
            }
        }

        // d points at the leftover bytes after the full triplets.
        int d = ii * 3;
        // One leftover byte gives two characters and "==". For example, 65 alone becomes "QQ==".
        if(remainderBits == 8) {
            byte b0 = pArray[d];
            byte b4 = (byte)(b0 & 3);
            int shifted = b0 >> 2;
            if((b0 & 128) != 0) {
                shifted ^= 192;
            }
            byte val1 = (byte)shifted;

            encodedByte[cc] = ENCODE_TABLE[val1];
            encodedByte[cc + 1] = ENCODE_TABLE[b4 << 4];
            encodedByte[cc + 2] = 61;
            cc = cc + 3;
            encodedByte[cc] = 61;
        } else if(remainderBits == 16) {
            byte b0 = pArray[d];
            byte b1 = pArray[d + 1];
            byte b3 = (byte)(b1 & 15);
            byte b4 = (byte)(b0 & 3);
            int shifted = b0 >> 2;
            if((b0 & 128) != 0) {
                shifted ^= 192;
            }
            byte val1 = (byte)shifted;

            shifted = b1 >> 4;
            if((b1 & 128) != 0) {
                shifted ^= 240;
            }
            byte val2 = (byte)shifted;

            encodedByte[cc] = ENCODE_TABLE[val1];
            encodedByte[cc + 1] = ENCODE_TABLE[val2 | b4 << 4];
            encodedByte[cc + 2] = ENCODE_TABLE[b3 << 2];
            cc = cc + 3;
            encodedByte[cc] = 61;
        }

        // Adds the final separator when the last line was shorter than 76 characters. For example,
        // 3 bytes chunked become "QUJD" followed by CRLF.
        if(isChunked && nbrRecords < lineBreakCount) {
            System.arraycopy(LINE_SEPARATOR, 0, encodedByte, encodePadding - LINE_SEPARATOR.length, LINE_SEPARATOR.length);
        }

        return encodedByte;
    }

    public static byte[] encodeChunked(byte[] pArray) {
        return encodeBytes(pArray, true);
    }

    /**
     * Encodes the UTF-8 bytes of str. The result is ASCII, so the default-charset String
     * conversion keeps it intact.
     */
    public static String encodeString(String str) throws UnsupportedEncodingException {
        return new String(encode(str.getBytes("UTF-8")));
    }

    /**
     * Checks characters only, not length or where '=' appears. Empty or whitespace-only input
     * counts as Base64.
     */
    public static boolean isBase64(byte[] pArray) {
        pArray = stripWhitespace(pArray);
        int arrayLength = pArray.length;
        if(arrayLength == 0) {
            return true;
        } else {
            for(int i = 0; i < arrayLength; ++i) {
                if(!isValidByte(pArray[i])) {
                    return false;
                }
            }

            return true;
        }
    }

    private static boolean isValidByte(byte b) {
        // Negative bytes (0x80 and above) are rejected before they index the table.
        return b == 61?true:b >= 0 && DECODE_TABLE[b] != -1;
    }

    /**
     * Chars 255 and above are rejected before they can index the table. '=' is not an alphabet
     * character here.
     */
    private static boolean isBase64Char(char pChar) {
        return pChar < 255 && DECODE_TABLE[pChar] != -1;
    }

    private static boolean isPadChar(char pChar) {
        return pChar == 61;
    }

    private static boolean isWhitespaceChar(char pChar) {
        return pChar == 32 || pChar == 13 || pChar == 10 || pChar == 9;
    }

    /**
     * Moves non-whitespace chars to the front in place and returns how many there are. Elements
     * past that count keep their old values. null gives 0.
     */
    private static int compactChars(char[] pArray) {
        int charsSkipped = 0;
        if(pArray == null) {
            return charsSkipped;
        } else {
            int arrayLength = pArray.length;
            int copyTargetIdx = 0;

            for(int srcIdx = 0; srcIdx < arrayLength; ++srcIdx) {
                if(!isWhitespaceChar(pArray[srcIdx])) {
                    pArray[copyTargetIdx++] = pArray[srcIdx];
                }
            }

            return copyTargetIdx;
        }
    }
}
