package openlink.jdbc;

/**
 * One parameter of a statement: its value and jType as set or as read back (typeStream and length
 * for a stream), its ODBC SQL type and scale, and its usage: 1 IN, 2 INOUT, 4 OUT.
 */
class Parameter {

  Object value;

  int jType;

  int typeStream;

  int length;

  int sqlType;

  int scale;

  int usage;

  /**
   * A parameter that is both set and registered is INOUT.
   */
  void setParamUsage(int usage) {
    this.usage = this.usage == 0 || this.usage == usage ? usage : 2;
  }
}
