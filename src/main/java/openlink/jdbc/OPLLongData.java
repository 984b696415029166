package openlink.jdbc;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;

/**
 * A long OUT value that the agent kept with its statement instead of sending it: each stream
 * fetches it from the agent with GetData. The agent keeps text as UTF-8.
 */
class OPLLongData implements OPLInputStreamFactory {

  private final int slot;

  OPLLongData(int slot) {
    this.slot = slot;
  }

  /** The value's bytes. */
  public InputStream createBinaryStream(Api server, int hStmt, boolean hasJCalls)
      throws SQLException {
    return new ByteArrayInputStream(server.GetData(hStmt, slot));
  }

  /** The text in charSet, or in the platform's default where charSet is null. */
  public InputStream createASCIIStream(Api server, int hStmt, boolean hasJCalls, String charSet)
      throws SQLException {
    String text = new String(server.GetData(hStmt, slot), StandardCharsets.UTF_8);
    try {
      return new ByteArrayInputStream(charSet != null ? text.getBytes(charSet) : text.getBytes());
    } catch (UnsupportedEncodingException e) {
      throw new SQLException("[OpenLink][OPLJDBC]Error :" + e.toString(), "HY000");
    }
  }

  /** The text's UTF-8 bytes, as the agent keeps them. */
  public InputStream createUTF8Stream(Api server, int hStmt, boolean hasJCalls)
      throws SQLException {
    return createBinaryStream(server, hStmt, hasJCalls);
  }

  /** The text in UCS-2, big-endian. */
  public InputStream createUnicodeStream(Api server, int hStmt, boolean hasJCalls)
      throws SQLException {
    return new UTF8ArrayInputStream(server.GetData(hStmt, slot));
  }
}
