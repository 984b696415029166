/*
 * Stand-in for the database agent, RPC program 300273 version 1. Prepare (1), Execute (2) and
 * FreeStmt (3) hand each statement to HSQLDB through JDBC: the IN values are read from the
 * parameter buffer and bound, the OUT parameters registered, and their values, as HSQLDB computed
 * them, laid into the reply's buffer. A long OUT value over INLINE_LIMIT bytes is kept with its
 * statement instead, until GetData (4) hands it back or FreeStmt drops it. A statement that HSQLDB
 * refuses is answered with its error.
 */
package openlink.standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import openlink.jdbc.XdrInput;
import openlink.jdbc.XdrOutput;

class Agent implements RpcServer.Program {

  private static final int INLINE_LIMIT = 4096;

  private final Map<Integer, Connection> connections;

  private final Map<Integer, CallableStatement> statements = new ConcurrentHashMap<>();

  /** Each statement's long OUT values from its last Execute, null where one went inline. */
  private final Map<Integer, List<byte[]>> kept = new ConcurrentHashMap<>();

  private final AtomicInteger handles = new AtomicInteger();

  Agent(Map<Integer, Connection> connections) {
    this.connections = connections;
  }

  public int procedures() {
    return 4;
  }

  public void call(int proc, XdrInput in, XdrOutput out) throws IOException {
    try {
      if (proc == 1) {
        Connection connection = connections.get(in.getInt());
        String sql = in.getString(null);
        if (connection == null) {
          throw new SQLException("Invalid connection handle", "08003");
        }
        int hStmt = handles.incrementAndGet();
        statements.put(hStmt, connection.prepareCall(sql));
        ok(out);
        out.putInt(hStmt);
      } else if (proc == 2) {
        execute(in, out);
      } else if (proc == 3) {
        int hStmt = in.getInt();
        statement(hStmt).close();
        statements.remove(hStmt);
        kept.remove(hStmt);
        ok(out);
      } else {
        int hStmt = in.getInt();
        int slot = in.getInt();
        List<byte[]> values = kept.get(hStmt);
        if (values == null || slot < 0 || slot >= values.size() || values.get(slot) == null) {
          throw new SQLException("No long value kept in slot " + slot, "HY000");
        }
        ok(out);
        out.putOpaque(values.get(slot));
      }
    } catch (SQLException e) {
      out.putInt(e.getErrorCode() != 0 ? e.getErrorCode() : -1);
      out.putString(e.getMessage(), null);
      out.putString(e.getSQLState(), null);
    }
  }

  private CallableStatement statement(int hStmt) throws SQLException {
    CallableStatement statement = statements.get(hStmt);
    if (statement == null) {
      throw new SQLException("Invalid statement handle", "HY010");
    }
    return statement;
  }

  private static void ok(XdrOutput out) throws IOException {
    out.putInt(0);
    out.putString("", null);
    out.putString("", null);
  }

  /**
   * Each layout row: usage (1 IN, 2 INOUT, 4 OUT), ODBC SQL type, scale, vtype, width, offset,
   * fetchLength and longdata slot.
   */
  private void execute(XdrInput in, XdrOutput out) throws IOException, SQLException {
    int hStmt = in.getInt();
    int[][] layout = new int[in.getInt()][8];
    for (int[] row : layout) {
      for (int i = 0; i < row.length; i++) {
        row[i] = in.getInt();
      }
    }
    byte[] data = in.getOpaque();
    byte[][] longdata = new byte[in.getInt()][];
    for (int i = 0; i < longdata.length; i++) {
      longdata[i] = in.getOpaque();
    }
    CallableStatement statement = statement(hStmt);
    for (int i = 0; i < layout.length; i++) {
      int[] row = layout[i];
      if (row[0] != 4) {
        Object value = inValue(row, data, longdata);
        if (value == null) {
          statement.setNull(i + 1, row[1] != 0 ? jdbcType(row[1]) : Types.NULL);
        } else {
          statement.setObject(i + 1, value);
        }
      }
      if (row[0] != 1) {
        statement.registerOutParameter(i + 1, jdbcType(row[1]), row[2]);
      }
    }
    statement.execute();

    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    DataOutputStream values = new DataOutputStream(buffer);
    List<int[]> outLayout = new ArrayList<>();
    List<byte[]> outLongdata = new ArrayList<>();
    for (int i = 0; i < layout.length; i++) {
      if (layout[i][0] != 1) {
        int offset = buffer.size();
        int[] place = outValue(statement, i + 1, layout[i][1], values, outLongdata);
        outLayout.add(new int[] {i + 1, place[0], buffer.size() - offset - 1, offset, place[1],
            place[2]});
      }
    }
    ok(out);
    out.putInt(outLayout.size());
    for (int[] row : outLayout) {
      for (int value : row) {
        out.putInt(value);
      }
    }
    out.putOpaque(buffer.toByteArray());
    // Each long value: 0 and its bytes, or 1 where it is kept here.
    List<byte[]> keep = new ArrayList<>();
    out.putInt(outLongdata.size());
    for (byte[] value : outLongdata) {
      byte[] keptValue = value.length > INLINE_LIMIT ? value : null;
      out.putInt(keptValue != null ? 1 : 0);
      if (keptValue == null) {
        out.putOpaque(value);
      }
      keep.add(keptValue);
    }
    kept.put(hStmt, keep);
  }

