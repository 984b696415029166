package openlink.jdbc;

import java.io.IOException;
import java.io.InputStream;

/**
 * A long parameter value given as a stream, read only when the parameters are sent. type is what
 * the stream holds (1 ascii, 2 binary, 3 unicode, UCS-2 big-endian); vtype what the parameter
 * takes (15 long text, 16 long binary).
 */
class OPLStreamSaver {

  private final int type;

  private final InputStream in;

  private final int length;

  private final int vtype;

  OPLStreamSaver(int type, InputStream in, int length, int vtype) {
    this.type = type;
    this.in = in;
    this.length = length;
    this.vtype = vtype;
  }

  /**
   * Reads up to length bytes and gives them as the vtype holds them: long text in charSet, long
   * binary as bytes. Binary meets text as hex text, as OPLVar stores it.
   */
  byte[] getBytes(String charSet) throws IOException, DataConvertException {
    byte[] value = in.readNBytes(length);
    if (type == 3 && vtype == 15) {
      String text = OPLDataConvert.Uni2String(value);
      return charSet != null ? text.getBytes(charSet) : text.getBytes();
    }
    if (type == 2 && vtype == 15) {
      return OPLDataConvert.Bin2HexArr(value, 0, value.length);
    }
    if (type == 1 && vtype == 16) {
      byte[] out = new byte[value.length / 2];
      OPLDataConvert.Hex2Bin(value, value.length, out, 0);
      return out;
    }
    if (type == 3 && vtype == 16) {
      byte[] out = new byte[value.length / 4];
      OPLDataConvert.UHex2Bin(value, value.length, out, 0);
      return out;
    }
    return value;
  }
}
