/*
 * Exercises CallableStatement end to end, sharing one static connection that createProcedures
 * opens and fills with the OUTS and ECHO procedures before any test, and that close shuts after
 * all of them. callOuts and echo prepare, bind, register and execute a call, then hand back the
 * executed statement, which each test reads and closes through try-with-resources. The checks
 * cover OUT values and their conversions, long values sent as streams and returned inline or kept
 * at the agent, index and registration errors, and errors raised by the database.
 */
package openlink.jdbc;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static java.nio.charset.StandardCharsets.UTF_16BE;
import static java.sql.Types.DATE;
import static java.sql.Types.DECIMAL;
import static java.sql.Types.DOUBLE;
import static java.sql.Types.INTEGER;
import static java.sql.Types.LONGNVARCHAR;
import static java.sql.Types.LONGVARBINARY;
import static java.sql.Types.LONGVARCHAR;
import static java.sql.Types.TIME;
import static java.sql.Types.TIMESTAMP;
import static java.sql.Types.VARBINARY;
import static java.sql.Types.VARCHAR;
import static openlink.jdbc.StandInFixture.assertError;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Timestamp;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Calling stored procedures through DriverManager and reading their OUT values. */
class CallTest {

  /**
   * Fourteen markers: 1 and 2 are the IN values a and s, and 3 to 14 are the OUT values in the
   * order OUTS declares them.
   */
  private static final String OUTS = "CALL OUTS(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

  private static Connection conn;

  @BeforeAll
  static void createProcedures() throws SQLException {
    // Every test uses this connection, so both procedures must exist before any test runs.
    conn = StandInFixture.connect("calls");
    run("CREATE PROCEDURE OUTS(IN a INT, IN s VARCHAR(40), OUT t VARCHAR(80), OUT n INT,"
        + " OUT d DECIMAL(10,2), OUT x DOUBLE, OUT dt DATE, OUT tm TIME, OUT ts TIMESTAMP,"
        + " OUT bin VARBINARY(8), OUT lb LONGVARBINARY, OUT lt LONGVARCHAR, OUT lw LONGVARCHAR,"
        + " OUT nothing INT) BEGIN ATOMIC SET t = s || '!'; SET n = a * 2; SET d = a * 1.25;"
        + " SET x = a / 4.0E0; SET dt = DATE '2024-02-29'; SET tm = TIME '13:45:10';"
        + " SET ts = TIMESTAMP '2024-02-29 13:45:10.123456'; SET bin = X'00FF10';"
        + " SET lb = X'00010002'; SET lt = 'long ' || CAST(a AS VARCHAR(5)); SET lw = s;"
        + " SET nothing = NULL; END");
    run("CREATE PROCEDURE ECHO(IN b LONGVARBINARY, IN t LONGVARCHAR, IN u LONGVARCHAR,"
        + " INOUT n INT, OUT ob LONGVARBINARY, OUT ot LONGVARCHAR, OUT ou LONGVARCHAR)"
        + " BEGIN ATOMIC SET ob = b; SET ot = t; SET ou = u; SET n = n + 1; END");
  }

  @AfterAll
  static void close() throws SQLException {
    conn.close();
  }

  private static void run(String sql) throws SQLException {
    try (CallableStatement statement = conn.prepareCall(sql)) {
      statement.execute();
    }
  }

  /** OUTS(21, 'héllo') executed, its OUT parameters registered with scale 0. */
  private static CallableStatement callOuts() throws SQLException {
    CallableStatement cs = conn.prepareCall(OUTS);
    cs.setInt(1, 21);
    cs.setString(2, "héllo");
    // Twelve types for parameters 3 to 14, so entry i registers parameter 3 + i.
    int[] types = {VARCHAR, INTEGER, DECIMAL, DOUBLE, DATE, TIME, TIMESTAMP, VARBINARY,
        LONGVARBINARY, LONGVARCHAR, LONGNVARCHAR, INTEGER};
    for (int i = 0; i < types.length; i++) {
      cs.registerOutParameter(3 + i, types[i]);
    }
    // A CALL with only OUT values yields no result set, so execute returns false.
    assertFalse(cs.execute());
    return cs;
  }

  @Test
  void aProcedureCallReturnsTheOutValuesThatTheDatabaseComputed() throws Exception {
    try (CallableStatement cs = callOuts()) {
      assertEquals("héllo!", cs.getString(3));
      // With a = 21 the procedure computes n = 42, d = 21 * 1.25 = 26.25 and x = 21 / 4.0 = 5.25.
      assertEquals(42, cs.getInt(4));
      assertEquals(new BigDecimal("26.25"), cs.getBigDecimal(5));
      assertEquals(5.25, cs.getDouble(6));
      assertEquals(Date.valueOf("2024-02-29"), cs.getDate(7));
      assertEquals("13:45:10", cs.getTime(8).toString());
      assertEquals(Timestamp.valueOf("2024-02-29 13:45:10.123456"), cs.getTimestamp(9));
      assertArrayEquals(new byte[] {0, (byte) 0xFF, 0x10}, cs.getBytes(10));
      // Long values come back as streams: binary with zero bytes, text, and wide text as UCS-2.
      assertArrayEquals(new byte[] {0, 1, 0, 2}, cs.getBytes(11));
      assertEquals("long 21", cs.getString(12));
      assertEquals("héllo", cs.getString(13));
      assertFalse(cs.wasNull());
      // The procedure sets nothing to NULL, so getInt reads it as 0 and only wasNull tells it
      // apart from a real zero.
      assertEquals(0, cs.getInt(14));
      assertTrue(cs.wasNull());
      assertNull(cs.getBigDecimal(14, 2));
    }
  }

