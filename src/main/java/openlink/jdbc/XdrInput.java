package openlink.jdbc;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads XDR (RFC 4506) values from one ONC RPC record.
 */
public class XdrInput {

  private final byte[] buf;

  private int pos;

  private XdrInput(byte[] buf) {
    this.buf = buf;
  }

  /**
   * Reads the fragments of one record (RFC 5531, record marking); null at the end of the stream
   * before a record starts.
   */
  public static XdrInput readRecord(InputStream in) throws IOException {
    DataInputStream din = new DataInputStream(in);
    ByteArrayOutputStream record = new ByteArrayOutputStream();
    int mark;
    do {
      try {
        mark = din.readInt();
      } catch (EOFException e) {
        if (record.size() == 0) {
          return null;
        }
        throw e;
      }
      byte[] fragment = new byte[mark & 0x7FFFFFFF];
      din.readFully(fragment);
      record.write(fragment);
    } while (mark >= 0);
    return new XdrInput(record.toByteArray());
  }

  public int getInt() throws IOException {
    if (buf.length - pos < 4) {
      throw new EOFException("XDR record ends inside a value");
    }
    return (buf[pos++] & 0xFF) << 24 | (buf[pos++] & 0xFF) << 16 | (buf[pos++] & 0xFF) << 8
        | (buf[pos++] & 0xFF);
  }

  public boolean getBoolean() throws IOException {
    return getInt() != 0;
  }

  public byte[] getOpaque() throws IOException {
    int len = getInt();
    if (len < 0 || buf.length - pos < len) {
      throw new EOFException("XDR record ends inside a value");
    }
    byte[] value = new byte[len];
    System.arraycopy(buf, pos, value, 0, len);
    pos += len + (4 - len % 4) % 4;
    return value;
  }

  /**
   * The string decoded with charSet, or UTF-8 where charSet is null.
   */
  public String getString(String charSet) throws IOException {
    return new String(getOpaque(), charSet == null ? StandardCharsets.UTF_8.name() : charSet);
  }
}
