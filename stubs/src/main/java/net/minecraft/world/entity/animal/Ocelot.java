// Stand-in for Minecraft's Ocelot: only what the triage mod calls.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Ocelot extends Mob {

    public Ocelot(EntityType<? extends Ocelot> type, Level level) {
        super(type, level);
    }
}