  @Test
  void gettersConvertFromTheJTypeOfTheValue() throws Exception {
    try (CallableStatement cs = callOuts()) {
      assertEquals("42", cs.getString(4));
      assertTrue(cs.getBoolean(4));
      // Reading 26.25 as an int drops the fraction to 26, and reading the DOUBLE 5.25 as a long
      // below gives 5 the same way.
      assertEquals(26, cs.getInt(5));
      // getObject rescales a decimal to the registered scale, 0 here, half-even.
      assertEquals(new BigDecimal("26"), cs.getObject(5));
      assertEquals(5L, cs.getLong(6));
      // A DATE read as a timestamp gets midnight as its time.
      assertEquals(Timestamp.valueOf("2024-02-29 00:00:00"), cs.getTimestamp(7));
      // An INTEGER value cannot be read as a date; assertError compares the failure with message
      // 41 built for 'Date'.
      assertError(OPLMessage.makeExceptionV(41, "'Date'"), () -> cs.getDate(4));
    }
  }

  /** ECHO(binary, text, wide, 41) executed, its OUT parameters registered. */
  private static CallableStatement echo(byte[] binary, String text, String wide)
      throws SQLException {
    CallableStatement cs = conn.prepareCall("CALL ECHO(?, ?, ?, ?, ?, ?, ?)");
    // UCS-2 takes two bytes a character, so "wïde" is 8 bytes, while ASCII takes one, so
    // text.length() is its byte count.
    byte[] ucs2 = wide.getBytes(UTF_16BE);
    // The streams are read only when execute sends the parameters, so they must stay unread until
    // then.
    cs.setBinaryStream(1, new ByteArrayInputStream(binary), binary.length);
    cs.setAsciiStream(2, new ByteArrayInputStream(text.getBytes(US_ASCII)), text.length());
    cs.setUnicodeStream(3, new ByteArrayInputStream(ucs2), ucs2.length);
    cs.setInt(4, 41);
    // Parameter 4 is both set and registered, so its usage becomes INOUT, and ECHO adds one to the
    // 41 it was sent.
    cs.registerOutParameter(4, INTEGER);
    cs.registerOutParameter(5, LONGVARBINARY);
    cs.registerOutParameter(6, LONGVARCHAR);
    cs.registerOutParameter(7, LONGNVARCHAR);
    cs.execute();
    return cs;
  }

  @Test
  void longValuesGoInAsStreamsAndAnInoutParameterComesBack() throws Exception {
    byte[] binary = new byte[3000];
    binary[1] = 7;
    binary[2999] = -1;
    try (CallableStatement cs = echo(binary, "plain text", "wïde")) {
      assertEquals(42, cs.getInt(4));
      assertArrayEquals(binary, cs.getBytes(5));
      assertEquals("plain text", cs.getString(6));
      assertEquals("wïde", cs.getString(7));
    }
  }

  @Test
  void longOutValuesKeptAtTheAgentComeBackWhole() throws Exception {
    // Each is many times the 4096 bytes that the stand-in agent sends inline.
    byte[] binary = new byte[40000];
    for (int i = 0; i < binary.length; i++) {
      binary[i] = (byte) (i % 3);
    }
    // Both strings are 40000 characters, 4000 repeats of ten and 8000 repeats of five; the wide
    // one is 80000 bytes as UCS-2. Values this large come back from Execute as OPLLongData entries
    // rather than bytes, so the getters must fetch them from the agent.
    String text = "long text ".repeat(4000);
    String wide = "wïde ".repeat(8000);
    try (CallableStatement cs = echo(binary, text, wide)) {
      assertArrayEquals(binary, cs.getBytes(5));
      assertEquals(text, cs.getString(6));
      assertEquals(wide, cs.getString(7));
    }
  }

  @Test
  void parameterIndexesBelowOneAndParametersNeverRegisteredAreErrors() throws Exception {
    try (CallableStatement cs = conn.prepareCall(OUTS)) {
      // An index of 0 is refused by both set and register with message 51.
      assertError(OPLMessage.makeExceptionV(51, "0"), () -> cs.setInt(0, 1));
      assertError(OPLMessage.makeExceptionV(51, "0"), () -> cs.registerOutParameter(0, INTEGER));
      // Parameter 3 was never registered, so reading it gives message 52, and executing with
      // parameter 1 never set gives message 52 too.
      assertError(OPLMessage.makeExceptionV(52, "3"), () -> cs.getString(3));
      cs.setString(2, "no first parameter");
      assertError(OPLMessage.makeExceptionV(52, "1"), cs::execute);
    }
  }

  @Test
  void aStatementTheDatabaseRefusesIsItsSqlException() throws Exception {
    // The agent already refuses the unknown procedure at prepare, and its SQLState and text reach
    // the caller through the reply's error fields.
    SQLException e =
        assertThrows(SQLException.class, () -> conn.prepareCall("CALL NO_SUCH_PROCEDURE(?)"));
    assertEquals("42501", e.getSQLState());
    assertTrue(e.getMessage().contains("NO_SUCH_PROCEDURE"), e.getMessage());
    CallableStatement cs = conn.prepareCall(OUTS);
    cs.setString(1, "not a number");
    cs.setString(2, "x");
    // Text that cannot be cast to the INT parameter a passes prepare and fails only on execute.
    e = assertThrows(SQLException.class, cs::execute);
    assertEquals("22018", e.getSQLState());
    assertTrue(e.getMessage().contains("invalid character value for cast"), e.getMessage());
    // close frees the statement on the agent
    cs.close();
    // Once closed, the statement can no longer be executed, so a second execute gives HY010.
    assertEquals("HY010", assertThrows(SQLException.class, cs::execute).getSQLState());
  }
}
