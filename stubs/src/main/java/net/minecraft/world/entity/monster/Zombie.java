// Stand-in for Minecraft's Zombie: only what the triage mod calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Zombie extends Mob implements Enemy {

    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }
}
