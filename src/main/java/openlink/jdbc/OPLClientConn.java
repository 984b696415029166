/*
 * Opens agent connections through a broker and keeps each one in a static table keyed by its
 * agent, so it can be torn down later. connectAgent reads the connection settings from the
 * properties, maps them through the broker, opens an RPCApi on the port the broker returns and
 * records the handles. disconnectAgent looks up the agent, unmaps it and closes both clients. The
 * tables and hmap are static, so hmap holds the map handle of the latest connection across all
 * instances.
 */
package openlink.jdbc;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

public class OPLClientConn {
	private static Hashtable conns = new Hashtable();
	private static Hashtable loadedLibs = new Hashtable();

	protected OPLBroker broker;
	protected Api agent;

	private int refcount;
	protected static int hmap;
	protected int hConn;

	protected boolean isBridge;
	protected static Hashtable domain_list;

	public static OPLClientConn connectAgent(String host, int port, Properties sysProps, String charSet, boolean checkDomain) throws IOException {
		String domain = null;
		if (checkDomain)
			domain = "W\177\001\001";
		else
			domain = "";

		String uid = sysProps.getProperty("UID", "");
		String pwd = sysProps.getProperty("PWD", "");
		String svt = sysProps.getProperty("SVT", "");
		String database = sysProps.getProperty("DATABASE", "");
		String options = sysProps.getProperty("OPTIONS", "");
		String ro_str = sysProps.getProperty("READONLY", "");
		boolean readonly = false;
		String application = sysProps.getProperty("APPLICATION", "opljdbc");

		// Only the first character of READONLY counts, so "Yes" or "y" turns read-only on, while
		// anything else, including "true", leaves it off.
		if (ro_str.length() > 0) {
			char c = ro_str.charAt(0);
			if (c == 'Y' || c == 'y')
				readonly = true;
		}

		OPLClientConn conn = new OPLClientConn();
		boolean useEncryption = OPLUtility.convString2Boolean(sysProps.getProperty("ENCRYPTED"));
		conn.broker = new OPLBroker(host, port, useEncryption, charSet);
		conn.isBridge = false;

		boolean useSSL = OPLUtility.convString2Boolean(sysProps.getProperty("USESSL"));
		if (useSSL) {
			throw new IOException(
					OPLMessage.getMessage(84));
		}

		OPLBroker broker = conn.broker;
		try {
			if (svt == null)
				throw new IOException(
						OPLMessage.getMessage(56));
			broker.Map(svt, database, options, domain, uid, pwd, readonly, application);
			conn.agent = new RPCApi(host, broker.port, useEncryption, charSet);
		} catch (IOException e) {
			broker.Close();
			throw e;
		}
		hmap = broker.hmap;
		conn.hConn = broker.hdbc;

		conns.put(conn.agent, conn);
		return conn;
	}

	/**
	 * An unknown agent is ignored. Bridge connections are only removed from the table. An
	 * IOException from Unmap is swallowed, and the agent and the broker are still closed.
	 */
	public static void disconnectAgent(Api agent, int mapHandle) {
		OPLClientConn conn = null;
		if (conns != null)
			conn = (OPLClientConn) conns.get(agent);
		if (conn != null) {
			if (!conn.isBridge) {
				if (conn.broker != null) {
					conn.broker.hmap = mapHandle;
					try {
						conn.broker.Unmap();
					} catch (IOException e) {
					}
					((OPLRPCClient) conn.agent).Close();
					conn.broker.Close();
				}
			}
			conns.remove(agent);
		}
	}

}
