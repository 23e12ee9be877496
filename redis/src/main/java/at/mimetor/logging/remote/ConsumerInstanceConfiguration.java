package at.mimetor.logging.remote;

/**
 * describes a consumer instance and creates it
 */
public interface ConsumerInstanceConfiguration {

  String getInstanceIdentifier();

  ConsumerInstance createInstance();
}
