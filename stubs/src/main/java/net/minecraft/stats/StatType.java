// Stand-in for Minecraft's StatType: only what the triage mod calls.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

/** A family of statistics, one per value (per item, per custom id...). */
public class StatType<T> {

    private final String name;
    private final Map<T, Stat<T>> stats = new HashMap<>();

    public StatType(String name) {
        this.name = name;
    }

    /** The statistic for the value, made on first use. */
    public Stat<T> get(T value) {
        return stats.computeIfAbsent(value, v -> new Stat<>(this, v));
    }

    @Override
    public String toString() {
        return name;
    }
}
