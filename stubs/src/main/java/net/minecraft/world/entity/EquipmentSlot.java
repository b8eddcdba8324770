// Stand-in for Minecraft's EquipmentSlot: only what the triage mod calls.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND(Type.HAND, 0),
    OFFHAND(Type.HAND, 1),
    FEET(Type.HUMANOID_ARMOR, 0),
    LEGS(Type.HUMANOID_ARMOR, 1),
    CHEST(Type.HUMANOID_ARMOR, 2),
    HEAD(Type.HUMANOID_ARMOR, 3);

    private final Type type;
    private final int index;

    EquipmentSlot(Type type, int index) {
        this.type = type;
        this.index = index;
    }

    public Type getType() {
        return type;
    }

    /** The slot's place within its type: hands 0-1, armour feet 0 to head 3. */
    public int getIndex() {
        return index;
    }

    public boolean isArmor() {
        return type == Type.HUMANOID_ARMOR;
    }

    public enum Type {
        HAND,
        HUMANOID_ARMOR
    }
}
