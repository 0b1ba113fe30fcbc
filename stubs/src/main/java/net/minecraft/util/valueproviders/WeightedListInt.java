// Plain stand-in for Minecraft's WeightedListInt.
package net.minecraft.util.valueproviders;

import net.minecraft.util.RandomSource;
import net.minecraft.util.random.WeightedList;

/** Picks one of the weighted providers, then samples it. */
public final class WeightedListInt extends IntProvider {
    private final WeightedList<IntProvider> distribution;

    public WeightedListInt(WeightedList<IntProvider> distribution) {
        if (distribution.unwrap().isEmpty()) {
            throw new IllegalArgumentException("Empty weighted list");
        }
        this.distribution = distribution;
    }

    @Override
    public int sample(RandomSource random) {
        return distribution.getRandom(random).orElseThrow().sample(random);
    }

    @Override
    public int getMinValue() {
        return distribution.unwrap().stream().mapToInt(e -> e.value().getMinValue()).min().orElseThrow();
    }

    @Override
    public int getMaxValue() {
        return distribution.unwrap().stream().mapToInt(e -> e.value().getMaxValue()).max().orElseThrow();
    }
}
