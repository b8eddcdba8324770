// Stand-in for Minecraft's Items: only what the triage mod calls.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;

public final class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item STRING = register("string", new Item(new Item.Properties()));
    public static final Item LEATHER = register("leather", new Item(new Item.Properties()));
    public static final Item SUGAR_CANE = register("sugar_cane", new Item(new Item.Properties()));
    public static final Item EMERALD = register("emerald", new Item(new Item.Properties()));
    public static final Item BREAD = register("bread", new Item(new Item.Properties()
            .food(new FoodProperties(5, 0.6F, false, 1.6F, List.of()))));
    public static final Item ROTTEN_FLESH = register("rotten_flesh", new Item(new Item.Properties()
            .food(new FoodProperties(4, 0.1F, false, 1.6F,
                    List.of(new FoodProperties.PossibleEffect(new MobEffectInstance(MobEffects.HUNGER, 600, 0), 0.8F))))));
    public static final Item COOKIE = register("cookie", new Item(new Item.Properties().food(food(2, 0.1F))));
    public static final Item PUMPKIN_PIE = register("pumpkin_pie", new Item(new Item.Properties().food(food(8, 0.3F))));
    public static final Item EGG = register("egg", new Item(new Item.Properties().stacksTo(16)));
    /**
     * No craft remainder is set here, where the game's milk bucket leaves an empty bucket in the
     * crafting grid.
     */
    public static final Item MILK_BUCKET = register("milk_bucket", new MilkBucketItem(new Item.Properties().stacksTo(1)));
    /**
     * Nor is a glass bottle set as the remainder, as it is for the game's honey bottle.
     */
    public static final Item HONEY_BOTTLE = register("honey_bottle", new HoneyBottleItem(new Item.Properties().stacksTo(16)
            .food(food(6, 0.1F))));
    public static final Item HONEYCOMB = register("honeycomb", new Item(new Item.Properties()));
    public static final Item MUSHROOM_STEW = register("mushroom_stew", new Item(new Item.Properties().stacksTo(1)
            .food(food(6, 0.6F))));
    public static final Item SUSPICIOUS_STEW = register("suspicious_stew", new Item(new Item.Properties().stacksTo(1)
            .food(new FoodProperties(6, 0.6F, true, 1.6F, List.of()))));
    public static final Item RED_MUSHROOM = register("red_mushroom", new Item(new Item.Properties()));
    public static final Item BROWN_MUSHROOM = register("brown_mushroom", new Item(new Item.Properties()));
    public static final Item SWEET_BERRIES = register("sweet_berries", new Item(new Item.Properties().food(food(2, 0.1F))));
    public static final Item GLOW_BERRIES = register("glow_berries", new Item(new Item.Properties().food(food(2, 0.1F))));
    // The members of the vanilla fishes tag.
    public static final Item COD = register("cod", new Item(new Item.Properties().food(food(2, 0.1F))));
    public static final Item SALMON = register("salmon", new Item(new Item.Properties().food(food(2, 0.1F))));
    public static final Item TROPICAL_FISH = register("tropical_fish", new Item(new Item.Properties().food(food(1, 0.1F))));
    public static final Item PUFFERFISH = register("pufferfish", new Item(new Item.Properties()
            .food(new FoodProperties(1, 0.1F, false, 1.6F, List.of(
                    new FoodProperties.PossibleEffect(new MobEffectInstance(MobEffects.POISON, 1200, 1), 1.0F),
                    new FoodProperties.PossibleEffect(new MobEffectInstance(MobEffects.HUNGER, 300, 2), 1.0F),
                    new FoodProperties.PossibleEffect(new MobEffectInstance(MobEffects.CONFUSION, 300, 0), 1.0F))))));
    public static final Item COOKED_COD = register("cooked_cod", new Item(new Item.Properties().food(food(5, 0.6F))));
    public static final Item COOKED_SALMON = register("cooked_salmon", new Item(new Item.Properties().food(food(6, 0.8F))));

    // Blades: what a blow is struck with.
    public static final Item IRON_SWORD = register("iron_sword", new SwordItem(new Item.Properties().stacksTo(1)));
    /**
     * Both iron weapons here lack a tier, durability and attack attributes, which the game's iron
     * sword and axe carry.
     */
    public static final Item IRON_AXE = register("iron_axe", new AxeItem(new Item.Properties().stacksTo(1)));

    static {
        // The tag is filled in code when this class loads, where the game reads it from data-pack
        // tag files.
        for (Item fish : new Item[] {COD, SALMON, TROPICAL_FISH, PUFFERFISH, COOKED_COD, COOKED_SALMON}) {
            BuiltInRegistries.ITEM.addToTag(ItemTags.FISHES, fish);
        }
    }

    private Items() {}

    /** A food eaten in the usual 1.6 seconds, with no effects. */
    private static FoodProperties food(int nutrition, float saturation) {
        return new FoodProperties(nutrition, saturation, false, 1.6F, List.of());
    }

    private static Item register(String name, Item item) {
        BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), item);
        return item;
    }
}
