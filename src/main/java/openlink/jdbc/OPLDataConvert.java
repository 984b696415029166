package openlink.jdbc;

import java.nio.charset.StandardCharsets;

/**
 * Conversions between binary, hex text, UCS-2 (big-endian, two bytes a character) and UTF-8.
 * Hex text uses two characters a byte, so UCS-2 hex text uses four bytes a byte.
 */
class OPLDataConvert {

  private static final byte[] HEX = "0123456789ABCDEF".getBytes(StandardCharsets.US_ASCII);

  /**
   * Writes len bytes of src as 2*len hex characters into dst; false when dst has no room for them.
   */
  static boolean Bin2Hex(byte[] src, int offset, int len, byte[] dst, int dstOffset) {
    if (dst.length - dstOffset < len * 2) {
      return false;
    }
    for (int i = 0; i < len; i++) {
      int b = src[offset + i] & 0xFF;
      dst[dstOffset++] = HEX[b >>> 4];
      dst[dstOffset++] = HEX[b & 0x0F];
    }
    return true;
  }

  static byte[] Bin2HexArr(byte[] src, int offset, int len) {
    byte[] out = new byte[len * 2];
    Bin2Hex(src, offset, len, out, 0);
    return out;
  }

  /**
   * Turns len hex characters of src into len/2 bytes of dst; an odd last character is left out.
   */
  static void Hex2Bin(byte[] src, int len, byte[] dst, int dstOffset)
      throws DataConvertException {
    HexString2Bin(new String(src, 0, len, StandardCharsets.ISO_8859_1), len, dst, dstOffset);
  }

  static void HexString2Bin(String src, int len, byte[] dst, int dstOffset)
      throws DataConvertException {
    for (int i = 0; i + 1 < len; i += 2) {
      dst[dstOffset++] = (byte) ((hexDigit(src.charAt(i)) << 4) | hexDigit(src.charAt(i + 1)));
    }
  }

  /**
   * Turns len bytes of UCS-2 hex text into len/4 bytes of dst.
   */
  static void UHex2Bin(byte[] src, int len, byte[] dst, int dstOffset)
      throws DataConvertException {
    String hex = Uni2String(src, 0, len & ~1);
    HexString2Bin(hex, hex.length(), dst, dstOffset);
  }

  private static int hexDigit(char c) throws DataConvertException {
    if (c >= '0' && c <= '9') {
      return c - '0';
    }
    if (c >= 'A' && c <= 'F') {
      return c - 'A' + 10;
    }
    if (c >= 'a' && c <= 'f') {
      return c - 'a' + 10;
    }
    throw new DataConvertException("Invalid hex digit '" + c + "'");
  }

  /**
   * Widens each of len bytes to a UCS-2 character: 2*len bytes in dst.
   */
  static void Ascii2Uni(byte[] src, int offset, int len, byte[] dst, int dstOffset) {
    for (int i = 0; i < len; i++) {
      dst[dstOffset++] = 0;
      dst[dstOffset++] = src[offset + i];
    }
  }

  /**
   * Keeps the low byte of each UCS-2 character in len bytes of src: len/2 bytes in dst.
   */
  static void Uni2Ascii(byte[] src, int len, byte[] dst, int dstOffset) {
    for (int i = 1; i < len; i += 2) {
      dst[dstOffset++] = src[i];
    }
  }

  /**
   * Writes len bytes of src as UCS-2 hex text: 4*len bytes in dst.
   */
  static void Bin2Uni(byte[] src, int offset, int len, byte[] dst, int dstOffset) {
    Ascii2Uni(Bin2HexArr(src, offset, len), 0, len * 2, dst, dstOffset);
  }

  static String Uni2String(byte[] src) {
    return Uni2String(src, 0, src.length);
  }

  static String Uni2String(byte[] src, int offset, int len) {
    return new String(src, offset, len, StandardCharsets.UTF_16BE);
  }

  /**
   * The number of characters in len bytes of UTF-8: the bytes that do not continue a sequence.
   */
  static int utf8_length(byte[] src, int offset, int len) {
    int count = 0;
    for (int i = offset; i < offset + len; i++) {
      if ((src[i] & 0xC0) != 0x80) {
        count++;
      }
    }
    return count;
  }

  /**
   * Decodes len bytes of UTF-8 into UCS-2 in dst and returns the number of bytes written, or -1
   * for a bad UTF-8 sequence. A character beyond UCS-2 (four UTF-8 bytes) cannot be converted.
   */
  static int Utf8_UBin(byte[] src, int offset, int len, byte[] dst, int dstOffset)
      throws DataConvertException {
    int start = dstOffset;
    int end = offset + len;
    while (offset < end) {
      int c = src[offset++] & 0xFF;
      int more;
      if (c < 0x80) {
        more = 0;
      } else if (c >= 0xC2 && c < 0xE0) {
        more = 1;
        c &= 0x1F;
      } else if (c >= 0xE0 && c < 0xF0) {
        more = 2;
        c &= 0x0F;
      } else if (c >= 0xF0 && c < 0xF5) {
        throw new DataConvertException("Character beyond UCS-2 in UTF-8 data");
      } else {
        return -1;
      }
      if (end - offset < more) {
        return -1;
      }
      boolean threeBytes = more == 2;
      for (; more > 0; more--) {
        int b = src[offset++] & 0xFF;
        if ((b & 0xC0) != 0x80) {
          return -1;
        }
        c = (c << 6) | (b & 0x3F);
      }
      // A three-byte sequence for a character that two bytes hold is overlong.
      if (threeBytes && c < 0x800) {
        return -1;
      }
      dst[dstOffset++] = (byte) (c >>> 8);
      dst[dstOffset++] = (byte) c;
    }
    return dstOffset - start;
  }
}
