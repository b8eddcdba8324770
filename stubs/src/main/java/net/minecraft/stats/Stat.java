// Stand-in for Minecraft's Stat: only what the triage mod calls.
package net.minecraft.stats;

/** One statistic: a type and the value it counts for. */
public class Stat<T> {

    private final StatType<T> type;
    private final T value;

    public Stat(StatType<T> type, T value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public String toString() {
        return type + ":" + value;
    }
}
