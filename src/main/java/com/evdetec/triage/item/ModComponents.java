package com.evdetec.triage.item;

import com.evdetec.triage.body.Allergy;
import com.evdetec.triage.body.BloodType;
import com.evdetec.triage.body.BodyPart;
import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's data components. A component reads better than NBT when the value is small but meaningful.
 */
public final class ModComponents {
    /**
     * Every component registers under the "triage" namespace. Each one is persisted with its codec
     * and synced, so client names and tooltips can read it.
     */
    public static final DeferredRegister<DataComponentType<?>> TYPES =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "triage");

    /**
     * BLOOD is shared by blood bags and bracelets. A reader that cares which one it has must check
     * the item first, as BloodBag.typeOf does.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<BloodType>> BLOOD = TYPES.register(
            "blood", () -> DataComponentType.<BloodType>builder()
                    .persistent(BloodType.CODEC)
                    .networkSynchronized(BloodType.STREAM_CODEC)
                    .build());

    /**
     * Grime on a reusable kit tool — how many uses' worth of dirt it is wearing.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> GRIME = TYPES.register(
            "grime", () -> DataComponentType.<Integer>builder()
                    .persistent(Codec.INT)
                    .networkSynchronized(ByteBufCodecs.VAR_INT)
                    .build());

    /**
     * A body part carried by a stack.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<BodyPart>> LIMB = TYPES.register(
            "limb", () -> DataComponentType.<BodyPart>builder()
                    .persistent(BodyPart.CODEC)
                    .networkSynchronized(BodyPart.STREAM_CODEC)
                    .build());

    /**
     * An integer freshness value carried by a stack.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> FRESH = TYPES.register(
            "fresh", () -> DataComponentType.<Integer>builder()
                    .persistent(Codec.INT)
                    .networkSynchronized(ByteBufCodecs.VAR_INT)
                    .build());

    /**
     * What a medical-ID bracelet has been stamped with. Absent on a blank bracelet.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Allergy>> ALLERGY = TYPES.register(
            "allergy", () -> DataComponentType.<Allergy>builder()
                    .persistent(Allergy.CODEC)
                    .networkSynchronized(ByteBufCodecs.fromCodec(Allergy.CODEC))
                    .build());

    private ModComponents() {
    }

    /**
     * This must be handed the mod event bus before any holder here is read. Until registration
     * runs, get() on BLOOD, GRIME and the rest cannot resolve.
     */
    public static void register(IEventBus modBus) {
        TYPES.register(modBus);
    }
}
