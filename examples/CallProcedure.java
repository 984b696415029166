/*
 * Connects through DriverManager to the URL built from the two arguments, host then port. It
 * replaces procedure PRICE with one taking three IN and five OUT values, calls it once and prints
 * the OUT values. With item widget, qty 3 and unit 19.99 the body gives label WIDGET x3, total
 * 59.97 and share 19.99/3, about 6.6633.
 */
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Types;
import java.util.Properties;

/**
 * Connects to the broker at HOST:PORT, creates a procedure, calls it and prints its OUT values.
 * Run: java -cp target/classes examples/CallProcedure.java HOST PORT
 */
public class CallProcedure {

  public static void main(String[] args) throws Exception {
    Properties props = new Properties();
    props.setProperty("DATABASE", "example");
    props.setProperty("user", "SA");
    props.setProperty("password", "");
    // Both args entries must be present; with fewer than two, main fails here before any
    // connection is made.
    String url = "jdbc:opl://" + args[0] + ":" + args[1];
    try (Connection conn = DriverManager.getConnection(url, props)) {
      // Dropping first lets the CREATE below succeed on a rerun, and IF EXISTS keeps a first run
      // from failing.
      try (CallableStatement drop = conn.prepareCall("DROP PROCEDURE PRICE IF EXISTS")) {
        drop.execute();
      }
      try (CallableStatement create = conn.prepareCall(
          "CREATE PROCEDURE PRICE(IN item VARCHAR(40), IN qty INT, IN unit DECIMAL(10,2),"
          + " OUT label VARCHAR(80), OUT total DECIMAL(12,2), OUT share DOUBLE,"
          + " OUT due DATE, OUT note VARCHAR(20))"
          + " BEGIN ATOMIC"
          + "  SET label = UPPER(item) || ' x' || CAST(qty AS VARCHAR(10));"
          + "  SET total = qty * unit;"
          + "  SET share = CAST(unit AS DOUBLE) / qty;"
          + "  SET due = DATE '2027-01-31';"
          + "  SET note = NULL;"
          + " END")) {
        create.execute();
      }
      try (CallableStatement call = conn.prepareCall("CALL PRICE(?, ?, ?, ?, ?, ?, ?, ?)")) {
        call.setString(1, "widget");
        call.setInt(2, 3);
        call.setBigDecimal(3, new java.math.BigDecimal("19.99"));
        call.registerOutParameter(4, Types.VARCHAR);
        // The scale of 2 matches the DECIMAL(12,2) declared for total.
        call.registerOutParameter(5, Types.DECIMAL, 2);
        call.registerOutParameter(6, Types.DOUBLE);
        call.registerOutParameter(7, Types.DATE);
        call.registerOutParameter(8, Types.VARCHAR);
        call.execute();
        System.out.println("label:   " + call.getString(4));
        System.out.println("total:   " + call.getBigDecimal(5));
        System.out.println("share:   " + call.getDouble(6));
        System.out.println("due:     " + call.getDate(7));
        String note = call.getString(8);
        // wasNull reports on the getString just before it, so it must follow that call; note is
        // set NULL, so this prints null (NULL).
        System.out.println("note:    " + note + (call.wasNull() ? " (NULL)" : ""));
      }
    }
  }
}
