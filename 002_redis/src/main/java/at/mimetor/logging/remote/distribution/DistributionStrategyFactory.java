package at.mimetor.logging.remote.distribution;

import at.mimetor.logging.remote.ConsumerInstance;
import at.mimetor.logging.remote.DistributionStrategy;

import java.util.ArrayList;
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
  public static DistributionStrategy createStrategy(List<ConsumerInstance> instances) {
    final List<ConsumerInstance> roundRobin = new ArrayList<>(instances);
    final AtomicInteger counter = new AtomicInteger();

    return new DistributionStrategy() {
      @Override
      public ConsumerInstance nextInstance() {
        return roundRobin.get(Math.floorMod(counter.getAndIncrement(), roundRobin.size()));
      }
    };
  }
}
