/*
 * Stand-in for the broker and the database agent that the driver talks to, in one process on two
 * loopback ports: the broker on the port given, the agent on a free one. The database behind them
 * is HSQLDB, in memory. Text on the wire is taken and given as UTF-8.
 *
 * Run: java openlink.standin.StandIn PORT
 */
package openlink.standin;

import java.io.Closeable;
import java.io.IOException;
import java.sql.Connection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import openlink.jdbc.RPCApi;

public class StandIn implements Closeable {

  private final RpcServer agent;

  private final RpcServer broker;

  public StandIn(int brokerPort) throws IOException {
    Map<Integer, Connection> connections = new ConcurrentHashMap<>();
    agent = new RpcServer(0, RPCApi.PROGRAM, 1, new Agent(connections));
    broker = new RpcServer(brokerPort, 300272, 1, new Broker(connections, agent.getPort()));
  }

  public int getPort() {
    return broker.getPort();
  }

  public void close() throws IOException {
    broker.close();
    agent.close();
  }

  public static void main(String[] args) throws Exception {
    StandIn standIn = new StandIn(Integer.parseInt(args[0]));
    System.out.println("Stand-in broker listening on 127.0.0.1:" + standIn.getPort());
    Thread.currentThread().join();
  }
}
