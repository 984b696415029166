/*
 * Checks OPLVar on hand-built Dataset buffers. It covers round trips for each vtype family,
 * conversions between wide text, hex text and bytes, the null indicator, cutting to the width, and
 * the numbered errors. The helpers build a buffer of one indicator byte followed by width bytes,
 * and they pass the one connection that connect opens before all tests and close releases after
 * them. Most checks write through an OPLVar's setters and read back through the same OPLVar's
 * getters; the bad-UTF-8 checks fill the buffer by hand because the stored bytes themselves matter
 * there.
 */
package openlink.jdbc;

import static java.nio.charset.StandardCharsets.UTF_16BE;
import static openlink.jdbc.StandInFixture.assertError;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules of the parameter buffer, through OPLVar; the converters are reached through it. */
class OPLVarTest {

  private static Connection connection;

  @BeforeAll
  static void connect() throws SQLException {
    connection = StandInFixture.connect("vars");
  }

  @AfterAll
  static void close() throws SQLException {
    connection.close();
  }

  private static OPLVar var(Dataset ds, int vtype, int width, int fetchLength) {
    // The cast requires that the jdbc:opl connection from the fixture is the driver's own
    // OPLConnection class.
    return new OPLVar(ds, null, 0, vtype, width, 0, 0, fetchLength, (OPLConnection) connection);
  }

  private static OPLVar var(int vtype, int width, int fetchLength) {
    // One indicator byte comes first, then width bytes for the value, so width 10 gives an 11-byte
    // array.
    return var(new Dataset(new byte[1 + width], new Object[1]), vtype, width, fetchLength);
  }

  @Test
  void eachVtypeFamilyGivesBackWhatWasSet() throws Exception {
    OPLVar v = var(1, 10, 0);
    v.setString("abc");
    assertEquals("abc", v.getString());
    v = var(2, 4, 0);
    v.setBoolean(true);
    assertTrue(v.getBoolean());
    v = var(5, 4, 0);
    v.setInt(-42);
    assertEquals(-42, v.getInt());
    v = var(8, 4, 0);
    v.setLong(4294967295L);
    assertEquals(4294967295L, v.getLong());
    v = var(9, 4, 0);
    v.setFloat(1.5f);
    assertEquals(1.5f, v.getFloat());
    v = var(10, 8, 0);
    v.setDouble(-0.125);
    assertEquals(-0.125, v.getDouble());
    Date date = Date.valueOf("2024-02-29");
    v = var(11, 12, 0);
    v.setDate(date);
    assertEquals(date, v.getDate());
    v = var(12, 12, 0);
    v.setTime(Time.valueOf("13:45:10"));
    assertEquals("13:45:10", v.getTime().toString());
    Timestamp ts = Timestamp.valueOf("2024-02-29 13:45:10.123456789");
    v = var(13, 28, 0);
    v.setTimestamp(ts);
    assertEquals(ts, v.getTimestamp());
    byte[] bin = {0, 1, (byte) 0xFE};
    for (int vtype : new int[] {14, 16, 21}) {
      // vtype 14 is fixed width, so three bytes in a width of 7 come back padded with four zeros.
      // vtype 21 gives back exactly what was set, and so does 16 with width 0, so 16's value is
      // not held in the one-byte buffer.
      v = var(vtype, vtype == 16 ? 0 : 7, 0);
      v.setBytes(bin);
      assertArrayEquals(vtype == 14 ? new byte[] {0, 1, (byte) 0xFE, 0, 0, 0, 0} : bin,
          v.getBytes());
    }
    v = var(15, 0, 0);
    v.setString("long text");
    assertEquals("long text", v.getString());
    v = var(17, 20, 0);
    v.setBigDecimal(new BigDecimal("-12.50"));
    assertEquals(new BigDecimal("-12.50"), v.getBigDecimal());
    String wide = "héllo wörld €";
    for (int vtype : new int[] {24, 25, 26}) {
      // A fetchLength of 36 is more than the text's 13 characters, so nothing is cut.
      v = var(vtype, 60, 36);
      v.setString(wide);
      assertEquals(wide, v.getString());
    }
  }

  @Test
  void wideAndHexTextConvertToAndFromUcs2() throws Exception {
    OPLVar v = var(25, 40, 20);
    v.setString("héllo");
    assertArrayEquals("héllo".getBytes(UTF_16BE), v.getBytes());
    assertArrayEquals("héllo".getBytes(UTF_16BE), v.getUnicodeStream().readAllBytes());
    v = var(14, 2, 0);
    // The 8 bytes are four UTF-16BE characters, read as the hex digits of two bytes with lower
    // case accepted; reading them back gives upper case.
    v.setUnicodeStream(new ByteArrayInputStream("0aFF".getBytes(UTF_16BE)), 8);
    assertArrayEquals(new byte[] {0x0A, (byte) 0xFF}, v.getBytes());
    assertArrayEquals("0AFF".getBytes(UTF_16BE), v.getUnicodeStream().readAllBytes());
    v = var(1, 8, 0);
    v.setUnicodeStream(new ByteArrayInputStream("abc".getBytes(UTF_16BE)), 6);
    assertEquals("abc", v.getString());
    assertArrayEquals("abc".getBytes(UTF_16BE), v.getUnicodeStream().readAllBytes());
    // Bytes set on a character vtype become two upper-case hex digits each, so {1, 0xAB} gives
    // 01AB.
    v.setBytes(new byte[] {1, (byte) 0xAB});
    assertEquals("01AB", v.getString());
    v = var(16, 0, 0);
    v.setString("01ab");
    assertArrayEquals(new byte[] {1, (byte) 0xAB}, v.getBytes());
    v = var(5, 4, 0);
    v.setUnicodeStream(new ByteArrayInputStream("42".getBytes(UTF_16BE)), 4);
    assertEquals(42, v.getInt());
  }

