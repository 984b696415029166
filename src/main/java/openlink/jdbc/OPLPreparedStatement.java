/*
 * Prepares SQL on the agent at construction and collects parameter values into a list of
 * Parameters through the typed setters. On execute it builds a layout row for each parameter and a
 * byte buffer for the IN and INOUT values. Api.Execute answers a second buffer. When
 * hasOutputParameters is set, the INOUT and OUT values are read from it back into the same
 * Parameters, replacing what the setters stored. Setters and execute synchronize on the statement,
 * and close frees the agent's handle once.
 */
package openlink.jdbc;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Properties;

/**
 * A statement prepared on the agent. The setters fill its Parameters; execute lays the IN values
 * into a parameter buffer, one OPLVar each, and reads the OUT values back the same way.
 */
public class OPLPreparedStatement implements PreparedStatement {

  /**
   * execute reads values back from the answer buffer only when this is true; nothing in this class
   * sets it.
   */
  protected boolean hasOutputParameters;

  protected OPLConnection conn;

  /**
   * Copied from the connection at construction, so a later change to the connection's charSet does
   * not reach this statement.
   */
  protected String charSet;

  protected Api api;

  /**
   * Agent handle from Prepare; Execute, every OPLVar made by newVar, and FreeStmt all use it.
   */
  protected int hStmt;

  /**
   * Entry i holds parameter i+1; entries below the highest set index can be null until that index
   * is set.
   */
  private final ArrayList<Parameter> params = new ArrayList<Parameter>();

  private boolean closed;

  public OPLPreparedStatement(Api api, OPLConnection connection, String sql, Properties sysProps,
      int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
    this.api = api;
    this.conn = connection;
    this.charSet = connection.charSet;
    // Preparing here means bad SQL text fails when the statement is made; the result set type,
    // concurrency, holdability and sysProps are not used.
    this.hStmt = api.Prepare(connection.hdbc, sql);
  }

  /**
   * The parameter at index, counted from 1; create makes it where it is not yet set or registered.
   */
  protected Parameter getParam(int index, boolean create) throws SQLException {
    // Index 0 or below fails with message 51, whether or not create is set.
    if (index < 1) {
      throw OPLMessage.makeExceptionV(51, Integer.toString(index));
    }
    Parameter parameter = index <= params.size() ? params.get(index - 1) : null;
    if (parameter == null) {
      if (!create) {
        throw OPLMessage.makeExceptionV(52, Integer.toString(index));
      }
      // Pads with nulls up to index. Setting index 3 on an empty list adds three nulls and fills
      // the third, leaving 1 and 2 null. execute then fails on them with message 52 unless they
      // are set first.
      while (params.size() < index) {
        params.add(null);
      }
      parameter = new Parameter();
      params.set(index - 1, parameter);
    }
    return parameter;
  }

  /**
   * Reuses an existing Parameter, so sqlType, scale, typeStream and length from earlier calls stay
   * unless overwritten. Usage 1 is IN in the Api layout.
   */
  private synchronized Parameter setParam(int index, Object value, int jType)
      throws SQLException {
    Parameter parameter = getParam(index, true);
    parameter.value = value;
    parameter.jType = jType;
    parameter.setParamUsage(1);
    return parameter;
  }

  private void setStream(int index, InputStream x, int length, int typeStream)
      throws SQLException {
    // jType 12 marks a stream; typeStream 1, 2 or 3 tells ASCII, binary or UCS-2 apart, and
    // placeValue and writeValue choose by it.
    Parameter parameter = setParam(index, x, 12);
    parameter.typeStream = typeStream;
    parameter.length = length;
  }

  public void setNull(int parameterIndex, int sqlType) throws SQLException {
    // Stores null with jType 0. This is the only setter that sets sqlType: it stores the ODBC code
    // from OPLUtility.jdbcTypeToOdbc, which the layout sends and readValue consults.
    setParam(parameterIndex, null, 0).sqlType = OPLUtility.jdbcTypeToOdbc(conn, sqlType);
  }

  public void setBoolean(int parameterIndex, boolean x) throws SQLException {
    setParam(parameterIndex, x, 2);
  }

  public void setByte(int parameterIndex, byte x) throws SQLException {
    // Bytes and shorts are boxed as Integer under jType 3, since writeValue casts jType 3 values
    // to Integer.
    setParam(parameterIndex, (int) x, 3);
  }

  public void setShort(int parameterIndex, short x) throws SQLException {
    setParam(parameterIndex, (int) x, 3);
  }

  public void setInt(int parameterIndex, int x) throws SQLException {
    setParam(parameterIndex, x, 3);
  }

  public void setLong(int parameterIndex, long x) throws SQLException {
    setParam(parameterIndex, x, 4);
  }

