package openlink.jdbc;

/**
 * Thrown by OPLDataConvert when its input cannot be converted.
 */
public class DataConvertException extends Exception {

  public DataConvertException(String message) {
    super(message);
  }
}
