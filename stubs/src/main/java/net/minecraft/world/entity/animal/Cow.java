// Stand-in for Minecraft's Cow: only what the triage mod calls.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Cow extends Mob {

    public Cow(EntityType<? extends Cow> type, Level level) {
        super(type, level);
    }
}
