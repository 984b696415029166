/*
 * Looks up message texts by key in the openlink.jdbc.OPLMessages bundle and builds SQLExceptions
 * from them, formatting any arguments into the text.
 */
package openlink.jdbc;

import java.sql.SQLException;
import java.util.ResourceBundle;

/**
 * The driver's messages by number, and the broker's drv.err.N texts, from OPLMessages.properties.
 * A message's SQLState is its jdbc.state.N, or HY000.
 */
public class OPLMessage {

  /**
   * Loaded once at class initialization; a missing bundle fails the class load with
   * MissingResourceException.
   */
  private static final ResourceBundle messages =
      ResourceBundle.getBundle("openlink.jdbc.OPLMessages");

  public static String getResourceString(String key) {
    return messages.getString(key);
  }

  public static String getMessage(int number) {
    return "[OpenLink][OPLJDBC]" + getResourceString("jdbc.err." + number);
  }

  public static SQLException makeException(int number) {
    return makeExceptionV(number, new Object[0]);
  }

  public static SQLException makeExceptionV(int number, String arg) {
    return makeExceptionV(number, new Object[] {arg});
  }

  public static SQLException makeExceptionV(int number, String arg1, String arg2) {
    return makeExceptionV(number, new Object[] {arg1, arg2});
  }

  /**
   * String.format fills the message's placeholders from args, so a placeholder without its
   * argument throws, while extra arguments are ignored.
   */
  private static SQLException makeExceptionV(int number, Object[] args) {
    String state = "jdbc.state." + number;
    return new SQLException(String.format(getMessage(number), args),
        messages.containsKey(state) ? messages.getString(state) : "HY000");
  }
}
