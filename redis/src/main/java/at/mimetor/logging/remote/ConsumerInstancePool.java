/*
 * Caches consumer instances by identifier, so configurations with the same identifier share one
 * instance, and registers each new instance as a JMX MBean under a name built from its quoted
 * identifier. Lookup, creation and registration run under the pool's lock, so two threads can't
 * create the same instance twice.
 */
package at.mimetor.logging.remote;

import java.lang.management.ManagementFactory;
import java.util.HashMap;
import java.util.Map;

import javax.management.ObjectName;

/**
 * keeps one consumer instance per identifier and registers it with JMX
 */
public enum ConsumerInstancePool {
  INSTANCE;

  private final Map<String, ConsumerInstance> instances = new HashMap<>();

  public synchronized ConsumerInstance getConsumerInstance(ConsumerInstanceConfiguration configuration) {
    String identifier = configuration.getInstanceIdentifier();
    ConsumerInstance instance = instances.get(identifier);

    if (instance == null) {
      instance = configuration.createInstance();
      instances.put(identifier, instance);

      try {
        ManagementFactory.getPlatformMBeanServer().registerMBean(instance,
            new ObjectName("at.mimetor.logging:type=ConsumerInstance,name=" + ObjectName.quote(identifier)));
      } catch (Exception e) {
        // A failed registration is only reported; the instance stays cached and is still returned.
        new SystemErrorReporter().reportError("JMX-Registrierung fehlgeschlagen für " + identifier, e);
      }
    }
    return instance;
  }
}
