/*
 * Declares every item the mod adds and the creative tab that shows them, using two deferred
 * registers under the "triage" namespace. Each field holds a supplier that builds its item only
 * after register(bus) attaches the registers and the registry event fires, so no item exists when
 * the class loads. Most supplies pair a MedicineKind with a stack size. Flasks, blood bags, tags,
 * limbs and the bracelet use their own classes, and two entries wrap blocks from ModBlocks. The
 * tab's display list is kept apart from registration, so a new item must be added to both to
 * appear in the tab.
 */
package com.evdetec.triage.item;

import com.evdetec.triage.block.ModBlocks;
import com.evdetec.triage.body.BloodType;
import com.evdetec.triage.med.MedicineKind;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Registry of every mod item: medicines, surgical tools, flasks and the
 * medical block items, plus the creative tab that lists them. Most
 * single-purpose supplies share one class, {@link MedicineItem}. */
public final class ModItems {

    /**
     * The string given to each register call becomes the item id "triage:<name>", which saved
     * worlds and recipe data refer to.
     */
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("triage");

    /**
     * Creative tabs need a register of their own, and it must be attached to the bus separately in
     * register(bus).
     */
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "triage");

    // --- supplies: kind + stack size ---

    public static final DeferredItem<Item> BANDAGE = ITEMS.register("bandage",
            () -> new MedicineItem(MedicineKind.BANDAGE, new Item.Properties().stacksTo(16)));
    /**
     * Stack sizes differ by supply: bandages, splints and painkillers stack to 16, tourniquets,
     * medkits and the treatment drugs to 8, and single tools to 1.
     */
    public static final DeferredItem<Item> TOURNIQUET = ITEMS.register("tourniquet",
            () -> new MedicineItem(MedicineKind.TOURNIQUET, new Item.Properties().stacksTo(8)));
    public static final DeferredItem<Item> SPLINT = ITEMS.register("splint",
            () -> new MedicineItem(MedicineKind.SPLINT, new Item.Properties().stacksTo(16)));
    public static final DeferredItem<Item> MEDKIT = ITEMS.register("medkit",
            () -> new MedicineItem(MedicineKind.MEDKIT, new Item.Properties().stacksTo(8)));
    public static final DeferredItem<Item> SURGICAL_KIT = ITEMS.register("surgical_kit",
            () -> new MedicineItem(MedicineKind.SURGERY, new Item.Properties().stacksTo(4)));
    public static final DeferredItem<Item> PAINKILLERS = ITEMS.register("painkillers",
            () -> new MedicineItem(MedicineKind.PAINKILLER, new Item.Properties().stacksTo(16)));
    public static final DeferredItem<Item> ANTISEPTIC = ITEMS.register("antiseptic",
            () -> new MedicineItem(MedicineKind.ANTISEPTIC, new Item.Properties().stacksTo(8)));
    public static final DeferredItem<Item> BURN_SALVE = ITEMS.register("burn_salve",
            () -> new MedicineItem(MedicineKind.SALVE, new Item.Properties().stacksTo(8)));
    public static final DeferredItem<Item> ANTIBIOTICS = ITEMS.register("antibiotics",
            () -> new MedicineItem(MedicineKind.ANTIBIOTICS, new Item.Properties().stacksTo(8)));
    public static final DeferredItem<Item> ANTIPSYCHOTIC = ITEMS.register("antipsychotic",
            () -> new MedicineItem(MedicineKind.ANTIPSYCHOTIC, new Item.Properties().stacksTo(16)));
    /**
     * The bone saw and forceps stack to 1, like the other instruments further down.
     */
    public static final DeferredItem<Item> BONE_SAW = ITEMS.register("bone_saw",
            () -> new MedicineItem(MedicineKind.AMPUTATE, new Item.Properties().stacksTo(1)));
    public static final DeferredItem<Item> FORCEPS = ITEMS.register("forceps",
            () -> new MedicineItem(MedicineKind.EXTRACT, new Item.Properties().stacksTo(1)));
    public static final DeferredItem<Item> EPINEPHRINE = ITEMS.register("epinephrine",
            () -> new MedicineItem(MedicineKind.EPINEPHRINE, new Item.Properties().stacksTo(4)));
    /**
     * Epinephrine, morphine, anticoagulant and naloxone each stack to 4.
     */
    public static final DeferredItem<Item> MORPHINE = ITEMS.register("morphine",
            () -> new MedicineItem(MedicineKind.MORPHINE, new Item.Properties().stacksTo(4)));
    public static final DeferredItem<Item> ANTICOAGULANT = ITEMS.register("anticoagulant",
            () -> new MedicineItem(MedicineKind.ANTICOAGULANT, new Item.Properties().stacksTo(4)));
    public static final DeferredItem<Item> NALOXONE = ITEMS.register("naloxone",
            () -> new MedicineItem(MedicineKind.NALOXONE, new Item.Properties().stacksTo(4)));
    public static final DeferredItem<Item> HEAT_PACK = ITEMS.register("heat_pack",
            () -> new MedicineItem(MedicineKind.HEAT_PACK, new Item.Properties().stacksTo(16)));

    // --- the flask: one item class, three contents ---

    public static final DeferredItem<Item> FLASK = ITEMS.register("flask",
            () -> new FlaskItem(FlaskItem.Contents.EMPTY, new Item.Properties().stacksTo(1)));
    /**
     * craftRemainder calls FLASK.get() inside the supplier, which works because FLASK is declared
     * above and is built first. In ordinary crafting the water flask leaves an empty flask behind,
     * but SaltsRecipe overrides that.
     */
    public static final DeferredItem<Item> WATER_FLASK = ITEMS.register("water_flask",
            () -> new FlaskItem(FlaskItem.Contents.WATER,
                    new Item.Properties().stacksTo(1).craftRemainder(FLASK.get())));
    /**
     * The salts flask has no craft remainder, unlike the water flask, so using it up in a crafting
     * grid leaves nothing.
     */
    public static final DeferredItem<Item> SALTS_FLASK = ITEMS.register("salts_flask",
            () -> new FlaskItem(FlaskItem.Contents.SALTS, new Item.Properties().stacksTo(1)));

    /** Rehydration sachets; the other half of the salts recipe. */
    public static final DeferredItem<Item> REHYDRATION_SALTS = ITEMS.register("rehydration_salts",
            () -> new Item(new Item.Properties().stacksTo(32)));

    public static final DeferredItem<Item> COOLING_CLOTH = ITEMS.register("cooling_cloth",
            () -> new MedicineItem(MedicineKind.COOLING_CLOTH, new Item.Properties().stacksTo(16)));

    public static final DeferredItem<Item> THERMOMETER = ITEMS.register("thermometer",
            () -> new MedicineItem(MedicineKind.THERMOMETER, new Item.Properties().stacksTo(1)));

    public static final DeferredItem<Item> STETHOSCOPE = ITEMS.register("stethoscope",
            () -> new MedicineItem(MedicineKind.STETHOSCOPE, new Item.Properties().stacksTo(1)));

    /**
     * There is no stacksTo here, so worming takes the default Item.Properties stack size of 64.
     */
    public static final DeferredItem<Item> WORMING = ITEMS.register("worming",
            () -> new MedicineItem(MedicineKind.WORMING, new Item.Properties()));

    public static final DeferredItem<Item> BRACELET = ITEMS.register("bracelet",
            () -> new Bracelet(new Item.Properties().stacksTo(1)));

    /**
     * A stack made straight from this item has no LIMB or FRESH component; SeveredLimb.of is what
     * fills them in.
     */
    public static final DeferredItem<Item> SEVERED_LIMB = ITEMS.register("severed_limb",
            () -> new SeveredLimb(new Item.Properties().stacksTo(1)));

    /**
     * The field name and the id differ. Keep the string "bandage_scissors" when renaming the
     * field, or existing stacks lose their item.
     */
    public static final DeferredItem<Item> SCISSORS = ITEMS.register("bandage_scissors",
            () -> new MedicineItem(MedicineKind.SCISSORS, new Item.Properties().stacksTo(1)));

    // --- prosthetic parts ---

    public static final DeferredItem<Item> WOODEN_LEG = ITEMS.register("wooden_leg",
            () -> new MedicineItem(MedicineKind.PEG, new Item.Properties().stacksTo(4)));
    /**
     * Each prosthetic stacks to 4 and maps to the PEG, HOOK, JOINT and HAND kinds.
     */
    public static final DeferredItem<Item> HOOK = ITEMS.register("hook",
            () -> new MedicineItem(MedicineKind.HOOK, new Item.Properties().stacksTo(4)));
    public static final DeferredItem<Item> JOINTED_LEG = ITEMS.register("jointed_leg",
            () -> new MedicineItem(MedicineKind.JOINT, new Item.Properties().stacksTo(4)));
    public static final DeferredItem<Item> MECHANICAL_HAND = ITEMS.register("mechanical_hand",
            () -> new MedicineItem(MedicineKind.HAND, new Item.Properties().stacksTo(4)));

    // --- procedures ---

    public static final DeferredItem<Item> ANAESTHETIC = ITEMS.register("anaesthetic",
            () -> new MedicineItem(MedicineKind.ANAESTHETIC, new Item.Properties().stacksTo(4)));
    /**
     * Saline is wired to the TRANSFUSION kind, not to a kind of its own.
     */
    public static final DeferredItem<Item> SALINE = ITEMS.register("saline",
            () -> new MedicineItem(MedicineKind.TRANSFUSION, new Item.Properties().stacksTo(4)));
    public static final DeferredItem<Item> DECOMPRESSION_NEEDLE = ITEMS.register("decompression_needle",
            () -> new MedicineItem(MedicineKind.DECOMPRESS, new Item.Properties().stacksTo(4)));

    /** Blood bags; typed stacks are built by {@link BloodBag}. */
    public static final DeferredItem<Item> BLOOD_BAG = ITEMS.register("blood_bag",
            () -> new BloodBagItem(new Item.Properties().stacksTo(8)));

    /** Casualty tag. */
    public static final DeferredItem<Item> TRIAGE_TAG = ITEMS.register("triage_tag",
            () -> new TriageTagItem(new Item.Properties().stacksTo(16)));

    /**
     * registerSimpleBlockItem creates a plain BlockItem with the same id as the ModBlocks entry,
     * so the block must be registered under that id.
     */
    public static final DeferredItem<BlockItem> MEDICAL_TABLE =
            ITEMS.registerSimpleBlockItem(ModBlocks.MEDICAL_TABLE);
    public static final DeferredItem<BlockItem> XRAY_MACHINE =
            ITEMS.registerSimpleBlockItem(ModBlocks.XRAY_MACHINE);

    /**
     * The tab id is "triage:medicine". The icon supplier is lazy, so MEDKIT.get() runs only when
     * the tab is drawn, after items exist.
     */
    public static final Supplier<CreativeModeTab> TAB = TABS.register("medicine",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("triage.tab.medicine"))
                    .icon(() -> new ItemStack(MEDKIT.get()))
                    .displayItems((params, output) -> {
                        // Entries appear in the tab in this order, which is not the declaration
                        // order; the two block items come first.
                        output.accept(MEDICAL_TABLE.get());
                        output.accept(XRAY_MACHINE.get());
                        output.accept(BANDAGE.get());
                        output.accept(TOURNIQUET.get());
                        output.accept(SPLINT.get());
                        output.accept(MEDKIT.get());
                        output.accept(SURGICAL_KIT.get());
                        output.accept(PAINKILLERS.get());
                        output.accept(ANTISEPTIC.get());
                        output.accept(BURN_SALVE.get());
                        output.accept(ANTIBIOTICS.get());
                        output.accept(ANTIPSYCHOTIC.get());
                        output.accept(SALINE.get());
                        output.accept(DECOMPRESSION_NEEDLE.get());
                        output.accept(ANAESTHETIC.get());
                        output.accept(THERMOMETER.get());
                        output.accept(HEAT_PACK.get());
                        output.accept(FLASK.get());
                        output.accept(WATER_FLASK.get());
                        output.accept(REHYDRATION_SALTS.get());
                        output.accept(SALTS_FLASK.get());
                        output.accept(COOLING_CLOTH.get());
                        output.accept(STETHOSCOPE.get());
                        output.accept(WORMING.get());
                        output.accept(BRACELET.get());
                        // This bare stack has no FRESH component, so SeveredLimb.freshness reads
                        // 0, and it shows as dead and unusable.
                        output.accept(SEVERED_LIMB.get());
                        output.accept(EPINEPHRINE.get());
                        output.accept(MORPHINE.get());
                        output.accept(NALOXONE.get());
                        output.accept(ANTICOAGULANT.get());
                        output.accept(FORCEPS.get());
                        output.accept(SCISSORS.get());
                        output.accept(BONE_SAW.get());
                        output.accept(WOODEN_LEG.get());
                        output.accept(HOOK.get());
                        output.accept(JOINTED_LEG.get());
                        output.accept(MECHANICAL_HAND.get());
                        // The plain blood bag is listed once here. The loop below then adds one
                        // typed stack per entry of BloodType.VALUES, so with N types the tab shows
                        // N + 1 blood bags.
                        output.accept(BLOOD_BAG.get());
                        output.accept(TRIAGE_TAG.get());
                        for (BloodType bt : BloodType.VALUES) {
                            output.accept(BloodBag.of(bt));
                        }
                    })
                    .build());

    /**
     * The class holds only static registrations and is never instantiated.
     */
    private ModItems() {
    }

    /**
     * Call this once with the mod event bus during mod construction. Until then, any get() on
     * these fields fails because nothing is bound.
     */
    public static void register(IEventBus bus) {
        ITEMS.register(bus);
        TABS.register(bus);
    }
}
