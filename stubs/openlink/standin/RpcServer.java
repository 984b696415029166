/*
 * Stand-in: the ONC RPC server side (RFC 5531, version 2, over TCP with record marking) that the
 * broker and the database agent run on. One program and version, AUTH_NONE, a thread a connection.
 */
package openlink.standin;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import openlink.jdbc.XdrInput;
import openlink.jdbc.XdrOutput;

public class RpcServer implements Closeable {

  /** A program's procedures, numbered from 1 to procedures. */
  public interface Program {
    int procedures();

    void call(int proc, XdrInput args, XdrOutput results) throws IOException;
  }

  private final ServerSocket server;

  public RpcServer(int port, int prog, int vers, Program program) throws IOException {
    server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    Thread acceptor = new Thread(() -> {
      try {
        while (true) {
          Socket socket = server.accept();
          Thread serving = new Thread(() -> serve(socket, prog, vers, program));
          serving.setDaemon(true);
          serving.start();
        }
      } catch (IOException closed) {
        // The server socket is closed: stop accepting.
      }
    });
    acceptor.setDaemon(true);
    acceptor.start();
  }

  public int getPort() {
    return server.getLocalPort();
  }

  public void close() throws IOException {
    server.close();
  }

  private static void serve(Socket socket, int prog, int vers, Program program) {
    try (socket) {
      XdrInput call;
      while ((call = XdrInput.readRecord(socket.getInputStream())) != null) {
        int xid = call.getInt();
        call.getInt(); // CALL
        call.getInt(); // RPC version
        int callProg = call.getInt();
        int callVers = call.getInt();
        int proc = call.getInt();
        call.getInt(); // credentials
        call.getOpaque();
        call.getInt(); // verifier
        call.getOpaque();
        XdrOutput reply = new XdrOutput();
        if (callProg != prog) {
          accepted(reply, xid, 1); // PROG_UNAVAIL
        } else if (callVers != vers) {
          accepted(reply, xid, 2); // PROG_MISMATCH, lowest and highest version
          reply.putInt(vers);
          reply.putInt(vers);
        } else if (proc < 1 || proc > program.procedures()) {
          accepted(reply, xid, 3); // PROC_UNAVAIL
        } else {
          accepted(reply, xid, 0); // SUCCESS
          try {
            program.call(proc, call, reply);
          } catch (IOException garbage) {
            reply.reset();
            accepted(reply, xid, 4); // GARBAGE_ARGS
          }
        }
        reply.writeRecord(socket.getOutputStream());
      }
    } catch (IOException e) {
      // The client went away.
    }
  }

  private static void accepted(XdrOutput reply, int xid, int acceptStat) {
    reply.putInt(xid);
    reply.putInt(1); // REPLY
    reply.putInt(0); // MSG_ACCEPTED
    reply.putInt(0); // verifier: AUTH_NONE
    reply.putInt(0);
    reply.putInt(acceptStat);
  }
}
