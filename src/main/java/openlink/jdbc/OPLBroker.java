/*
 * Sends two broker calls over the RPC link: Map sends call 1 with the connection settings and
 * stores the port and handles from the reply in public fields, and Unmap sends call 2 with
 * whatever hmap holds. Because hmap comes from a Map reply or a direct assignment, Unmap is only
 * meaningful after one of these.
 */
package openlink.jdbc;

import java.io.IOException;

public class OPLBroker extends OPLRPCClient {

  public String charSet;

  public int port;

  public int hdbc;

  public int hmap;

  public OPLBroker(String rpchost, int rpcport, boolean useEncryption,
      String charSet) throws IOException {
    super(rpchost, rpcport, 300272, 1, useEncryption, charSet);

    this.charSet = charSet;
  }

  public void Map(String svt, String database, String options,
      String phandle, String uid, String pwd, boolean readonly, String application)
      throws IOException {
    int log_level = 0;
    CallHdr(1);
    xdrOut.putString(svt, null);
    xdrOut.putString(database, charSet);
    xdrOut.putString(options, charSet);
    xdrOut.putString(phandle, null);
    xdrOut.putString(uid, charSet);
    xdrOut.putString(pwd, charSet);
    xdrOut.putBoolean(readonly);
    xdrOut.putInt(log_level);
    xdrOut.putString("jdbc", null);
    xdrOut.putString(application, null);
    xdrOut.putString(null, null);
    xdrOut.putInt(110264);

    GetReply();

    // Every reply field is read before err is checked, so the reply is fully consumed even when
    // Map then throws. port, hdbc and hmap are overwritten on failure too.
    int err = xdrIn.getInt();
    String errText = xdrIn.getString(null);
    port = xdrIn.getInt();
    hdbc = xdrIn.getInt();
    hmap = xdrIn.getInt();
    xdrIn.getBoolean();

    if (err != 0) {
      throw new IOException(errText
          + " : "
          + OPLMessage.getResourceString("drv.err." + err));
    }
  }

  public void Unmap() throws IOException {
    CallHdr(2);
    xdrOut.putInt(hmap);

    GetReply();

    xdrIn.getInt();
  }
}
