package at.mimetor.logging.remote;

/**
 * an open connection to a consumer instance
 */
public interface ConsumerConnection {

  String getConnectionString();

  void write(String message);

  void release();
}