  /**
   * An IN value from the buffer, by the vtypes that the driver sends; null where its indicator
   * byte is not 0.
   */
  private static Object inValue(int[] row, byte[] data, byte[][] longdata) {
    if (data[row[5]] != 0) {
      return null;
    }
    ByteBuffer buf = ByteBuffer.wrap(data);
    int at = row[5] + 1;
    switch (row[3]) {
    case 2:
      return buf.getInt(at) != 0;
    case 5:
      return buf.getInt(at);
    case 9:
      return buf.getFloat(at);
    case 10:
      return buf.getDouble(at);
    case 11:
      return Date.valueOf(LocalDate.of(buf.getInt(at), buf.getInt(at + 4), buf.getInt(at + 8)));
    case 12:
      return Time.valueOf(LocalTime.of(buf.getInt(at), buf.getInt(at + 4), buf.getInt(at + 8)));
    case 13:
      return Timestamp.valueOf(LocalDateTime.of(buf.getInt(at), buf.getInt(at + 4),
          buf.getInt(at + 8), buf.getInt(at + 12), buf.getInt(at + 16), buf.getInt(at + 20),
          buf.getInt(at + 24)));
    case 15:
    case 26:
      return new String(longdata[row[7]], StandardCharsets.UTF_8);
    case 16:
      return longdata[row[7]];
    case 21:
      return Arrays.copyOfRange(data, at + 4, at + 4 + buf.getInt(at));
    default:
      // 17 and 25: length-prefixed text
      return new String(data, at + 4, buf.getInt(at), StandardCharsets.UTF_8);
    }
  }

  /**
   * Writes the indicator byte and the value of OUT parameter index by the vtype for its ODBC SQL
   * type; answers {vtype, fetchLength, longdata slot}.
   */
  private static int[] outValue(CallableStatement statement, int index, int sqlType,
      DataOutputStream values, List<byte[]> longdata) throws IOException, SQLException {
    int vtype;
    Object value;
    switch (sqlType) {
    case Types.BIT:
      vtype = 2;
      value = statement.getBoolean(index) ? 1 : 0;
      break;
    case Types.TINYINT:
    case Types.SMALLINT:
    case Types.INTEGER:
      vtype = 5;
      value = statement.getInt(index);
      break;
    case Types.REAL:
      vtype = 9;
      value = statement.getFloat(index);
      break;
    case Types.FLOAT:
    case Types.DOUBLE:
      vtype = 10;
      value = statement.getDouble(index);
      break;
    case Types.DATE:
      vtype = 11;
      value = statement.getDate(index);
      break;
    case Types.TIME:
      vtype = 12;
      value = statement.getTime(index);
      break;
    case Types.TIMESTAMP:
      vtype = 13;
      value = statement.getTimestamp(index);
      break;
    case Types.BINARY:
    case Types.VARBINARY:
      vtype = 21;
      value = statement.getBytes(index);
      break;
    case Types.LONGVARCHAR:
      vtype = 15;
      value = statement.getString(index);
      break;
    case Types.LONGVARBINARY:
      vtype = 16;
      value = statement.getBytes(index);
      break;
    case -10: // SQL_WLONGVARCHAR
      vtype = 26;
      value = statement.getString(index);
      break;
    case Types.BIGINT:
    case Types.NUMERIC:
    case Types.DECIMAL:
      vtype = 17;
      value = statement.getString(index);
      break;
    default:
      vtype = 25;
      value = statement.getString(index);
      break;
    }
    int slot = vtype == 15 || vtype == 16 || vtype == 26 ? longdata.size() : -1;
    if (statement.wasNull()) {
      values.writeByte(-1);
      if (slot >= 0) {
        longdata.add(new byte[0]);
      }
      return new int[] {vtype, 0, slot};
    }
    values.writeByte(0);
    int fetchLength = 0;
    if (value instanceof Integer) {
      values.writeInt((Integer) value);
    } else if (value instanceof Float) {
      values.writeFloat((Float) value);
    } else if (value instanceof Double) {
      values.writeDouble((Double) value);
    } else if (value instanceof Date) {
      LocalDate date = ((Date) value).toLocalDate();
      writeInts(values, date.getYear(), date.getMonthValue(), date.getDayOfMonth());
    } else if (value instanceof Time) {
      LocalTime time = ((Time) value).toLocalTime();
      writeInts(values, time.getHour(), time.getMinute(), time.getSecond());
    } else if (value instanceof Timestamp) {
      LocalDateTime ts = ((Timestamp) value).toLocalDateTime();
      writeInts(values, ts.getYear(), ts.getMonthValue(), ts.getDayOfMonth(), ts.getHour(),
          ts.getMinute(), ts.getSecond(), ts.getNano());
    } else {
      byte[] bytes = value instanceof String
          ? ((String) value).getBytes(StandardCharsets.UTF_8) : (byte[]) value;
      if (slot >= 0) {
        longdata.add(bytes);
      } else {
        values.writeInt(bytes.length);
        values.write(bytes);
        fetchLength = value instanceof String ? ((String) value).length() : bytes.length;
      }
    }
    return new int[] {vtype, fetchLength, slot};
  }

  private static void writeInts(DataOutputStream values, int... ints) throws IOException {
    for (int value : ints) {
      values.writeInt(value);
    }
  }

  /** The JDBC type for an ODBC SQL type; they differ only for wide text. */
  private static int jdbcType(int odbcType) {
    switch (odbcType) {
    case -8:
      return Types.NCHAR;
    case -10:
      return Types.LONGNVARCHAR;
    default:
      return odbcType;
    }
  }
}
