/*
 * Stand-in for the broker, RPC program 300272 version 1. Map (1) logs in to the HSQLDB in-memory
 * database named by DATABASE with UID and PWD and answers the agent's port, the connection handle
 * hdbc and the mapping handle hmap; Unmap (2) releases the mapping and its database connection.
 */
package openlink.standin;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import openlink.jdbc.XdrInput;
import openlink.jdbc.XdrOutput;

class Broker implements RpcServer.Program {

  /** drv.err.N numbers of the driver's messages. */
  static final int LOGIN_FAILED = 1;

  static final int NOT_OPENED = 2;

  private final Map<Integer, Connection> connections;

  private final int agentPort;

  private final Map<Integer, Integer> mappings = new ConcurrentHashMap<>();

  private final Set<String> databases = ConcurrentHashMap.newKeySet();

  private final AtomicInteger handles = new AtomicInteger();

  Broker(Map<Integer, Connection> connections, int agentPort) {
    this.connections = connections;
    this.agentPort = agentPort;
  }

  public int procedures() {
    return 2;
  }

  public void call(int proc, XdrInput in, XdrOutput out) throws IOException {
    if (proc == 1) {
      map(in, out);
    } else {
      Integer hdbc = mappings.remove(in.getInt());
      Connection connection = hdbc != null ? connections.remove(hdbc) : null;
      try {
        if (connection != null) {
          connection.close();
        }
        out.putInt(connection != null ? 0 : NOT_OPENED);
      } catch (SQLException e) {
        out.putInt(NOT_OPENED);
      }
    }
  }

  private void map(XdrInput in, XdrOutput out) throws IOException {
    in.getString(null); // svt
    String database = in.getString(null);
    in.getString(null); // options
    in.getString(null); // phandle
    String uid = in.getString(null);
    String pwd = in.getString(null);
    boolean readonly = in.getBoolean();
    in.getInt(); // log level
    in.getString(null); // "jdbc"
    in.getString(null); // application
    in.getString(null);
    in.getInt();
    try {
      String url = "jdbc:hsqldb:mem:" + database;
      // A new database is made with HSQLDB's own user, SA with an empty password.
      if (databases.add(database)) {
        DriverManager.getConnection(url, "SA", "").close();
      }
      Connection connection = DriverManager.getConnection(url + ";ifexists=true", uid, pwd);
      connection.setReadOnly(readonly);
      int hdbc = handles.incrementAndGet();
      int hmap = handles.incrementAndGet();
      connections.put(hdbc, connection);
      mappings.put(hmap, hdbc);
      reply(out, 0, "", agentPort, hdbc, hmap);
    } catch (SQLException e) {
      String state = e.getSQLState();
      reply(out, state != null && state.startsWith("28") ? LOGIN_FAILED : NOT_OPENED,
          e.getMessage(), 0, 0, 0);
    }
  }

  private static void reply(XdrOutput out, int err, String errText, int port, int hdbc, int hmap)
      throws IOException {
    out.putInt(err);
    out.putString(errText, null);
    out.putInt(port);
    out.putInt(hdbc);
    out.putInt(hmap);
    out.putBoolean(false);
  }
}
