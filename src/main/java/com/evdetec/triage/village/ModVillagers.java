/*
 * Registers the medic's workstation as a point-of-interest type and the medic profession that
 * claims it, both in the triage namespace. The two deferred registers hold the entries until
 * register attaches them to the mod event bus. The profession's predicates compare against
 * MEDIC_POI, so the two entries only work together.
 */
package com.evdetec.triage.village;

import com.evdetec.triage.block.ModBlocks;
import com.google.common.collect.ImmutableSet;

import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The medic: its profession and its workstation.
 */
public final class ModVillagers {

    public static final DeferredRegister<PoiType> POI_TYPES =
            DeferredRegister.create(Registries.POINT_OF_INTEREST_TYPE, "triage");

    public static final DeferredRegister<VillagerProfession> PROFESSIONS =
            DeferredRegister.create(Registries.VILLAGER_PROFESSION, "triage");

    /** Every state of the medical table counts as the medic's workstation. */
    public static final DeferredHolder<PoiType, PoiType> MEDIC_POI = POI_TYPES.register("medic",
            () -> new PoiType(states(), 1, 1));

    /**
     * The held and acquirable job-site tests both accept only MEDIC_POI, with no requested items
     * or secondary POIs, and the work sound is the cleric's.
     */
    public static final DeferredHolder<VillagerProfession, VillagerProfession> MEDIC = PROFESSIONS.register("medic",
            () -> new VillagerProfession(
                    "medic",
                    holder -> holder.value() == MEDIC_POI.get(),
                    holder -> holder.value() == MEDIC_POI.get(),
                    ImmutableSet.of(), ImmutableSet.of(),
                    SoundEvents.VILLAGER_WORK_CLERIC));

    private ModVillagers() {}

    private static Set<BlockState> states() {
        // This runs inside the POI supplier, so MEDICAL_TABLE must already be registered when POI
        // types are created.
        return ImmutableSet.copyOf(ModBlocks.MEDICAL_TABLE.get().getStateDefinition().getPossibleStates());
    }

    /**
     * Must be called with the mod event bus; without it neither the POI type nor the profession
     * exists and MEDIC.get() fails.
     */
    public static void register(IEventBus modBus) {
        POI_TYPES.register(modBus);
        PROFESSIONS.register(modBus);
    }
}
