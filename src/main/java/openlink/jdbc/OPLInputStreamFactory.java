package openlink.jdbc;

import java.io.InputStream;
import java.sql.SQLException;

/**
 * A long value that stays on the server and is read from it as a stream when asked for.
 */
interface OPLInputStreamFactory {

  InputStream createBinaryStream(Api server, int hStmt, boolean hasJCalls) throws SQLException;

  InputStream createASCIIStream(Api server, int hStmt, boolean hasJCalls, String charSet)
      throws SQLException;

  InputStream createUTF8Stream(Api server, int hStmt, boolean hasJCalls) throws SQLException;

  InputStream createUnicodeStream(Api server, int hStmt, boolean hasJCalls) throws SQLException;
}
