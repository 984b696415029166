/*
 * Checks the path from broker to agent. OPLBroker.Map gives the agent's port and a database
 * connection handle. An RPCApi opened on that port runs statements on that handle, and Unmap or
 * OPLClientConn.disconnectAgent releases it. The helper use tests a handle by preparing and
 * freeing one statement, so when use throws, the handle is no longer accepted. A wrong password
 * and an SSL request are each expected to make connectAgent throw an IOException with a given
 * message text.
 */
package openlink.jdbc;

import static openlink.jdbc.StandInFixture.HOST;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Properties;
import org.junit.jupiter.api.Test;

/** Mapping at the broker and connecting to the agent, through OPLBroker and OPLClientConn. */
class ConnectTest {

  /** Prepares and frees a statement on the database connection hdbc. */
  private static void use(Api agent, int hdbc) throws SQLException {
    // Prepare answers the statement handle that FreeStmt takes, so one call each way tests hdbc
    // without leaving the statement behind.
    agent.FreeStmt(agent.Prepare(hdbc, "VALUES 1"));
  }

  @Test
  void mapAnswersTheAgentAndUnmapReleasesTheDatabaseConnection() throws Exception {
    OPLBroker broker = new OPLBroker(HOST, StandInFixture.port(), false, null);
    broker.Map("", "broker", "", "", "SA", "", false, "test");
    RPCApi agent = new RPCApi(HOST, broker.port, false, null);
    use(agent, broker.hdbc);
    broker.Unmap();
    // The same agent connection is still open here, so the 08003 state comes from the released
    // hdbc and not from a lost link.
    SQLException e = assertThrows(SQLException.class, () -> use(agent, broker.hdbc));
    assertEquals("08003", e.getSQLState());
    agent.Close();
    broker.Close();
  }

  @Test
  void connectAgentOpensTheAgentAndDisconnectAgentUnmapsAndClosesIt() throws Exception {
    OPLClientConn conn =
        OPLClientConn.connectAgent(HOST, StandInFixture.port(), StandInFixture.props("conn"), null,
            true);
    use(conn.agent, conn.hConn);
    OPLClientConn.disconnectAgent(conn.agent, conn.broker.hmap);
    assertThrows(SQLException.class, () -> use(conn.agent, conn.hConn));
    // A new connection to the same agent port tells the two effects apart: its 08003 shows that
    // the database handle itself was released, not only that the first agent was closed.
    RPCApi other = new RPCApi(HOST, conn.broker.port, false, null);
    assertEquals("08003",
        assertThrows(SQLException.class, () -> use(other, conn.hConn)).getSQLState());
    other.Close();
  }

  @Test
  void aWrongPasswordIsTheBrokersErrorWithItsText() {
    Properties props = StandInFixture.props("password");
    props.setProperty("PWD", "wrong");
    IOException e = assertThrows(IOException.class,
        () -> OPLClientConn.connectAgent(HOST, StandInFixture.port(), props, null, true));
    assertTrue(e.getMessage().startsWith("invalid authorization specification"), e.getMessage());
    assertTrue(e.getMessage().endsWith(" : " + OPLMessage.getResourceString("drv.err.1")),
        e.getMessage());
  }

  @Test
  void sslIsRefused() {
    Properties props = StandInFixture.props("ssl");
    props.setProperty("USESSL", "Y");
    IOException e = assertThrows(IOException.class,
        () -> OPLClientConn.connectAgent(HOST, StandInFixture.port(), props, null, true));
    assertEquals(OPLMessage.getMessage(84), e.getMessage());
  }

  @Test
  void disconnectAgentLeavesAloneWhatItDoesNotKnow() throws Exception {
    OPLClientConn conn = OPLClientConn.connectAgent(HOST, StandInFixture.port(),
        StandInFixture.props("unknown"), null, true);
    RPCApi stranger = new RPCApi(HOST, conn.broker.port, false, null);
    // This connection holds no record of conn's mapping, so disconnectAgent on it changes nothing,
    // as both uses below show; the last call does the real release.
    OPLClientConn.disconnectAgent(stranger, conn.broker.hmap);
    use(conn.agent, conn.hConn);
    use(stranger, conn.hConn);
    stranger.Close();
    OPLClientConn.disconnectAgent(conn.agent, conn.broker.hmap);
  }
}
