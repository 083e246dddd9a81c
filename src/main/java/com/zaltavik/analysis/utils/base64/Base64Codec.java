/*
 * Converts between byte arrays and standard padded Base64 text over the A–Z, a–z, 0–9, '+', '/'
 * alphabet, using two lookup tables built once in static initializers. encode turns each 3-byte
 * group into 4 characters and pads a 1- or 2-byte tail with '='; decode first compacts whitespace
 * out of the input, then reverses the mapping block by block and returns null for any malformed
 * input. Both methods return null for null input.
 */
package com.zaltavik.analysis.utils.base64;

/** Utility class for dealing with Base 64 encoding. */
final class Base64Codec {
  /**
   * Mask of the sign bit of a byte
   */
  private static final int SIGN=-128;

  private static final int TABLE_SIZE=64;

  /**
   * number of bits in a base-64 block (4 chars when encoded)
   */
  private static final int BITS_PER_BLOCK = 24;

  private static final int BITS_PER_BYTE = 8;

  private static final int BITS_PER_TWO_BYTES = 16;

  private static final int ASCII_LIMIT = 128;

  private static final boolean ENABLE_LINE_BREAKS = false;

  private static final int CHARS_PER_BLOCK = 4;

  private static final char PAD_CHAR = '=';

  // map from base 64 chars to their binary value
  private static final byte[] DECODE_TABLE = new byte[ASCII_LIMIT];
  static {
    for (int i = 0; i < ASCII_LIMIT; ++i) {
      // -1 marks characters outside the alphabet, including '=', which isBase64Char therefore
      // rejects.
      DECODE_TABLE[i] = -1;
    }
    for (char c = 'Z'; c >= 'A'; --c) {
      DECODE_TABLE[c] = (byte) (c - 'A');
    }
    for (char c = 'z'; c >= 'a'; --c) {
      DECODE_TABLE[c] = (byte) (c - 'a' + 26);
    }
    for (char c = '9'; c >= '0'; --c) {
      DECODE_TABLE[c] = (byte) (c - '0' + 52);
    }
    DECODE_TABLE['+'] = 62;
    DECODE_TABLE['/'] = 63;
  }

  // char values for encoding
  private static final char[] ENCODE_TABLE = new char[TABLE_SIZE];
  static {
    for (int i = 0; i < 26; ++i) {
      ENCODE_TABLE[i] = (char) ('A' + i);
    }
    int count = 0;
    for (int i = 26; i <= 51; ++i) {
      ENCODE_TABLE[i] = (char) ('a' + count++);
    }
    count = 0;
    for (int i = 52; i <= 61; ++i) {
      ENCODE_TABLE[i] = (char) ('0' + count++);
    }
    ENCODE_TABLE[62] = '+';
    ENCODE_TABLE[63] = '/';
  }

  private static boolean isBase64Char(char c) {
    // The range check comes first so non-ASCII characters never index past the table.
    return (c < ASCII_LIMIT && DECODE_TABLE[c] != -1);
  }

