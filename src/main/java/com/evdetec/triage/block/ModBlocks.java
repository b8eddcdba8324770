/*
 * Holds the deferred register for the mod's two blocks, the medical table and the X-ray machine.
 * The table copies all of the cartography table's properties. The machine copies the iron block's
 * and turns off occlusion, so faces of neighbouring blocks behind it are not culled.
 */
package com.evdetec.triage.block;

import com.evdetec.triage.TriageMod;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {
    /**
     * Blocks from this register are created when it is attached to the mod bus, not when this
     * class loads.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(TriageMod.MODID);

    /** Where reusable instruments are scrubbed clean. */
    public static final DeferredBlock<Block> MEDICAL_TABLE = BLOCKS.registerBlock(
            "medical_table",
            MedicalTable::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.CARTOGRAPHY_TABLE));

    /** Takes a film of the nearest player and shows the operator their card. */
    public static final DeferredBlock<Block> XRAY_MACHINE = BLOCKS.registerBlock(
            "xray_machine",
            XrayMachine::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK).noOcclusion());

    private ModBlocks() {
    }

    /**
     * Has to be called with the mod bus during mod construction, as TriageMod does.
     */
    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
    }
}
