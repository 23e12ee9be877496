/*
 * Builds round-robin strategies that cycle through a fixed list of consumer instances, with an
 * atomic counter so concurrent callers each get the next position.
 */
package at.mimetor.logging.remote.distribution;

import at.mimetor.logging.remote.ConsumerInstance;
import at.mimetor.logging.remote.DistributionStrategy;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * creates the distribution strategies
 */
public final class DistributionStrategyFactory {

  private DistributionStrategyFactory() {
  }

  /**
   * @return a round-robin strategy over the given instances
   */
  public static DistributionStrategy createStrategy(final List<ConsumerInstance> instances) {
    final AtomicInteger counter = new AtomicInteger();

    return new DistributionStrategy() {
      @Override
      public ConsumerInstance nextInstance() {
        // floorMod keeps the index in range after the counter overflows to negative: -1 with three
        // instances gives 2, not -1.
        return instances.get(Math.floorMod(counter.getAndIncrement(), instances.size()));
      }
    };
  }
}
