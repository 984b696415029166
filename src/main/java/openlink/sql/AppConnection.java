package openlink.sql;

/**
 * The connection type that DTXConnection extends; it declares nothing of its own.
 */
public interface AppConnection {
}
