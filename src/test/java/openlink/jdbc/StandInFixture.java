package openlink.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import openlink.standin.StandIn;
import org.junit.jupiter.api.function.Executable;

/**
 * The stand-in broker and agent, started once for all tests on a free loopback port, and what the
 * tests share.
 */
final class StandInFixture {

  static final String HOST = "127.0.0.1";

  private static final StandIn STAND_IN;

  static {
    try {
      STAND_IN = new StandIn(0);
    } catch (IOException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  static int port() {
    return STAND_IN.getPort();
  }

  static Properties props(String database) {
    Properties props = new Properties();
    props.setProperty("DATABASE", database);
    props.setProperty("UID", "SA");
    props.setProperty("PWD", "");
    return props;
  }

  static Connection connect(String database) throws SQLException {
    Properties props = new Properties();
    props.setProperty("DATABASE", database);
    props.setProperty("user", "SA");
    props.setProperty("password", "");
    return DriverManager.getConnection("jdbc:opl://" + HOST + ":" + port(), props);
  }

  /** Asserts that call throws an SQLException with the message and SQLState of expected. */
  static void assertError(SQLException expected, Executable call) {
    SQLException e = assertThrows(SQLException.class, call);
    assertEquals(expected.getMessage(), e.getMessage());
    assertEquals(expected.getSQLState(), e.getSQLState());
  }
}
