package openlink.jdbc;

import java.io.IOException;
import java.sql.SQLException;

/**
 * The database agent over ONC RPC: procedures 1 Prepare, 2 Execute, 3 FreeStmt and 4 GetData.
 * Each reply starts with err (0 for success), its text and its SQLState.
 */
public class RPCApi extends OPLRPCClient implements Api {

  public static final int PROGRAM = 300273;

  public RPCApi(String host, int port, boolean useEncryption, String charSet) throws IOException {
    super(host, port, PROGRAM, 1, useEncryption, charSet);
  }

  public synchronized int Prepare(int hdbc, String sql) throws SQLException {
    try {
      CallHdr(1);
      xdrOut.putInt(hdbc);
      xdrOut.putString(sql, charSet);
      getResult();
      return xdrIn.getInt();
    } catch (IOException e) {
      throw new SQLException("[OpenLink][OPLJDBC]Error :" + e.toString(), "HY000");
    }
  }

  /**
   * Long values given as streams are read here, as they are sent.
   */
  public synchronized Dataset Execute(int hStmt, int[][] layout, Dataset params)
      throws SQLException {
    try {
      CallHdr(2);
      xdrOut.putInt(hStmt);
      xdrOut.putInt(layout.length);
      for (int[] row : layout) {
        for (int value : row) {
          xdrOut.putInt(value);
        }
      }
      xdrOut.putOpaque(params.data);
      xdrOut.putInt(params.longdata.length);
      for (Object value : params.longdata) {
        xdrOut.putOpaque(value instanceof OPLStreamSaver
            ? ((OPLStreamSaver) value).getBytes(charSet) : (byte[]) value);
      }
      getResult();
      // Each OUT value: the parameter's number, then vtype, width, offset, fetchLength and slot.
      for (int n = xdrIn.getInt(); n > 0; n--) {
        int[] row = layout[xdrIn.getInt() - 1];
        for (int i = 3; i < row.length; i++) {
          row[i] = xdrIn.getInt();
        }
      }
      byte[] data = xdrIn.getOpaque();
      // Each long value: 0 and its bytes, or 1 where the agent kept it.
      Object[] longdata = new Object[xdrIn.getInt()];
      for (int i = 0; i < longdata.length; i++) {
        longdata[i] = xdrIn.getInt() == 0 ? xdrIn.getOpaque() : new OPLLongData(i);
      }
      return new Dataset(data, longdata);
    } catch (IOException | DataConvertException e) {
      throw new SQLException("[OpenLink][OPLJDBC]Error :" + e.toString(), "HY000");
    }
  }

  public synchronized void FreeStmt(int hStmt) throws SQLException {
    try {
      CallHdr(3);
      xdrOut.putInt(hStmt);
      getResult();
    } catch (IOException e) {
      throw new SQLException("[OpenLink][OPLJDBC]Error :" + e.toString(), "HY000");
    }
  }

  public synchronized byte[] GetData(int hStmt, int slot) throws SQLException {
    try {
      CallHdr(4);
      xdrOut.putInt(hStmt);
      xdrOut.putInt(slot);
      getResult();
      return xdrIn.getOpaque();
    } catch (IOException e) {
      throw new SQLException("[OpenLink][OPLJDBC]Error :" + e.toString(), "HY000");
    }
  }

  /**
   * Reads the reply's err, text and SQLState; a non-zero err is the agent's SQLException.
   */
  private void getResult() throws IOException, SQLException {
    GetReply();
    int err = xdrIn.getInt();
    String text = xdrIn.getString(null);
    String state = xdrIn.getString(null);
    if (err != 0) {
      throw new SQLException(text, state, err);
    }
  }
}
