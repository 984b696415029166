package openlink.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The driver for URLs jdbc:opl://HOST:PORT, where HOST:PORT is the broker. The connection
 * properties are those of OPLClientConn.connectAgent; user and password stand for UID and PWD
 * where those are not given.
 */
public class OPLDriver implements java.sql.Driver {

  private static final String PREFIX = "jdbc:opl://";

  static {
    try {
      DriverManager.registerDriver(new OPLDriver());
    } catch (SQLException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  public Connection connect(String url, Properties info) throws SQLException {
    // Answering null rather than throwing lets DriverManager try other drivers for a URL without
    // the prefix.
    if (!acceptsURL(url)) {
      return null;
    }
    String hostPort = url.substring(PREFIX.length()).split("/", 2)[0];
    int colon = hostPort.lastIndexOf(':');
    Properties sysProps = new Properties();
    sysProps.putAll(info);
    // A UID or PWD given explicitly wins over user and password, and the caller's info is left
    // unchanged.
    if (sysProps.getProperty("UID") == null && info.getProperty("user") != null) {
      sysProps.setProperty("UID", info.getProperty("user"));
    }
    if (sysProps.getProperty("PWD") == null && info.getProperty("password") != null) {
      sysProps.setProperty("PWD", info.getProperty("password"));
    }
    return new OPLConnection(hostPort.substring(0, colon),
        Integer.parseInt(hostPort.substring(colon + 1)), sysProps);
  }

  public boolean acceptsURL(String url) {
    return url != null && url.startsWith(PREFIX);
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public int getMajorVersion() {
    return 1;
  }

  public int getMinorVersion() {
    return 0;
  }

  public boolean jdbcCompliant() {
    return false;
  }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException(OPLMessage.getMessage(50), "HYC00");
  }
}
