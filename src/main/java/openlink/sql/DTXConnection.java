/*
 * Declares a connection type extending AppConnection that adds no methods, only the integer return
 * codes and bit flags of XA distributed transactions as shared constants.
 */
package openlink.sql;

public interface DTXConnection extends AppConnection
{
  // xa_rc codes
  static final int XA_OK = 0;
  /**
   * Rollback codes run from XA_RBBASE to XA_RBEND (100 to 107), so a code r means rollback when
   * 100 <= r <= 107.
   */
  static final int XA_RBBASE = 100;
  static final int XA_RBROLLBACK = XA_RBBASE;
  static final int XA_RBCOMMFAIL = XA_RBBASE + 1;
  static final int XA_RBDEADLOCK = XA_RBBASE + 2;
  static final int XA_RBINTEGRITY = XA_RBBASE + 3;
  static final int XA_RBOTHER = XA_RBBASE + 4;
  static final int XA_RBPROTO = XA_RBBASE + 5;
  static final int XA_RBTIMEOUT = XA_RBBASE + 6;
  static final int XA_RBTRANSIENT = XA_RBBASE + 7;
  static final int XA_RBEND = XA_RBTRANSIENT;
  /**
   * Positive codes below 100 report outcomes other than errors, such as read-only, retry or
   * heuristic completion.
   */
  static final int XA_NOMIGRATE = 9;
  static final int XA_HEURHAZ = 8;
  static final int XA_HEURCOM = 7;
  static final int XA_HEURRB = 6;
  static final int XA_HEURMIX = 5;
  static final int XA_RETRY = 4;
  static final int XA_RDONLY = 3;
  /**
   * Negative codes are errors.
   */
  static final int XAER_ASYNC = -2;
  static final int XAER_RMERR = -3;
  static final int XAER_NOTA = -4;
  static final int XAER_INVAL = -5;
  static final int XAER_PROTO = -6;
  static final int XAER_RMFAIL = -7;
  static final int XAER_DUPID = -8;
  static final int XAER_OUTSIDE = -9;
  // transaction flags
  static final int TMNOFLAGS = 0x00000000;
  /**
   * Each flag is a single bit, so flags combine with bitwise OR and are tested with AND.
   */
  static final int TMREGISTER = 0x00000001;
  static final int TMNOMIGRATE = 0x00000002;
  static final int TMUSEASYNC = 0x00000004;

  /**
   * 0x80000000 is the int sign bit, so TMASYNC is negative and must be tested with a mask, not a
   * comparison.
   */
  static final int TMASYNC = 0x80000000;
  static final int TMONEPHASE = 0x40000000;
  static final int TMFAIL = 0x20000000;
  static final int TMNOWAIT = 0x10000000;
  static final int TMRESUME = 0x08000000;
  static final int TMSUCCESS = 0x04000000;
  static final int TMSUSPEND = 0x02000000;
  static final int TMSTARTRSCAN = 0x01000000;
  static final int TMENDRSCAN = 0x00800000;
  static final int TMMULTIPLE = 0x00400000;
  static final int TMJOIN = 0x00200000;
  static final int TMMIGRATE = 0x00100000;
}
