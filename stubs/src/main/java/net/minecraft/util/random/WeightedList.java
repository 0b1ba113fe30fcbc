// Plain stand-in for Minecraft's WeightedList.
package net.minecraft.util.random;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.util.RandomSource;

public final class WeightedList<E> {
    public record Entry<E>(E value, int weight) {}

    private final List<Entry<E>> entries;
    private final int totalWeight;

    private WeightedList(List<Entry<E>> entries) {
        this.entries = List.copyOf(entries);
        // Sums with plain int overflow; Minecraft throws when the total weight passes
        // Integer.MAX_VALUE.
        this.totalWeight = entries.stream().mapToInt(Entry::weight).sum();
    }

    public static <E> Builder<E> builder() {
        return new Builder<>();
    }

    public List<Entry<E>> unwrap() {
        return entries;
    }

    /** Picks an entry with chance weight / total weight; empty when the list is empty. */
    public Optional<E> getRandom(RandomSource random) {
        if (totalWeight == 0) {
            return Optional.empty();
        }
        int roll = random.nextInt(totalWeight);
        for (Entry<E> entry : entries) {
            roll -= entry.weight();
            if (roll < 0) {
                return Optional.of(entry.value());
            }
        }
        throw new IllegalStateException();
    }

    public static final class Builder<E> {
        private final List<Entry<E>> entries = new ArrayList<>();

        public Builder<E> add(E value, int weight) {
            if (weight < 0) {
                throw new IllegalArgumentException("Weight should be >= 0");
            }
            if (weight > 0) {
                entries.add(new Entry<>(value, weight));
            }
            return this;
        }

        public WeightedList<E> build() {
            return new WeightedList<>(entries);
        }
    }
}
