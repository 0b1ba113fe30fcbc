// Plain stand-in for Minecraft's Climate.
package net.minecraft.world.level.biome;

import java.util.List;
import java.util.Map;
import net.minecraft.core.QuartPos;
import net.minecraft.world.level.levelgen.densityfunction.DensitySampler;

/** Six climate values per position and the parameter points biomes are chosen by. */
public final class Climate {
    private Climate() {}

    /** The six climate samplers; sample gives temperature, humidity, continentalness, erosion, depth, weirdness. */
    public record Sampler(
            DensitySampler.Bound temperature,
            DensitySampler.Bound humidity,
            DensitySampler.Bound continentalness,
            DensitySampler.Bound erosion,
            DensitySampler.Bound depth,
            DensitySampler.Bound weirdness) {
        public float[] sample(int quartX, int quartY, int quartZ) {
            int x = QuartPos.toBlock(quartX), y = QuartPos.toBlock(quartY), z = QuartPos.toBlock(quartZ);
            return new float[] {temperature.sample(x, y, z), humidity.sample(x, y, z), continentalness.sample(x, y, z),
                    erosion.sample(x, y, z), depth.sample(x, y, z), weirdness.sample(x, y, z)};
        }

        List<DensitySampler.Bound> all() {
            return List.of(temperature, humidity, continentalness, erosion, depth, weirdness);
        }
    }

    /** A [min, max] range per climate value, in the order of Sampler.sample. */
    public record ParameterPoint(float[] min, float[] max) {
        /** Sum of squared distances from the ranges; 0 inside all of them. */
        double distance(float[] target) {
            double sum = 0.0;
            for (int i = 0; i < target.length; i++) {
                double d = target[i] < min[i] ? min[i] - target[i] : target[i] > max[i] ? target[i] - max[i] : 0.0;
                sum += d * d;
            }
            return sum;
        }
    }

    /** Ranges as (min, max) pairs in the order of Sampler.sample. */
    public static ParameterPoint point(float... ranges) {
        float[] min = new float[6], max = new float[6];
        for (int i = 0; i < 6; i++) {
            min[i] = ranges[2 * i];
            max[i] = ranges[2 * i + 1];
        }
        return new ParameterPoint(min, max);
    }

    public record ParameterList<T>(List<Map.Entry<ParameterPoint, T>> values) {
        /** The value of the nearest point; the first one listed on a tie. */
        public T findValue(float[] target) {
            Map.Entry<ParameterPoint, T> best = null;
            double bestDistance = Double.MAX_VALUE;
            for (Map.Entry<ParameterPoint, T> entry : values) {
                double distance = entry.getKey().distance(target);
                if (distance < bestDistance) {
                    best = entry;
                    bestDistance = distance;
                }
            }
            return best.getValue();
        }
    }
}