  /**
   * Base-64 encodes the input byte array.
   * @param data the data to base-64 encode
   * @return the base-64 encoded string
   */
  protected static String encode(byte[] data) {
    if (data == null) {
      return null;
    }

    final int totalInputBits = data.length * BITS_PER_BYTE;
    if (totalInputBits == 0) {
      return "";
    }

    // Input length in bits modulo 24 is always 0, 8 or 16, meaning no tail, a 1-byte tail or a
    // 2-byte tail.
    int remainder = totalInputBits % BITS_PER_BLOCK;
    int wholeBlocks = totalInputBits / BITS_PER_BLOCK;
    int totalBlocks = wholeBlocks;
    if (remainder != 0) {
      ++totalBlocks;
    }
    final char[] encodedData = new char[totalBlocks * CHARS_PER_BLOCK];

    int idx = 0;
    int i;
    int encodedIdx = 0;
    // encodes full blocks, which each become 4 chars
    for (i = 0; i < wholeBlocks; ++i) {
      byte byt1 = data[idx++];
      byte byt2 = data[idx++];
      byte byt3 = data[idx++];

      byte y1 = (byte) (byt2 & 0x0f);
      byte x1 = (byte)  (byt1 & 0x03);

      // For a negative byte, the sign-extended shift leaves the top bits set and the XOR clears
      // them: 0x80 gives -32, XOR 0xc0 leaves low byte 0x20, which is 32 as an unsigned shift
      // would give.
      byte x2 = (byte)  ((byt1 & SIGN) != 0 ? byt1 >> 2 ^ 0xc0 : byt1 >> 2);
      byte y2 = (byte)  ((byt2 & SIGN) != 0 ? byt2 >> 4 ^ 0xf0 : byt2 >> 4);
      byte y3 = (byte)  ((byt3 & SIGN) != 0 ? byt3 >> 6 ^ 0xfc : byt3 >> 6);
      byte z2 = (byte)  ((y2) | (x1 << 4));
      byte z3 = (byte)  ((y3) | (y1 << 2));

      byte x4 = (byte) (byt3 & 0x3f);

      // Worked example "Man" (0x4D, 0x61, 0x6E): x2 = 19, z2 = 6 | 1<<4 = 22, z3 = 1 | 1<<2 = 5,
      // x4 = 46, giving "TWFu".
      encodedData[encodedIdx++] = ENCODE_TABLE[x2];
      encodedData[encodedIdx++] = ENCODE_TABLE[z2];
      encodedData[encodedIdx++] = ENCODE_TABLE[z3];
      encodedData[encodedIdx++] = ENCODE_TABLE[x4];
    }
    // handles the trailing partial block, padded to 4 chars
    if (remainder == BITS_PER_BYTE) {
      byte byt1 = data[idx++];

      byte x1 = (byte) (byt1 & 0x03);
      byte y1 = (byte) 0x00;
      byte z1 = (byte) (x1 | y1);

      byte x2 = (byte)  ((byt1 & SIGN) != 0 ? byt1 >> 2 ^ 0xc0 : byt1 >> 2);
      byte y2 = (byte)  (0x00);
      // A single byte "M" gives x2 = 19 and z2 = 1<<4 = 16, so the output is "TQ==".
      byte z2 = (byte) ((y2) | (z1 << 4));

      encodedData[encodedIdx++] = ENCODE_TABLE[x2];
      encodedData[encodedIdx++] = ENCODE_TABLE[z2];
      encodedData[encodedIdx++] = PAD_CHAR;
      encodedData[encodedIdx] = PAD_CHAR;
    } else if (remainder == BITS_PER_TWO_BYTES) {
      byte byt1 = data[idx++];
      byte byt2 = data[idx];

      byte y1 = (byte) (byt2 & 0x0f);
      byte x1 = (byte) (byt1 & 0x03);

      byte x2 = (byte)  ((byt1 & SIGN) != 0 ? byt1 >> 2 ^ 0xc0 : byt1 >> 2);
      byte y2 = (byte)  ((byt2 & SIGN) != 0 ? byt2 >> 4 ^ 0xf0 : byt2 >> 4);
      byte z2 = (byte)  ((y2) | (x1 << 4));
      byte z3 = (byte)  ((y1 << 2));

      encodedData[encodedIdx++] = ENCODE_TABLE[x2];
      encodedData[encodedIdx++] = ENCODE_TABLE[z2];
      encodedData[encodedIdx++] = ENCODE_TABLE[z3];
      encodedData[encodedIdx] = PAD_CHAR;
    }
    return new String(encodedData);
  }

