// Stand-in for Minecraft's EntityModelSet: the layer definitions the stand-in renderers bake.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;

/** The model layers known to the client, baked on demand. */
public class EntityModelSet {

    private final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();

    /**
     * Only the six player and armour layers are registered, unlike Minecraft, which fills the set
     * with every vanilla model layer.
     */
    public EntityModelSet() {
        roots.put(ModelLayers.PLAYER, LayerDefinition.create(PlayerModel.createMesh(CubeDeformation.NONE, false), 64, 64));
        roots.put(ModelLayers.PLAYER_SLIM, LayerDefinition.create(PlayerModel.createMesh(CubeDeformation.NONE, true), 64, 64));
        LayerDefinition inner = LayerDefinition.create(HumanoidModel.createMesh(new CubeDeformation(0.5F), 0.0F), 64, 32);
        LayerDefinition outer = LayerDefinition.create(HumanoidModel.createMesh(new CubeDeformation(1.0F), 0.0F), 64, 32);
        roots.put(ModelLayers.PLAYER_INNER_ARMOR, inner);
        roots.put(ModelLayers.PLAYER_OUTER_ARMOR, outer);
        roots.put(ModelLayers.PLAYER_SLIM_INNER_ARMOR, inner);
        roots.put(ModelLayers.PLAYER_SLIM_OUTER_ARMOR, outer);
    }

    public ModelPart bakeLayer(ModelLayerLocation location) {
        LayerDefinition definition = roots.get(location);
        if (definition == null) {
            throw new IllegalArgumentException("No model for layer " + location);
        }
        return definition.bakeRoot();
    }
}