  @Test
  void theNullIndicatorComesBeforeTheValue() throws Exception {
    OPLVar v = var(17, 10, 0);
    // A null sets the indicator, so the getters fail with message 46; the setInt that follows
    // clears the indicator again.
    v.setString(null);
    assertTrue(v.isNull());
    assertError(OPLMessage.makeException(46), v::getString);
    v.setInt(5);
    assertFalse(v.isNull());
    assertEquals(5, v.getInt());
    v.setNull();
    assertError(OPLMessage.makeException(46), v::getInt);
  }

  @Test
  void valuesAreCutToTheWidth() throws Exception {
    OPLVar v = var(1, 3, 0);
    v.setString("abcdef");
    assertEquals("abc", v.getString());
    // For vtypes 17 and 21 a width of 6 keeps only two bytes of the value, four fewer than vtype 1
    // would keep.
    v = var(17, 6, 0);
    v.setString("abcdef");
    assertEquals("ab", v.getString());
    v = var(21, 6, 0);
    v.setBytes(new byte[] {1, 2, 3, 4, 5});
    assertArrayEquals(new byte[] {1, 2}, v.getBytes());
    // Width 4 holds four hex digits, so only 0102 is kept from {1, 2, 3}.
    v = var(1, 4, 0);
    v.setBytes(new byte[] {1, 2, 3});
    assertEquals("0102", v.getString());
    // fetchLength 3 cuts wide text by characters, so héllo becomes hél even though width 40 would
    // hold more.
    v = var(25, 40, 3);
    v.setString("héllo");
    assertEquals("hél", v.getString());
  }

  @Test
  void aVtypeThatCannotHoldTheValueIsRefusedByNumber() {
    // 47 names the Java type that a getter cannot give, and 49 names one that a setter cannot
    // take. 45 names the source and target of a failed conversion. The unknown vtype 99 gives 48
    // from getInt but 43 from getString.
    assertError(OPLMessage.makeExceptionV(47, "'int'"), var(11, 12, 0)::getInt);
    assertError(OPLMessage.makeExceptionV(47, "'byte[]'"), var(5, 4, 0)::getBytes);
    assertError(OPLMessage.makeExceptionV(49, "'byte[]'"),
        () -> var(5, 4, 0).setBytes(new byte[1]));
    assertError(OPLMessage.makeExceptionV(45, "'String'", "'Date'"),
        () -> var(11, 12, 0).setString("not a date"));
    assertError(OPLMessage.makeException(48), var(99, 4, 0)::getInt);
    assertError(OPLMessage.makeException(43), var(99, 4, 0)::getString);
  }

  @Test
  void badHexDigitsAndBadUtf8AreErrors() {
    SQLException e = assertThrows(SQLException.class, () -> var(14, 2, 0).setString("0G"));
    assertTrue(e.getMessage().contains("Invalid hex digit 'G'"), e.getMessage());
    // a bad continuation byte, a sequence cut short, and an overlong form of U+0000
    byte[][] badUtf8 =
        {{(byte) 0xC3, 0x28}, {(byte) 0xE2, (byte) 0x82}, {(byte) 0xE0, (byte) 0x80, (byte) 0x80}};
    for (byte[] bad : badUtf8) {
      // The buffer is laid out for vtype 25: indicator 0 at offset 0, then a four-byte big-endian
      // length whose low byte is data[4], then the bytes. The width is therefore 4 plus their
      // count.
      byte[] data = new byte[5 + bad.length];
      data[4] = (byte) bad.length;
      System.arraycopy(bad, 0, data, 5, bad.length);
      OPLVar v = var(new Dataset(data, null), 25, 4 + bad.length, 3);
      assertError(OPLMessage.makeException(70), v::getBytes);
    }
    // A well-formed four-byte UTF-8 sequence, whose character needs more than the 16 bits of
    // UCS-2, is refused with its own message and not with message 70.
    byte[] beyondUcs2 = {0, 0, 0, 0, 4, (byte) 0xF0, (byte) 0x9F, (byte) 0x98, (byte) 0x80};
    e = assertThrows(SQLException.class, var(new Dataset(beyondUcs2, null), 25, 8, 2)::getBytes);
    assertTrue(e.getMessage().contains("beyond UCS-2"), e.getMessage());
  }
}
