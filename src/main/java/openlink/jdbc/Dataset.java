package openlink.jdbc;

/**
 * A parameter or row buffer: fixed-width values in data, long values in longdata by slot.
 */
class Dataset {

  byte[] data;

  Object[] longdata;

  Dataset(byte[] data, Object[] longdata) {
    this.data = data;
    this.longdata = longdata;
  }
}
