package openlink.jdbc;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.function.Function;

class OPLUtility {

  /**
   * "Y", "YES", "TRUE", "ON" and "1", in any case, are true; anything else, null too, is false.
   */
  static boolean convString2Boolean(String value) {
    if (value == null) {
      return false;
    }
    switch (value.trim().toUpperCase()) {
    case "Y":
    case "YES":
    case "TRUE":
    case "ON":
    case "1":
      return true;
    default:
      return false;
    }
  }

  /**
   * The ODBC SQL type for a JDBC type code. The codes are the same but for the types that ODBC
   * names otherwise.
   */
  static int jdbcTypeToOdbc(OPLConnection conn, int jdbcType) {
    switch (jdbcType) {
    case Types.BOOLEAN:
      return Types.BIT;
    case Types.NCHAR:
      return -8; // SQL_WCHAR
    case Types.LONGNVARCHAR:
    case Types.NCLOB:
      return -10; // SQL_WLONGVARCHAR
    case Types.CLOB:
      return Types.LONGVARCHAR;
    case Types.BLOB:
      return Types.LONGVARBINARY;
    default:
      return jdbcType;
    }
  }

  /**
   * The date in text of the form yyyy-[m]m-[d]d, or null.
   */
  static Date getDate(String value) {
    return parse(value, Date::valueOf);
  }

  /**
   * The time in text of the form hh:mm:ss, or null.
   */
  static Time getTime(String value) {
    return parse(value, Time::valueOf);
  }

  /**
   * The timestamp in text of the form yyyy-[m]m-[d]d hh:mm:ss[.f...], or null.
   */
  static Timestamp getTimestamp(String value) {
    return parse(value, Timestamp::valueOf);
  }

  private static <T> T parse(String value, Function<String, T> valueOf) {
    try {
      return valueOf.apply(value.trim());
    } catch (IllegalArgumentException e) {
      return null;
    }
  }
}