  /**
   * Decodes the input Base-64 encoded string.
   * @param s the Base-64 string to decode
   * @return the decoded byte array, or null if the input is malformed
   */
  protected static byte[] decode(String s) {
    if (s == null) {
      return null;
    }
    char[] encoded = s.toCharArray();
    // The array is compacted in place and only its first len characters are read afterwards.
    int len = removeWhitespace(encoded);
    if (len % CHARS_PER_BLOCK != 0) {
      // Base 64 encoded string must be a multiple of 4 chars long.
      return null;
    }
    int nBlocks = len / CHARS_PER_BLOCK;
    if (nBlocks == 0) {
      return new byte[0];
    }
    // Sized for three bytes per block; padded endings copy into a shorter array instead.
    final byte[] decoded = new byte[nBlocks * BITS_PER_BYTE * 3/BITS_PER_BYTE];

    int idx = 0;
    int decodedIdx = 0;
    char c1;
    char c2;
    char c3;
    char c4;
    // processes all but the last block, which may contain PAD characters
    for (int i = 0; i < nBlocks-1; ++i) {
      c1 = encoded[idx++];
      if (!isBase64Char(c1)) {
        return null;
      }
      c2 = encoded[idx++];
      if (!isBase64Char(c2)) {
        return null;
      }
      c3 = encoded[idx++];
      if (!isBase64Char(c3)) {
        return null;
      }
      c4 = encoded[idx++];
      if (!isBase64Char(c4)) {
        return null;
      }
      byte x1 = DECODE_TABLE[c1];
      byte x2 = DECODE_TABLE[c2];
      byte x3 = DECODE_TABLE[c3];
      byte x4 = DECODE_TABLE[c4];
      decoded[decodedIdx++] = (byte) ((x1 << 2) | (x2 >> 4));
      decoded[decodedIdx++] = (byte) (((x2 & 0x0f) << 4) | ((x3 >> 2) & 0x0f));
      // The byte cast drops the two high bits that x3 << 6 pushes past bit 7.
      decoded[decodedIdx++] = (byte) ((x3 << 6) | x4);
    }
    // processes the last block, which may end in 1 or 2 PAD characters
    c1 = encoded[idx++];
    if (!isBase64Char(c1)) {
      return null;
    }
    c2 = encoded[idx++];
    if (!isBase64Char(c2)) {
      return null;
    }
    c3 = encoded[idx++];
    c4 = encoded[idx++];
    // Both characters valid means a full final block and the array is returned at its full length.
    if (isBase64Char(c3) && isBase64Char(c4)) {
      byte x1 = DECODE_TABLE[c1];
      byte x2 = DECODE_TABLE[c2];
      byte x3 = DECODE_TABLE[c3];
      byte x4 = DECODE_TABLE[c4];
      decoded[decodedIdx++] = (byte) ((x1 << 2) | (x2 >> 4));
      decoded[decodedIdx++] = (byte) (((x2 & 0x0f) << 4) | ((x3 >> 2) & 0x0f));
      decoded[decodedIdx] = (byte) (x4 | (x3 << 6));
      return decoded;
    } else if (isPadChar(c3) && isPadChar(c4)) {
      byte x1 = DECODE_TABLE[c1];
      byte x2 = DECODE_TABLE[c2];
      if ((x2 & 0x0f) != 0) {
        // residual bits should all be 0
        return null;
      }
      byte[] shortDecoded = new byte[(nBlocks - 1) * 3 + 1];
      System.arraycopy(decoded, 0, shortDecoded, 0, (nBlocks - 1) * 3);
      // Worked example "TQ==": x1 = 19, x2 = 16, whose low 4 bits are 0, so the byte is 19<<2 | 1
      // = 77, that is 'M'.
      shortDecoded[decodedIdx] = (byte) ((x1 << 2) | (x2 >> 4));
      return shortDecoded;
    } else if (isBase64Char(c3) && isPadChar(c4)) {
      byte x1 = DECODE_TABLE[c1];
      byte x2 = DECODE_TABLE[c2];
      byte x3 = DECODE_TABLE[c3];
      if ((x3 & 0x03) != 0) {
        // residual bits should all be 0
        return null;
      }
      byte[] shortDecoded = new byte[(nBlocks - 1) * 3 + 2];
      System.arraycopy(decoded, 0, shortDecoded, 0, (nBlocks - 1) * 3);
      shortDecoded[decodedIdx++] = (byte) ((x1 << 2) | (x2 >> 4));
      // Two trailing bytes use 16 bits of the 18 carried by three characters, which is why the low
      // 2 bits of x3 must be zero.
      shortDecoded[decodedIdx] = (byte) (((x3 >> 2) & 0x0f) | ((x2 & 0x0f) << 4));
      return shortDecoded;
    } else {
      return null;
    }
  }

  /**
   * Returns the count of kept characters; entries after that count hold leftover characters and
   * are ignored.
   */
  private static int removeWhitespace(char[] chars) {
    if (chars == null) {
      return 0;
    }
    int c = 0;
    for (int i = 0, len = chars.length; i < len; ++i) {
      if (!isWhitespace(chars[i])) {
        chars[c++] = chars[i];
      }
    }
    return c;
  }

  private static boolean isPadChar(char c) {
    return c == PAD_CHAR;
  }

  private static boolean isWhitespace(char c) {
    // Only space, carriage return, line feed and tab are skipped; any other character is left for
    // the alphabet check.
    return (c == ' ' || c == '\r' || c == '\n' || c == '\t');
  }
}
