// Stand-in for Minecraft's SoundEvents: only what the triage mod calls.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

/**
 * Ids here are the field names in lower case, such as anvil_land, unlike Minecraft's dotted ids
 * such as block.anvil.land. No event is entered into a registry, and the Holder fields are direct
 * holders rather than the registry references Minecraft uses.
 */
public final class SoundEvents {

    public static final Holder<SoundEvent> AMBIENT_CAVE = holder("ambient_cave");
    public static final SoundEvent AMBIENT_UNDERWATER_EXIT = event("ambient_underwater_exit");
    public static final SoundEvent AMETHYST_BLOCK_CHIME = event("amethyst_block_chime");
    public static final SoundEvent ANVIL_LAND = event("anvil_land");
    public static final SoundEvent ANVIL_USE = event("anvil_use");
    public static final Holder<SoundEvent> ARMOR_EQUIP_LEATHER = holder("armor_equip_leather");
    public static final SoundEvent ARROW_HIT = event("arrow_hit");
    public static final SoundEvent BEACON_ACTIVATE = event("beacon_activate");
    public static final SoundEvent BEACON_AMBIENT = event("beacon_ambient");
    public static final SoundEvent BONE_BLOCK_BREAK = event("bone_block_break");
    public static final SoundEvent BONE_BLOCK_FALL = event("bone_block_fall");
    public static final SoundEvent BONE_BLOCK_HIT = event("bone_block_hit");
    public static final SoundEvent BONE_BLOCK_PLACE = event("bone_block_place");
    public static final SoundEvent BOOK_PAGE_TURN = event("book_page_turn");
    public static final SoundEvent BOTTLE_EMPTY = event("bottle_empty");
    public static final SoundEvent BOTTLE_FILL = event("bottle_fill");
    public static final SoundEvent BREWING_STAND_BREW = event("brewing_stand_brew");
    public static final SoundEvent BUBBLE_COLUMN_BUBBLE_POP = event("bubble_column_bubble_pop");
    public static final SoundEvent BUCKET_EMPTY = event("bucket_empty");
    public static final SoundEvent BUCKET_FILL = event("bucket_fill");
    public static final SoundEvent FIRE_EXTINGUISH = event("fire_extinguish");
    public static final SoundEvent GENERIC_DRINK = event("generic_drink");
    public static final SoundEvent GENERIC_SWIM = event("generic_swim");
    public static final SoundEvent GRAVEL_BREAK = event("gravel_break");
    public static final SoundEvent GRAVEL_STEP = event("gravel_step");
    public static final SoundEvent HONEY_BLOCK_SLIDE = event("honey_block_slide");
    public static final SoundEvent ITEM_BREAK = event("item_break");
    public static final SoundEvent ITEM_FRAME_REMOVE_ITEM = event("item_frame_remove_item");
    public static final SoundEvent ITEM_FRAME_ROTATE_ITEM = event("item_frame_rotate_item");
    public static final SoundEvent ITEM_PICKUP = event("item_pickup");
    public static final SoundEvent LAVA_POP = event("lava_pop");
    public static final SoundEvent LEASH_KNOT_BREAK = event("leash_knot_break");
    public static final SoundEvent LEASH_KNOT_PLACE = event("leash_knot_place");
    public static final Holder<SoundEvent> NOTE_BLOCK_BASEDRUM = holder("note_block_basedrum");
    public static final SoundEvent PLAYER_ATTACK_CRIT = event("player_attack_crit");
    public static final SoundEvent PLAYER_ATTACK_STRONG = event("player_attack_strong");
    public static final SoundEvent PLAYER_ATTACK_SWEEP = event("player_attack_sweep");
    public static final SoundEvent PLAYER_BIG_FALL = event("player_big_fall");
    public static final SoundEvent PLAYER_BREATH = event("player_breath");
    public static final SoundEvent PLAYER_BURP = event("player_burp");
    public static final SoundEvent PLAYER_HURT = event("player_hurt");
    public static final SoundEvent PLAYER_HURT_DROWN = event("player_hurt_drown");
    public static final SoundEvent PLAYER_LEVELUP = event("player_levelup");
    public static final SoundEvent SHEEP_SHEAR = event("sheep_shear");
    public static final SoundEvent SLIME_BLOCK_STEP = event("slime_block_step");
    public static final SoundEvent SLIME_SQUISH = event("slime_squish");
    public static final SoundEvent STONE_BUTTON_CLICK_ON = event("stone_button_click_on");
    public static final SoundEvent STONE_HIT = event("stone_hit");
    public static final SoundEvent TOTEM_USE = event("totem_use");
    public static final Holder<SoundEvent> UI_BUTTON_CLICK = holder("ui_button_click");
    public static final SoundEvent VILLAGER_AMBIENT = event("villager_ambient");
    public static final SoundEvent VILLAGER_WORK_CLERIC = event("villager_work_cleric");
    public static final SoundEvent WARDEN_HEARTBEAT = event("warden_heartbeat");
    public static final SoundEvent WATER_AMBIENT = event("water_ambient");
    public static final SoundEvent WITHER_SPAWN = event("wither_spawn");
    public static final SoundEvent WOLF_GROWL = event("wolf_growl");
    public static final SoundEvent WOODEN_DOOR_OPEN = event("wooden_door_open");
    public static final SoundEvent WOOD_PLACE = event("wood_place");
    public static final SoundEvent WOOL_BREAK = event("wool_break");
    public static final SoundEvent WOOL_HIT = event("wool_hit");
    public static final SoundEvent WOOL_PLACE = event("wool_place");

    private SoundEvents() {}

    private static SoundEvent event(String path) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(path));
    }

    private static Holder<SoundEvent> holder(String path) {
        return Holder.direct(event(path));
    }
}
