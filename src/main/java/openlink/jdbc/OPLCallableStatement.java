/*
 * Reads back the output parameters of a callable statement and converts each stored value to the
 * type the caller asks for. registerOutParameter marks a parameter as output, with an ODBC-mapped
 * SQL type and a scale, and sets hasOutputParameters. Each indexed getter then fetches the
 * Parameter, records in _wasNull whether its value is null, and switches on its jType code to cast
 * or convert it. Stream values (code 12) are buffered by _getStringFromStream or
 * _getBytesFromStream, which rewind the stream afterwards. Every accessor or setter that takes a
 * parameter name throws exception 50, as do several index-based getters.
 */
package openlink.jdbc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;
import java.util.Properties;

public class OPLCallableStatement extends OPLPreparedStatement implements
    CallableStatement {

  /**
   * Each indexed getter overwrites this from the parameter it has just read, so wasNull reports
   * only the latest call. It is false until a getter runs.
   */
  private boolean _wasNull;

  public OPLCallableStatement(Api api, OPLConnection connection,
      String sql, Properties sysProps, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
      throws SQLException {
    super(api, connection, sql, sysProps, resultSetType, resultSetConcurrency, resultSetHoldability);
  }

  /**
   * Delegates with scale 0, so a BigDecimal read through getObject is later rescaled to zero
   * decimals.
   */
  public void registerOutParameter(int parameterIndex, int sqlType)
      throws SQLException {
    registerOutParameter(parameterIndex, sqlType, 0);
  }

  /**
   * Replaces the parameter's SQL type with the ODBC code from jdbcTypeToOdbc and sets usage 4. The
   * stored scale is used by getObject to rescale a BigDecimal value (jType 5). Each call sets
   * hasOutputParameters, so one output registration is enough to flag the statement.
   */
  public synchronized void registerOutParameter(int parameterIndex,
      int sqlType, int scale) throws SQLException {
    Parameter parameter = getParam(parameterIndex, true);
    parameter.sqlType = OPLUtility.jdbcTypeToOdbc(conn, sqlType);
    parameter.scale = scale;
    parameter.setParamUsage(4);
    hasOutputParameters = true;
  }

  /**
   * Reports the null state of the value read by the most recent getter, whichever parameter that
   * was.
   */
  public boolean wasNull() throws SQLException {
    return _wasNull;
  }

  /**
   * The casts show the codes: 1 is a String returned as is, 2 to 7 and 9 to 11 are objects
   * rendered with toString, 8 is a byte[] decoded with charSet or the platform default, and 12 is
   * a stream. Any other code throws exception 41 naming String.
   */
  public synchronized String getString(int parameterIndex) throws SQLException {
    Parameter parameter = getParam(parameterIndex, false);

    // The null check comes before any type dispatch, so a null value returns null even when its
    // jType would otherwise throw exception 41.
    _wasNull = parameter.value == null;
    if (_wasNull) {
      return null;
    }

    switch (parameter.jType) {
    case 1:
      return (String) parameter.value;

    case 2:
    case 3:
    case 4:
    case 5:
    case 6:
    case 7:
    case 9:
    case 10:
    case 11:
      return parameter.value.toString();
    case 8:
      try {
        if (charSet != null) {
          return new String((byte[]) parameter.value, charSet);
        }
        return new String((byte[]) parameter.value);
      } catch (UnsupportedEncodingException e) {
        throw new SQLException("[OpenLink][OPLJDBC]Error :" + e.toString(), "HY000");
      }

    // The stream is read to its end and rewound, so a later getter reads it again.
    case 12:
      return _getStringFromStream((InputStream) parameter.value,
          parameter.length, parameter.typeStream);

    default:
      throw OPLMessage.makeExceptionV(41, "'String'");
    }
  }

  /**
   * Text from codes 1 and 12 is true only when its first character is T, t or 1, so "true" and "1"
   * give true but "yes" and "2" give false. Numbers give false only when intValue is 0, so 0.5
   * truncates to 0 and gives false. A byte[] tests only its first byte.
   */
  public synchronized boolean getBoolean(int parameterIndex)
      throws SQLException {
    Parameter parameter = getParam(parameterIndex, false);

    _wasNull = parameter.value == null;
    if (_wasNull) {
      return false;
    }

    switch (parameter.jType) {

    case 1:
      // val is declared here and reused by the stream case below, because all cases of a switch
      // share one scope.
      char val = ((String) parameter.value).charAt(0);
      if (val == 'T' || val == 't' || val == '1') {
        return true;
      }
      return false;

    case 12:
      val = _getStringFromStream((InputStream) parameter.value, parameter.length,
          parameter.typeStream).charAt(0);

      if (val == 'T' || val == 't' || val == '1') {
        return true;
      }
      return false;

    case 2:
      return ((Boolean) parameter.value).booleanValue();

    case 3:
    case 4:
    case 5:
    case 6:
    case 7:
      if (((Number) parameter.value).intValue() == 0) {
        return false;
      }
      return true;

    case 8:
      if (((byte[]) parameter.value)[0] == 0) {
        return false;
      }
      return true;

    default:
      throw OPLMessage.makeExceptionV(41, "'boolean'");
    }
  }

  /**
   * Narrows the int result with a cast, so values out of range wrap: 300 becomes 44 as a byte.
   * getShort does the same, so 70000 becomes 4464.
   */
  public byte getByte(int parameterIndex) throws SQLException {
    return (byte) getInt(parameterIndex);
  }

  public short getShort(int parameterIndex) throws SQLException {
    return (short) getInt(parameterIndex);
  }

  /**
   * Text is trimmed before parsing, so " 42 " gives 42, while "4.2" makes Integer.parseInt throw
   * NumberFormatException. Numbers go through intValue, which truncates 4.9 to 4 and wraps a long
   * above the int range. Byte arrays, dates and times throw exception 41.
   */
  public synchronized int getInt(int parameterIndex) throws SQLException {
    Parameter parameter = getParam(parameterIndex, false);

    _wasNull = parameter.value == null;
    if (_wasNull) {
      return 0;
    }

    switch (parameter.jType) {
    case 1:
      return Integer.parseInt(((String) parameter.value).trim());
    case 12:
      return Integer.parseInt(_getStringFromStream((InputStream) parameter.value,
          parameter.length, parameter.typeStream).trim());

    case 2:
      return ((Boolean) parameter.value).booleanValue() ? 1 : 0;

    case 3:
    case 4:
    case 5:
    case 6:
    case 7:
      return ((Number) parameter.value).intValue();

    default:
      throw OPLMessage.makeExceptionV(41, "'int'");
    }
  }

  /**
   * Uses the same dispatch as getInt but parses and converts as long, so a Number holding
   * 5000000000 keeps its value here, where getInt would wrap it.
   */
  public synchronized long getLong(int parameterIndex) throws SQLException {
    Parameter parameter = getParam(parameterIndex, false);

    _wasNull = parameter.value == null;
    if (_wasNull) {
      return 0;
    }

    switch (parameter.jType) {

    case 1:
      return Long.parseLong(((String) parameter.value).trim());

    case 12:
      return Long.parseLong(_getStringFromStream((InputStream) parameter.value,
          parameter.length, parameter.typeStream).trim());

    case 2:
      return ((Boolean) parameter.value).booleanValue() ? 1L : 0L;

    case 3:
    case 4:
    case 5:
    case 6:
    case 7:
      return ((Number) parameter.value).longValue();

    default:
      throw OPLMessage.makeExceptionV(41, "'long'");
    }
  }

  /**
   * Trimmed text is parsed by Float.valueOf, so "1.5e3" gives 1500.0. Numbers go through
   * floatValue, which can lose precision on large longs or long BigDecimals, and a Boolean maps to
   * 1 or 0.
   */
  public synchronized float getFloat(int parameterIndex) throws SQLException {
    Parameter parameter = getParam(parameterIndex, false);

    _wasNull = parameter.value == null;
    if (_wasNull) {
      return 0;
    }

    switch (parameter.jType) {

    case 1:
      return Float.valueOf(((String) parameter.value).trim()).floatValue();

    case 12:
      return Float.valueOf(_getStringFromStream((InputStream) parameter.value,
          parameter.length, parameter.typeStream).trim()).floatValue();

    case 2:
      return ((Boolean) parameter.value).booleanValue() ? 1 : 0;

    case 3:
    case 4:
    case 5:
    case 6:
    case 7:
      return ((Number) parameter.value).floatValue();

    default:
      throw OPLMessage.makeExceptionV(41, "'float'");
    }
  }

  /**
   * Follows the same dispatch as getFloat at double precision. Unparseable text throws
   * NumberFormatException rather than SQLException.
   */
  public synchronized double getDouble(int parameterIndex) throws SQLException {
    Parameter parameter = getParam(parameterIndex, false);

    _wasNull = parameter.value == null;
    if (_wasNull) {
      return 0;
    }

    switch (parameter.jType) {

    case 1:
      return Double.valueOf(((String) parameter.value).trim()).doubleValue();

    case 12:
      return Double.valueOf(_getStringFromStream((InputStream) parameter.value,
          parameter.length, parameter.typeStream).trim()).doubleValue();

    case 2:
      return ((Boolean) parameter.value).booleanValue() ? 1 : 0;

    case 3:
    case 4:
    case 5:
    case 6:
    case 7:
      return ((Number) parameter.value).doubleValue();

    default:
      throw OPLMessage.makeExceptionV(41, "'double'");
    }
  }

  /**
   * Delegates to the indexed getBigDecimal and then applies half-even rounding: at scale 2, 2.345
   * gives 2.34 and 2.355 gives 2.36, and a larger scale pads zeros. A null value stays null, and
   * the delegate has already set _wasNull.
   */
  public BigDecimal getBigDecimal(int parameterIndex, int scale)
      throws SQLException {
    BigDecimal value = getBigDecimal(parameterIndex);
    return value == null ? null : value.setScale(scale, BigDecimal.ROUND_HALF_EVEN);
  }

  /**
   * A String is encoded with charSet or the platform default. A byte[] (code 8) is returned as the
   * stored array itself, so a caller who writes into it changes the parameter's value.
   */
  public synchronized byte[] getBytes(int parameterIndex) throws SQLException {
    Parameter parameter = getParam(parameterIndex, false);

    _wasNull = parameter.value == null;
    if (_wasNull) {
      return null;
    }

    switch (parameter.jType) {
    case 1:
      try {
        if (charSet != null) {
          return ((String) parameter.value).getBytes(charSet);
        }
        return ((String) parameter.value).getBytes();
      } catch (UnsupportedEncodingException e) {
        throw new SQLException("[OpenLink][OPLJDBC]Error :" + e.toString(), "HY000");
      }
    case 8:
      return (byte[]) parameter.value;

    case 12:
      // typeStream picks the decoding in _getBytesFromStream: 1 converts hex text to binary, 2
      // returns the raw bytes and 3 goes through UHex2Bin.
      return _getBytesFromStream((InputStream) parameter.value,
          parameter.length, parameter.typeStream);

    default:
      throw OPLMessage.makeExceptionV(41, "'byte[]'");
    }
  }

  /**
   * Text is parsed by OPLUtility.getDate, and a null result is reported as exception 41 instead of
   * being returned. A Timestamp (code 11) becomes a Date built from its millisecond value, so the
   * time-of-day stays in the millis.
   */
  public synchronized Date getDate(int parameterIndex) throws SQLException {
    Parameter parameter = getParam(parameterIndex, false);

    _wasNull = parameter.value == null;
    if (_wasNull) {
      return null;
    }

    switch (parameter.jType) {
    case 1:
      Date date = OPLUtility.getDate((String) parameter.value);
      if (date == null) {
        throw OPLMessage.makeExceptionV(41, "'Date'");
      }
      return date;

    case 12:
      date = OPLUtility.getDate(_getStringFromStream(
          (InputStream) parameter.value, parameter.length, parameter.typeStream));
      if (date == null) {
        throw OPLMessage.makeExceptionV(41, "'Date'");
      }
      return date;

    case 9:
      return (Date) parameter.value;

    case 11:
      return new Date(((Timestamp) parameter.value).getTime());

    default:
      throw OPLMessage.makeExceptionV(41, "'Date'");
    }
  }

  /**
   * Mirrors getDate: text is parsed by OPLUtility.getTime, a Time (code 10) is returned as stored,
   * and a Timestamp is converted through getTime, which drops any precision below the millisecond.
   */
  public synchronized Time getTime(int parameterIndex) throws SQLException {
    Parameter parameter = getParam(parameterIndex, false);

    _wasNull = parameter.value == null;
    if (_wasNull) {
      return null;
    }

    switch (parameter.jType) {
    case 1:
      Time time = OPLUtility.getTime((String) parameter.value);
      if (time == null) {
        throw OPLMessage.makeExceptionV(41, "'Time'");
      }
      return time;

    case 12:
      time = OPLUtility.getTime(_getStringFromStream((InputStream) parameter.value,
          parameter.length, parameter.typeStream));
      if (time == null) {
        throw OPLMessage.makeExceptionV(41, "'Time'");
      }
      return time;

    case 10:
      return (Time) parameter.value;

    case 11:
      return new Time(((Timestamp) parameter.value).getTime());

    default:
      throw OPLMessage.makeExceptionV(41, "'Time'");
    }
  }

  /**
   * Also accepts a Date (9) or a Time (10) and wraps its milliseconds in a new Timestamp, so a
   * Time becomes a timestamp on whatever date its millisecond value falls.
   */
  public synchronized Timestamp getTimestamp(int parameterIndex)
      throws SQLException {
    Parameter parameter = getParam(parameterIndex, false);

    _wasNull = parameter.value == null;
    if (_wasNull) {
      return null;
    }

    switch (parameter.jType) {
    case 1:
      Timestamp timestamp = OPLUtility.getTimestamp((String) parameter.value);
      if (timestamp == null) {
        throw OPLMessage.makeExceptionV(41, "'Timestamp'");
      }
      return timestamp;

    case 12:
      timestamp = OPLUtility.getTimestamp(_getStringFromStream(
          (InputStream) parameter.value, parameter.length, parameter.typeStream));
      if (timestamp == null) {
        throw OPLMessage.makeExceptionV(41, "'Timestamp'");
      }
      return timestamp;

    case 9:
      return new Timestamp(((Date) parameter.value).getTime());

    case 10:
      return new Timestamp(((Time) parameter.value).getTime());

    case 11:
      return (Timestamp) parameter.value;

    default:
      throw OPLMessage.makeExceptionV(41, "'Timestamp'");
    }
  }

  /**
   * Most codes return the stored object unchanged. A BigDecimal (5) is rescaled to the registered
   * scale, and a stream (12) is read into memory: typeStream 2 gives a byte[], and any other type
   * gives a String from _getStringFromStream, which throws 41 for types outside 1 to 3.
   */
  public synchronized Object getObject(int parameterIndex) throws SQLException {
    Parameter parameter = getParam(parameterIndex, false);

    _wasNull = parameter.value == null;
    if (_wasNull) {
      return null;
    }

    switch (parameter.jType) {
    case 1:
    case 2:
    case 3:
    case 4:
    case 6:
    case 7:
    case 8:
    case 9:
    case 10:
    case 11:
      return parameter.value;

    case 5:
      // The value is rescaled to the registered scale with half-even rounding; 1.005 at scale 2
      // gives 1.00.
      return ((BigDecimal) parameter.value).setScale(parameter.scale, BigDecimal.ROUND_HALF_EVEN);

    case 12:
      // stream of binary data
      if (parameter.typeStream == 2) {
        return _getBytesFromStream((InputStream) parameter.value,
            parameter.length, parameter.typeStream);
      }
      return _getStringFromStream((InputStream) parameter.value,
          parameter.length, parameter.typeStream);

    default:
      throw OPLMessage.makeExceptionV(41, "'Object'");
    }
  }

  /**
   * Text goes to the BigDecimal string constructor, so "12.50" keeps scale 2. Codes 3 and 4 go
   * through longValue, which truncates any fraction. Codes 6 and 7 go through the double
   * constructor, so a Number whose double is 0.1 becomes
   * 0.1000000000000000055511151231257827021181583404541015625 rather than 0.1.
   */
  public synchronized BigDecimal getBigDecimal(int parameterIndex)
      throws SQLException {
    Parameter parameter = getParam(parameterIndex, false);

    _wasNull = parameter.value == null;
    if (_wasNull) {
      return null;
    }

    switch (parameter.jType) {
    case 1:
      return new BigDecimal((String) parameter.value);

    case 12:
      return new BigDecimal(_getStringFromStream((InputStream) parameter.value,
          parameter.length, parameter.typeStream));

    case 2:
      return BigDecimal.valueOf(((Boolean) parameter.value).booleanValue() ? 1L : 0L);

    case 3:
    case 4:
      return BigDecimal.valueOf(((Number) parameter.value).longValue());

    case 5:
      return (BigDecimal) parameter.value;

    case 6:
    case 7:
      return new BigDecimal(((Number) parameter.value).doubleValue());

    default:
      throw OPLMessage.makeExceptionV(41, "'BigDecimal'");
    }
  }

  /**
   * Buffers the stream one byte at a time, with len as the initial capacity (a negative len
   * throws). Reading ends at end of stream; zero bytes are kept. The stream is then rewound. Type
   * 1 decodes with charSet, type 2 goes through Bin2HexArr and type 3 through Uni2String.
   */
  private String _getStringFromStream(InputStream in, int len, int type)
      throws SQLException {

    ByteArrayOutputStream out = new ByteArrayOutputStream(len);
    int b = 1;

    try {
      while (b != -1) {
        b = in.read();
        if (b != -1) {
          out.write(b);
        }
      }
      // reset returns the stream to its mark. A stream that cannot reset throws IOException here,
      // and it is rethrown as SQLException with state HY000 after the whole stream has already
      // been consumed.
      in.reset();

    } catch (IOException e) {
      throw new SQLException("[OpenLink][OPLJDBC]Error :" + e.toString(), "HY000");
    }

    switch (type) {
    case 1:
      try {
        if (charSet != null) {
          return out.toString(charSet);
        }
        return out.toString();
      } catch (UnsupportedEncodingException e) {
        throw new SQLException("[OpenLink][OPLJDBC]Error :" + e.toString(), "HY000");
      }

    // Types 2 and 3 hand the buffered bytes to OPLDataConvert, and each conversion builds its
    // result from a fresh toByteArray copy.
    case 2:
      byte[] temp = out.toByteArray();
      return new String(OPLDataConvert.Bin2HexArr(temp, 0, temp.length));
    case 3:
      return OPLDataConvert.Uni2String(out.toByteArray());

    default:
      throw OPLMessage.makeExceptionV(41, "'String'");
    }
  }

  /**
   * Buffers and rewinds the stream the same way as _getStringFromStream, then converts by type.
   * Type 1 treats the bytes as hex text and sizes the output at half their length, so 6 hex
   * characters give 3 bytes and an odd count rounds down. Type 2 returns the bytes unchanged. Type
   * 3 sizes the output at a quarter, so 8 characters give 2 bytes. Conversion errors become
   * SQLException HY000, and any other type throws 41.
   */
  private byte[] _getBytesFromStream(InputStream in, int len, int type)
      throws SQLException {

    ByteArrayOutputStream out = new ByteArrayOutputStream(len);
    int b = 1;

    try {
      while (b != -1) {
        b = in.read();
        if (b != -1) {
          out.write(b);
        }
      }
      in.reset();

    } catch (IOException e) {
      throw new SQLException("[OpenLink][OPLJDBC]Error :" + e.toString(), "HY000");
    }

    switch (type) {
    case 1:
      byte[] temp = out.toByteArray();
      byte[] output = new byte[temp.length / 2];
      try {
        OPLDataConvert.Hex2Bin(temp, temp.length, output, 0);
      } catch (DataConvertException e) {
        throw new SQLException("[OpenLink][OPLJDBC]Error :" + e.toString(), "HY000");
      }
      return output;
    case 2:
      return out.toByteArray();
    case 3:
      temp = out.toByteArray();
      byte[] output_unicode = new byte[temp.length / 4];
      try {
        OPLDataConvert.UHex2Bin(temp, temp.length, output_unicode, 0);
      } catch (DataConvertException e) {
        throw new SQLException("[OpenLink][OPLJDBC]Error :" + e.toString(), "HY000");
      }
      return output_unicode;
    default:
      throw OPLMessage.makeExceptionV(41, "'byte[]'");
    }
  }

  /**
   * From here to the end of the class, each method throws exception 50 without touching the
   * statement. This covers parameter access by name and the LOB, array, ref, URL, XML, Calendar
   * and typed-object forms.
   */
  public Array getArray(String parameterName) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public Array getArray(int parameterIndex) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public BigDecimal getBigDecimal(String parameterName) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public Blob getBlob(String parameterName) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public Blob getBlob(int parameterIndex) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public boolean getBoolean(String parameterName) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public byte getByte(String parameterName) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public byte[] getBytes(String parameterName) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public Reader getCharacterStream(String parameterName) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public Reader getCharacterStream(int parameterIndex) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public Clob getClob(String parameterName) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public Clob getClob(int parameterIndex) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public Date getDate(String parameterName, Calendar cal) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public Date getDate(String parameterName) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public Date getDate(int parameterIndex, Calendar cal) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public double getDouble(String parameterName) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public float getFloat(String parameterName) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public int getInt(String parameterName) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public long getLong(String parameterName) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public Reader getNCharacterStream(String parameterName) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public Reader getNCharacterStream(int parameterIndex) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public NClob getNClob(String parameterName) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public NClob getNClob(int parameterIndex) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public String getNString(String parameterName) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public String getNString(int parameterIndex) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public <T> T getObject(String parameterName, Class<T> type) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public Object getObject(String parameterName, Map<String, Class<?>> map) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public Object getObject(String parameterName) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public Object getObject(int parameterIndex, Map<String, Class<?>> map) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public Ref getRef(String parameterName) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public Ref getRef(int parameterIndex) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public RowId getRowId(String parameterName) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public RowId getRowId(int parameterIndex) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public SQLXML getSQLXML(String parameterName) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public SQLXML getSQLXML(int parameterIndex) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public short getShort(String parameterName) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public String getString(String parameterName) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public Time getTime(String parameterName, Calendar cal) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public Time getTime(String parameterName) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public Time getTime(int parameterIndex, Calendar cal) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public Timestamp getTimestamp(String parameterName, Calendar cal) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public Timestamp getTimestamp(String parameterName) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public URL getURL(String parameterName) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public URL getURL(int parameterIndex) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  /**
   * Registration by name or with a type name also throws 50. Only registerOutParameter by index,
   * with or without a scale, records an output parameter.
   */
  public void registerOutParameter(String parameterName, int sqlType, String typeName)
      throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void registerOutParameter(String parameterName, int sqlType, int scale)
      throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void registerOutParameter(String parameterName, int sqlType) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void registerOutParameter(int parameterIndex, int sqlType, String typeName)
      throws SQLException {
    throw OPLMessage.makeException(50);
  }

  /**
   * Every setter that takes a parameter name throws 50. Input values can be set only by index,
   * through the methods inherited from the prepared statement.
   */
  public void setAsciiStream(String parameterName, InputStream x, int length) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setAsciiStream(String parameterName, InputStream x, long length) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setAsciiStream(String parameterName, InputStream x) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setBigDecimal(String parameterName, BigDecimal x) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setBinaryStream(String parameterName, InputStream x, int length) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setBinaryStream(String parameterName, InputStream x, long length)
      throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setBinaryStream(String parameterName, InputStream x) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setBlob(String parameterName, InputStream inputStream, long length)
      throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setBlob(String parameterName, InputStream inputStream) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setBlob(String parameterName, Blob x) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setBoolean(String parameterName, boolean x) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setByte(String parameterName, byte x) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setBytes(String parameterName, byte[] x) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setCharacterStream(String parameterName, Reader reader, int length)
      throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setCharacterStream(String parameterName, Reader reader, long length)
      throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setCharacterStream(String parameterName, Reader reader) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setClob(String parameterName, Reader reader, long length) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setClob(String parameterName, Reader reader) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setClob(String parameterName, Clob x) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setDate(String parameterName, Date x, Calendar cal) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setDate(String parameterName, Date x) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setDouble(String parameterName, double x) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setFloat(String parameterName, float x) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setInt(String parameterName, int x) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setLong(String parameterName, long x) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setNCharacterStream(String parameterName, Reader value, long length)
      throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setNCharacterStream(String parameterName, Reader value) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setNClob(String parameterName, Reader reader, long length) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setNClob(String parameterName, Reader reader) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setNClob(String parameterName, NClob value) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setNString(String parameterName, String value) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setNull(String parameterName, int sqlType, String typeName) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setNull(String parameterName, int sqlType) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setObject(String parameterName, Object x, int targetSqlType, int scale)
      throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setObject(String parameterName, Object x) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setRowId(String parameterName, RowId x) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setSQLXML(String parameterName, SQLXML xmlObject) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setShort(String parameterName, short x) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setString(String parameterName, String x) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setTime(String parameterName, Time x, Calendar cal) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setTime(String parameterName, Time x) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setTimestamp(String parameterName, Timestamp x, Calendar cal) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setTimestamp(String parameterName, Timestamp x) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setURL(String parameterName, URL val) throws SQLException {
    throw OPLMessage.makeException(50);
  }
}
