/*
 * Holds a villager profession and a map from villager level to its trade lists, as given to the
 * constructor.
 */
package com.evdetec.triage.village;

import java.util.List;
import java.util.Map;

import net.minecraft.class_3852;
import net.minecraft.class_3853;

/**
 * A profession together with its trade lists, keyed by villager level.
 */
public final class VillagerTradesEvent {
    private final class_3852 type;
    private final Map<Integer, List<class_3853.class_1652>> trades;

    public VillagerTradesEvent(class_3852 type,
                               Map<Integer, List<class_3853.class_1652>> trades) {
        this.type = type;
        this.trades = trades;
    }

    public class_3852 getType() {
        return type;
    }

    /**
     * Returns the stored map itself, so a caller's edits change what any later caller sees.
     */
    public Map<Integer, List<class_3853.class_1652>> getTrades() {
        return trades;
    }
}
