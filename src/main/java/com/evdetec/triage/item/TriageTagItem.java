package com.evdetec.triage.item;

import net.minecraft.world.item.Item;

/**
 * A casualty tag. It does nothing on its own: used on a player it opens their chart
 * (AssessEvents), and writing a tag there spends one (Tags).
 */
public class TriageTagItem extends Item {
    public TriageTagItem(Item.Properties properties) {
        super(properties);
    }
}
