// Stand-in for Minecraft's Blocks: only what the triage mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.of().noCollission().air()));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, BlockBehaviour.Properties.of().noCollission()));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA,
            BlockBehaviour.Properties.of().noCollission().lightLevel(state -> 15)));
    public static final Block FIRE = register("fire", new Block(BlockBehaviour.Properties.of().noCollission().lightLevel(state -> 15)));
    public static final Block POWDER_SNOW = register("powder_snow", new Block(BlockBehaviour.Properties.of().noCollission()));
    public static final Block TORCH = register("torch", new Block(BlockBehaviour.Properties.of().noCollission().lightLevel(state -> 14)));
    /**
     * The campfire gives 15 light in every state here, while the game's campfire is dark when not
     * lit.
     */
    public static final Block CAMPFIRE = register("campfire", new Block(BlockBehaviour.Properties.of().noOcclusion().lightLevel(state -> 15)));
    public static final Block IRON_BLOCK = register("iron_block", new Block(BlockBehaviour.Properties.of()));
    public static final Block CARTOGRAPHY_TABLE = register("cartography_table", new Block(BlockBehaviour.Properties.of()));

    private Blocks() {}

    private static Block register(String name, Block block) {
        BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), block);
        return block;
    }
}