  public void setFloat(int parameterIndex, float x) throws SQLException {
    setParam(parameterIndex, x, 6);
  }

  public void setDouble(int parameterIndex, double x) throws SQLException {
    setParam(parameterIndex, x, 7);
  }

  public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
    // placeValue keeps the default vtype 17 for BigDecimal and Long; readValue reads that vtype
    // back by SQL type.
    setParam(parameterIndex, x, 5);
  }

  public void setString(int parameterIndex, String x) throws SQLException {
    setParam(parameterIndex, x, 1);
  }

  public void setBytes(int parameterIndex, byte[] x) throws SQLException {
    setParam(parameterIndex, x, 8);
  }

  public void setDate(int parameterIndex, Date x) throws SQLException {
    setParam(parameterIndex, x, 9);
  }

  public void setTime(int parameterIndex, Time x) throws SQLException {
    setParam(parameterIndex, x, 10);
  }

  public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
    setParam(parameterIndex, x, 11);
  }

  public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException {
    setStream(parameterIndex, x, length, 1);
  }

  public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException {
    setStream(parameterIndex, x, length, 2);
  }

  /**
   * x holds UCS-2, big-endian; length counts its bytes.
   */
  public void setUnicodeStream(int parameterIndex, InputStream x, int length)
      throws SQLException {
    setStream(parameterIndex, x, length, 3);
  }

  /**
   * Sends the IN and INOUT values with their layout and, when there are OUT parameters, reads
   * their values back into the Parameters. No result set is ever returned.
   */
  public synchronized boolean execute() throws SQLException {
    // The first pass makes one layout row for each parameter, failing with message 52 on any unset
    // index. Each IN or INOUT value is placed at the running offset and takes one byte more than
    // its width. OUT-only rows get the current offset but no space. With setString(1, "widget"),
    // setInt(2, 3) and setBigDecimal(3, 19.99), the widths are 22, 4 and 9 at offsets 0, 23 and
    // 28, in a 38-byte buffer.
    int[][] layout = new int[params.size()][];
    int size = 0;
    int slots = 0;
    for (int i = 0; i < layout.length; i++) {
      Parameter parameter = getParam(i + 1, false);
      // usage, sqlType, scale, vtype, width, offset, fetchLength, longdata slot
      layout[i] =
          new int[] {parameter.usage, parameter.sqlType, parameter.scale, 0, 0, size, 0, -1};
      if (parameter.usage != 4) {
        placeValue(parameter, layout[i]);
        // Width 0 means a stream. It gets the next longdata slot, numbered 0, 1, and so on in
        // parameter order, and takes only its one byte in data.
        if (layout[i][4] == 0) {
          layout[i][7] = slots++;
        }
        size += 1 + layout[i][4];
      }
    }
    // The buffer is sized exactly from the first pass, with one longdata entry for each stream.
    Dataset ds = new Dataset(new byte[size], new Object[slots]);
    for (int i = 0; i < layout.length; i++) {
      if (layout[i][0] != 4) {
        // A second pass is needed because the Dataset must exist before any OPLVar can write into
        // it; params.get(i) is non-null here since the first pass checked every index.
        writeValue(params.get(i), newVar(ds, layout[i]));
      }
    }
    // Per Api.Execute, the answer holds the OUT values and the OUT rows of layout then say where
    // they lie, so the read below uses the rows as they are after this call.
    Dataset out = api.Execute(hStmt, layout, ds);
    if (hasOutputParameters) {
      for (int i = 0; i < layout.length; i++) {
        // Usage 2 and 4, INOUT and OUT, are read. The read replaces value and jType, so a later
        // execute resends the read-back value for an INOUT parameter unless it is set again.
        if (layout[i][0] != 1) {
          readValue(params.get(i), newVar(out, layout[i]), layout[i][3]);
        }
      }
    }
    return false;
  }

  private OPLVar newVar(Dataset ds, int[] row) {
    // OPLVar takes the longdata slot (row[7]) before the fetchLength (row[6]), the reverse of
    // their order in the row.
    return new OPLVar(ds, api, hStmt, row[3], row[4], row[5], row[7], row[6], conn);
  }

  /**
   * Chooses the vtype, width and fetchLength of an IN value by its jType. Long values (streams)
   * have no width: they go into longdata.
   */
  private static void placeValue(Parameter parameter, int[] row) {
    Object value = parameter.value;
    int vtype = 17;
    int width = 4;
    // A null value goes to the default case whatever its jType, keeping vtype 17 and width 4; Long
    // and BigDecimal also keep vtype 17, with their own widths.
    switch (value == null ? 0 : parameter.jType) {
    case 1:
      // UTF-8 takes at most three bytes for each char of a String.
      row[6] = ((String) value).length();
      vtype = 25;
      // "widget" has 6 chars: fetchLength 6, width 4 + 18 = 22.
      width = 4 + 3 * row[6];
      break;
    case 2:
      vtype = 2;
      break;
    case 3:
      vtype = 5;
      break;
    case 4:
      // 20 characters hold any long, Long.MIN_VALUE being -9223372036854775808.
      width = 4 + 20;
      break;
    case 5:
      // Sized by the plain string: 19.99 gives 4 + 5 = 9.
      width = 4 + value.toString().length();
      break;
    case 6:
      vtype = 9;
      break;
    case 7:
      vtype = 10;
      width = 8;
      break;
    case 8:
      vtype = 21;
      width = 4 + ((byte[]) value).length;
      break;
    case 9:
      vtype = 11;
      width = 12;
      break;
    case 10:
      vtype = 12;
      width = 12;
      break;
    case 11:
      vtype = 13;
      width = 28;
      break;
    case 12:
      // ASCII streams go as vtype 15, binary as 16 and UCS-2 as 26; none has a width, so execute
      // puts them in longdata.
      vtype = parameter.typeStream == 1 ? 15 : parameter.typeStream == 2 ? 16 : 26;
      width = 0;
      break;
    default:
      break;
    }
    row[3] = vtype;
    row[4] = width;
  }

  private static void writeValue(Parameter parameter, OPLVar var) throws SQLException {
    Object value = parameter.value;
    // Null is written as null before jType is looked at, so a null from setNull or from
    // setString(i, null) is written the same way.
    if (value == null) {
      var.setNull();
      return;
    }
    switch (parameter.jType) {
    case 1:
      var.setString((String) value);
      break;
    case 2:
      var.setBoolean((Boolean) value);
      break;
    case 3:
      var.setInt((Integer) value);
      break;
    case 4:
      var.setLong((Long) value);
      break;
    case 5:
      var.setBigDecimal((BigDecimal) value);
      break;
    case 6:
      var.setFloat((Float) value);
      break;
    case 7:
      var.setDouble((Double) value);
      break;
    case 8:
      var.setBytes((byte[]) value);
      break;
    case 9:
      var.setDate((Date) value);
      break;
    case 10:
      var.setTime((Time) value);
      break;
    case 11:
      var.setTimestamp((Timestamp) value);
      break;
    default:
      // jType 0 always comes with a null value, and readValue stores only jType 1 to 12, so this
      // case sees only streams, jType 12.
      if (parameter.typeStream == 1) {
        // length is the byte count the setter was given, or the available() count that readValue
        // took.
        var.setAsciiStream((InputStream) value, parameter.length);
      } else if (parameter.typeStream == 2) {
        var.setBinaryStream((InputStream) value, parameter.length);
      } else {
        var.setUnicodeStream((InputStream) value, parameter.length);
      }
      break;
    }
  }

  /**
   * Reads an OUT value by the getter for its vtype. The text form of decimal, numeric and bigint
   * is read by the getter of its SQL type.
   */
  private static void readValue(Parameter parameter, OPLVar var, int vtype) throws SQLException {
    // A null leaves jType as it was; only value becomes null.
    if (var.isNull()) {
      parameter.value = null;
      return;
    }
    switch (vtype) {
    case 2:
      parameter.value = var.getBoolean();
      parameter.jType = 2;
      break;
    case 3:
    // Vtypes 3 to 7 all come back as Integer, jType 3.
    case 4:
    case 5:
    case 6:
    case 7:
      parameter.value = var.getInt();
      parameter.jType = 3;
      break;
    case 8:
      parameter.value = var.getLong();
      parameter.jType = 4;
      break;
    case 9:
      parameter.value = var.getFloat();
      parameter.jType = 6;
      break;
    case 10:
      parameter.value = var.getDouble();
      parameter.jType = 7;
      break;
    case 11:
      parameter.value = var.getDate();
      parameter.jType = 9;
      break;
    case 12:
      parameter.value = var.getTime();
      parameter.jType = 10;
      break;
    case 13:
      parameter.value = var.getTimestamp();
      parameter.jType = 11;
      break;
    case 14:
    case 21:
    case 22:
    case 23:
      parameter.value = var.getBytes();
      parameter.jType = 8;
      break;
    case 15:
    case 16:
    case 26:
      // typeStream is set to match the vtype, so resending the value as INOUT picks the same vtype
      // again in placeValue: 15 maps to 1 and back to 15, 16 to 2 to 16, 26 to 3 to 26.
      InputStream in = vtype == 15 ? var.getAsciiStream()
          : vtype == 16 ? var.getBinaryStream() : var.getUnicodeStream();
      parameter.value = in;
      parameter.jType = 12;
      parameter.typeStream = vtype == 15 ? 1 : vtype == 16 ? 2 : 3;
      try {
        // length is what available() reports without blocking; for a ByteArrayInputStream that is
        // every byte left.
        parameter.length = in.available();
      } catch (IOException e) {
        throw new SQLException("[OpenLink][OPLJDBC]Error :" + e.toString(), "HY000");
      }
      break;
    default:
      // sqlType holds the ODBC code, and ODBC and java.sql.Types agree on DECIMAL 3, NUMERIC 2 and
      // BIGINT -5, so these comparisons hold for either. Every other vtype, and text with any
      // other sqlType, is read as a String, jType 1.
      if (vtype >= 17 && vtype <= 20 && (parameter.sqlType == Types.DECIMAL
          || parameter.sqlType == Types.NUMERIC)) {
        parameter.value = var.getBigDecimal();
        parameter.jType = 5;
      } else if (vtype >= 17 && vtype <= 20 && parameter.sqlType == Types.BIGINT) {
        parameter.value = var.getLong();
        parameter.jType = 4;
      } else {
        parameter.value = var.getString();
        parameter.jType = 1;
      }
      break;
    }
  }

  /**
   * Frees the statement on the agent; a second close does nothing.
   */
  public synchronized void close() throws SQLException {
    // closed is set before FreeStmt, so a failing FreeStmt is not tried again on a second close.
    if (!closed) {
      closed = true;
      api.FreeStmt(hStmt);
    }
  }

  /**
   * This and every method after it throws OPLMessage.makeException(50) and does nothing else.
   */
  public void addBatch() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void addBatch(String sql) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void cancel() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void clearBatch() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  /**
   * clearParameters throws, so set values stay in params until each index is set again.
   */
  public void clearParameters() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void clearWarnings() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void closeOnCompletion() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public boolean execute(String sql, int[] columnIndexes) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public boolean execute(String sql, String[] columnNames) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public boolean execute(String sql) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public int[] executeBatch() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  /**
   * executeQuery and executeUpdate throw; execute() with no arguments is the only way to run the
   * statement.
   */
  public ResultSet executeQuery() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public ResultSet executeQuery(String sql) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public int executeUpdate() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public int executeUpdate(String sql, int[] columnIndexes) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public int executeUpdate(String sql, String[] columnNames) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public int executeUpdate(String sql) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public Connection getConnection() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public int getFetchDirection() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public int getFetchSize() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public ResultSet getGeneratedKeys() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public int getMaxFieldSize() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public int getMaxRows() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public ResultSetMetaData getMetaData() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public boolean getMoreResults() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public boolean getMoreResults(int current) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public ParameterMetaData getParameterMetaData() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public int getQueryTimeout() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public ResultSet getResultSet() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public int getResultSetConcurrency() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public int getResultSetHoldability() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public int getResultSetType() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public int getUpdateCount() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public SQLWarning getWarnings() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public boolean isCloseOnCompletion() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public boolean isClosed() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public boolean isPoolable() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setArray(int parameterIndex, Array x) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  /**
   * Only the int-length stream setters above are accepted; these long-length and no-length forms
   * throw.
   */
  public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setBlob(int parameterIndex, InputStream inputStream, long length)
      throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setBlob(int parameterIndex, Blob x) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setCharacterStream(int parameterIndex, Reader reader, int length)
      throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setCharacterStream(int parameterIndex, Reader reader, long length)
      throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setClob(int parameterIndex, Reader reader, long length) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setClob(int parameterIndex, Reader reader) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setClob(int parameterIndex, Clob x) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setCursorName(String name) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setEscapeProcessing(boolean enable) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setFetchDirection(int direction) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setFetchSize(int rows) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setMaxFieldSize(int max) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setMaxRows(int max) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setNCharacterStream(int parameterIndex, Reader value, long length)
      throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setNClob(int parameterIndex, Reader reader) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setNClob(int parameterIndex, NClob value) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setNString(int parameterIndex, String value) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  /**
   * Only setNull(int, int) is accepted.
   */
  public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength)
      throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  /**
   * setObject in all three forms throws; values go in only through the typed setters.
   */
  public void setObject(int parameterIndex, Object x) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setPoolable(boolean poolable) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setQueryTimeout(int seconds) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setRef(int parameterIndex, Ref x) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setRowId(int parameterIndex, RowId x) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setURL(int parameterIndex, URL x) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public <T> T unwrap(Class<T> iface) throws SQLException {
    throw OPLMessage.makeException(50);
  }
}
