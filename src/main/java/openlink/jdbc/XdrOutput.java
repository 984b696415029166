package openlink.jdbc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

/**
 * Writes XDR (RFC 4506) values into one ONC RPC record, sent with record marking (RFC 5531).
 */
public class XdrOutput {

  private final ByteArrayOutputStream buf = new ByteArrayOutputStream();

  public void reset() {
    buf.reset();
  }

  public void putInt(int value) {
    buf.write(value >>> 24);
    buf.write(value >>> 16);
    buf.write(value >>> 8);
    buf.write(value);
  }

  public void putBoolean(boolean value) {
    putInt(value ? 1 : 0);
  }

  /**
   * A variable-length opaque: its length, its bytes, then zeros up to a multiple of four. A null
   * array is written as an empty one.
   */
  public void putOpaque(byte[] value) {
    byte[] bytes = value == null ? new byte[0] : value;
    putInt(bytes.length);
    buf.writeBytes(bytes);
    buf.writeBytes(new byte[(4 - bytes.length % 4) % 4]);
  }

  /**
   * The string encoded with charSet, or UTF-8 where charSet is null; a null string is written
   * empty.
   */
  public void putString(String value, String charSet) throws UnsupportedEncodingException {
    putOpaque(value == null ? null
        : value.getBytes(charSet == null ? StandardCharsets.UTF_8.name() : charSet));
  }

  /**
   * Sends what was written as one record: the last-fragment bit and the length, then the bytes.
   */
  public void writeRecord(OutputStream out) throws IOException {
    byte[] body = buf.toByteArray();
    byte[] record = new byte[4 + body.length];
    record[0] = (byte) (0x80 | body.length >>> 24);
    record[1] = (byte) (body.length >>> 16);
    record[2] = (byte) (body.length >>> 8);
    record[3] = (byte) body.length;
    System.arraycopy(body, 0, record, 4, body.length);
    out.write(record);
    out.flush();
  }
}
