package openlink.jdbc;

import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;

/**
 * A client of one ONC RPC program (RFC 5531, version 2) over TCP, with AUTH_NONE. A call is
 * CallHdr, the arguments written to xdrOut, then GetReply, after which xdrIn holds the results.
 * useEncryption is kept as given; the wire stays plain XDR.
 */
public class OPLRPCClient {

  protected final XdrOutput xdrOut = new XdrOutput();

  protected XdrInput xdrIn;

  protected final boolean useEncryption;

  protected final String charSet;

  private final Socket socket;

  private final int prog;

  private final int vers;

  private int xid;

  public OPLRPCClient(String host, int port, int prog, int vers, boolean useEncryption,
      String charSet) throws IOException {
    this.socket = new Socket(host, port);
    this.prog = prog;
    this.vers = vers;
    this.useEncryption = useEncryption;
    this.charSet = charSet;
  }

  /**
   * Starts the call message of procedure proc: xid, CALL, RPC version 2, program, version,
   * procedure, and AUTH_NONE for both credentials and verifier.
   */
  public void CallHdr(int proc) {
    xdrOut.reset();
    xdrOut.putInt(++xid);
    xdrOut.putInt(0);
    xdrOut.putInt(2);
    xdrOut.putInt(prog);
    xdrOut.putInt(vers);
    xdrOut.putInt(proc);
    for (int i = 0; i < 4; i++) {
      xdrOut.putInt(0);
    }
  }

  /**
   * Sends the call and reads its reply up to the results. A reply that is not an accepted success
   * is an IOException.
   */
  public void GetReply() throws IOException {
    xdrOut.writeRecord(socket.getOutputStream());
    xdrIn = XdrInput.readRecord(socket.getInputStream());
    if (xdrIn == null) {
      throw new EOFException("The RPC server closed the connection");
    }
    if (xdrIn.getInt() != xid || xdrIn.getInt() != 1 || xdrIn.getInt() != 0) {
      throw new IOException("The RPC call was denied");
    }
    xdrIn.getInt();
    xdrIn.getOpaque();
    int acceptStat = xdrIn.getInt();
    if (acceptStat != 0) {
      throw new IOException("The RPC call was not accepted: accept_stat " + acceptStat);
    }
  }

  public void Close() {
    try {
      socket.close();
    } catch (IOException e) {
    }
  }
}
