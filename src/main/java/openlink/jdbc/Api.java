package openlink.jdbc;

import java.sql.SQLException;

/**
 * The calls a statement makes on the database agent.
 */
interface Api {

  /**
   * Prepares sql on the connection hdbc and answers the statement handle.
   */
  int Prepare(int hdbc, String sql) throws SQLException;

  /**
   * Runs the statement with the parameter buffer params. layout has a row for each parameter:
   * usage (1 IN, 2 INOUT, 4 OUT), ODBC SQL type, scale, then where its value lies in the buffer:
   * vtype, width, offset, fetchLength and longdata slot. The answer is the buffer of OUT values;
   * the rows of the OUT parameters then tell where their values lie in it. A long value that the
   * agent kept is an OPLLongData in its longdata slot.
   */
  Dataset Execute(int hStmt, int[][] layout, Dataset params) throws SQLException;

  /**
   * Answers the long value that the agent kept in longdata slot slot at the statement's last
   * Execute.
   */
  byte[] GetData(int hStmt, int slot) throws SQLException;

  void FreeStmt(int hStmt) throws SQLException;
}
