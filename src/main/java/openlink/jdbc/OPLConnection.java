/*
 * Opens one agent connection through OPLClientConn.connectAgent at construction. It keeps the
 * connection handle hdbc for statements to prepare on, and the broker's hmap for close to unmap.
 * prepareCall builds an OPLCallableStatement over the agent's Api with this connection and its
 * properties. Statements read hdbc and charSet from here. Apart from construction, prepareCall and
 * close, every method throws with message 50's text.
 */
package openlink.jdbc;

import java.io.IOException;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * A connection through the broker to the database agent: OPLClientConn.connectAgent with the
 * connection properties, CHARSET as the charSet.
 */
public class OPLConnection implements Connection {

  /** The agent takes this driver's own calls. */
  public boolean cn_hasJCalls = true;

  /**
   * The CHARSET property as given, null when absent; OPLPreparedStatement copies it when it is
   * made.
   */
  public String charSet;

  /** The agent takes wide (UTF-8) text. */
  public boolean cn_hasUnicode = true;

  /**
   * Connection handle from the agent; OPLPreparedStatement passes it to Api.Prepare.
   */
  int hdbc;

  /**
   * The agent connection made at construction; prepareCall hands its agent to each statement, and
   * close passes that agent to disconnectAgent.
   */
  private final OPLClientConn client;

  /**
   * The broker's mapping handle, read once at construction; besides the agent, it is all that
   * close needs.
   */
  private final int hmap;

  /**
   * The properties as given, handed on to each statement that prepareCall makes.
   */
  private final Properties sysProps;

  /**
   * Set by the first close; only close reads it.
   */
  private boolean closed;

  public OPLConnection(String host, int port, Properties sysProps) throws SQLException {
    this.sysProps = sysProps;
    this.charSet = sysProps.getProperty("CHARSET");
    try {
      // The charSet and the true flag are passed as they stand; an IOException from connecting
      // becomes an SQLException with SQLState 08001, the connection-failure class.
      client = OPLClientConn.connectAgent(host, port, sysProps, charSet, true);
    } catch (IOException e) {
      throw new SQLException("[OpenLink][OPLJDBC]Error :" + e.toString(), "08001");
    }
    // Both handles are taken only after connectAgent has returned, so a constructed connection
    // always has them.
    hdbc = client.hConn;
    hmap = client.broker.hmap;
  }

  /**
   * Defaults to forward-only, read-only, and holding cursors over commit.
   */
  public CallableStatement prepareCall(String sql) throws SQLException {
    return prepareCall(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
  }

  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency)
      throws SQLException {
    return prepareCall(sql, resultSetType, resultSetConcurrency,
        ResultSet.HOLD_CURSORS_OVER_COMMIT);
  }

  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency,
      int resultSetHoldability) throws SQLException {
    // Each call makes a new statement over client.agent. The connection keeps no list of them, so
    // close does not free them and each needs its own close.
    return new OPLCallableStatement(client.agent, this, sql, sysProps, resultSetType,
        resultSetConcurrency, resultSetHoldability);
  }

  /**
   * Unmaps this connection's own mapping at the broker; a second close does nothing.
   */
  public synchronized void close() throws SQLException {
    // The method is synchronized and the flag is set before disconnectAgent, so concurrent or
    // repeated closes disconnect at most once, and a failing disconnect is not retried.
    if (!closed) {
      closed = true;
      OPLClientConn.disconnectAgent(client.agent, hmap);
    }
  }

  /**
   * This and the methods after it throw OPLMessage.makeException(50) at once, except the two
   * setClientInfo forms.
   */
  public void abort(Executor executor) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void clearWarnings() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void commit() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public Blob createBlob() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public Clob createClob() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public NClob createNClob() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public SQLXML createSQLXML() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public Statement createStatement() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public Statement createStatement(int resultSetType, int resultSetConcurrency,
      int resultSetHoldability) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public Statement createStatement(int resultSetType, int resultSetConcurrency)
      throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public boolean getAutoCommit() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public String getCatalog() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public Properties getClientInfo() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public String getClientInfo(String name) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public int getHoldability() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public DatabaseMetaData getMetaData() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public int getNetworkTimeout() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public String getSchema() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public int getTransactionIsolation() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public Map<String, Class<?>> getTypeMap() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public SQLWarning getWarnings() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  /**
   * isClosed throws too, so callers cannot ask whether close has run.
   */
  public boolean isClosed() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public boolean isReadOnly() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public boolean isValid(int timeout) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public String nativeSQL(String sql) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public PreparedStatement prepareStatement(String sql, int resultSetType,
      int resultSetConcurrency, int resultSetHoldability) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
      throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public PreparedStatement prepareStatement(String sql) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void releaseSavepoint(Savepoint savepoint) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void rollback() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void rollback(Savepoint savepoint) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setAutoCommit(boolean autoCommit) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setCatalog(String catalog) throws SQLException {
    throw OPLMessage.makeException(50);
  }
  /**
   * Connection declares only SQLClientInfoException here, so message 50's text is wrapped in one
   * with no map of failed properties.
   */
  public void setClientInfo(String name, String value) throws SQLClientInfoException {
    throw new SQLClientInfoException(OPLMessage.getMessage(50), null);
  }
  public void setClientInfo(Properties properties) throws SQLClientInfoException {
    throw new SQLClientInfoException(OPLMessage.getMessage(50), null);
  }

  public void setHoldability(int holdability) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setReadOnly(boolean readOnly) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public Savepoint setSavepoint() throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public Savepoint setSavepoint(String name) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setSchema(String schema) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setTransactionIsolation(int level) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
    throw OPLMessage.makeException(50);
  }

  public <T> T unwrap(Class<T> iface) throws SQLException {
    throw OPLMessage.makeException(50);
  }
}
