// Stand-in for Minecraft's PolarBear: only what the triage mod calls.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class PolarBear extends Mob {

    public PolarBear(EntityType<? extends PolarBear> type, Level level) {
        super(type, level);
    }
}
