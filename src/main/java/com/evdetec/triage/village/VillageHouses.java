/*
 * Injects a clinic building into the vanilla village house pools when the server is about to
 * start. The handler looks up the template pool registry and the minecraft:empty processor list,
 * then calls add for each style in STYLES and counts how many pools grew. add builds one rigid
 * single-piece element for the style and appends it WEIGHT times to the pool's templates. It also
 * adds the piece once, with its weight, to rawTemplates, and reports success by comparing the
 * template count before and after.
 */
package com.evdetec.triage.village;

import com.evdetec.triage.TriageMod;
import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

/**
 * Adds the clinic to the vanilla village house pools.
 *
 * The house *pools* are sets of small buildings the village draws from. Before
 * the server starts, a clinic piece for each village style is added to that
 * style's pool, weighted like an ordinary house.
 */
@EventBusSubscriber(modid = "triage")
public final class VillageHouses {

    /**
     * This is the number of copies appended to each pool's templates list, and also the weight
     * recorded in rawTemplates.
     */
    private static final int WEIGHT = 3;

    private static final List<String> STYLES =
            List.of("plains", "desert", "savanna", "snowy", "taiga");

    /**
     * The vanilla minecraft:empty processor list, so clinic blocks are placed without any
     * processor altering them.
     */
    private static final ResourceKey<StructureProcessorList> NO_PROCESSORS = ResourceKey.create(
            Registries.PROCESSOR_LIST, ResourceLocation.withDefaultNamespace("empty"));

    private VillageHouses() {}

    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        Registry<StructureTemplatePool> pools =
                event.getServer().registryAccess().registryOrThrow(Registries.TEMPLATE_POOL);
        Registry<StructureProcessorList> processors =
                event.getServer().registryAccess().registryOrThrow(Registries.PROCESSOR_LIST);
        // This throws if the empty list is absent, which stops the handler before any pool is
        // touched.
        Holder<StructureProcessorList> empty = processors.getHolderOrThrow(NO_PROCESSORS);

        int added = 0;
        for (String style : STYLES) {
            // A style whose pool is missing counts as 0, so the log shows, for example, 4 of 5
            // when one pool is absent.
            added += add(pools, style, empty) ? 1 : 0;
        }
        TriageMod.LOGGER.info("Clinic added to {} of {} village house pools", added, STYLES.size());
    }

    private static boolean add(Registry<StructureTemplatePool> pools, String style,
                               Holder<StructureProcessorList> processors) {
        ResourceKey<StructureTemplatePool> key = ResourceKey.create(Registries.TEMPLATE_POOL,
                ResourceLocation.fromNamespaceAndPath("minecraft", "village/" + style + "/houses"));

        StructureTemplatePool pool = pools.get(key);
        if (pool == null) {
            TriageMod.LOGGER.info("No {} house pool; the medic will not build there", style);
            return false;
        }

        int before = pool.templates.size();
        // The template id follows the style, so plains uses triage:village/houses/clinic_plains;
        // rigid projection keeps the piece level instead of following the terrain.
        StructurePoolElement piece = StructurePoolElement
                .single("triage:village/houses/clinic_" + style, processors)
                .apply(StructureTemplatePool.Projection.RIGID);

        // The weight is the number of times the piece appears in the pool
        for (int i = 0; i < WEIGHT; i++) pool.templates.add(piece);
        // rawTemplates may be an immutable list. A failed add there is only logged, because
        // templates already holds the copies.
        try {
            pool.rawTemplates.add(Pair.of(piece, WEIGHT));
        } catch (UnsupportedOperationException immutable) {
            TriageMod.LOGGER.debug("{} house pool keeps an immutable raw list", style);
        }

        TriageMod.LOGGER.debug("{} houses: {} entries -> {}", style, before, pool.templates.size());
        // A pool with 10 entries before holds 13 after a success; the result is false only if
        // templates did not grow.
        return pool.templates.size() > before;
    }
}
