/*
 * Adapts the java.util.Random that a subclass supplies through getRandom to BaseRandom's methods.
 * Each method calls getRandom again, so a subclass may return a shared or a fresh generator.
 * nextHashed passes one fresh int and the key to RandomMixer.mix.
 */
package random;

import java.util.Random;

public abstract class RandomSource extends BaseRandom {
    @Override
    public int nextHashed(int key) {
        return RandomMixer.mix(getRandom().nextInt(), key);
    }
    @Override
    public double nextDouble2() {
        return getRandom().nextDouble();
    }

    @Override
    public int nextInteger() {
        return getRandom().nextInt();
    }

    /**
     * Random.nextInt(bound) throws IllegalArgumentException when bound is zero or negative.
     */
    @Override
    public int nextBounded(int bound) {
        return getRandom().nextInt(bound);
    }

    public abstract Random getRandom();
}
