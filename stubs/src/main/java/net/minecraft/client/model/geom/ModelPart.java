// Stand-in for Minecraft's ModelPart: only what the triage mod calls.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * A piece of a model: boxes, named child pieces, and a pose (offset and rotation, in model
 * pixels and radians) that moves it and its children. Drawing sends each box's six faces to the
 * buffer, four vertices a face, moved by the pose's translation (rotations are not applied).
 */
public final class ModelPart {

    public float x, y, z;
    public float xRot, yRot, zRot;
    public boolean visible = true;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    public void loadPose(PartPose pose) {
        x = pose.x;
        y = pose.y;
        z = pose.z;
        xRot = pose.xRot;
        yRot = pose.yRot;
        zRot = pose.zRot;
    }

    public void copyFrom(ModelPart other) {
        x = other.x;
        y = other.y;
        z = other.z;
        xRot = other.xRot;
        yRot = other.yRot;
        zRot = other.zRot;
    }

    /** Moves the pose to this part's joint; a model pixel is a sixteenth of a block. */
    public void translateAndRotate(PoseStack pose) {
        pose.translate(x / 16.0F, y / 16.0F, z / 16.0F);
    }

    public void render(PoseStack pose, VertexConsumer buffer, int light, int overlay, int colour) {
        if (!visible) {
            return;
        }
        pose.pushPose();
        translateAndRotate(pose);
        float[] at = pose.translation();
        float red = (colour >> 16 & 0xFF) / 255.0F;
        float green = (colour >> 8 & 0xFF) / 255.0F;
        float blue = (colour & 0xFF) / 255.0F;
        float alpha = (colour >>> 24) / 255.0F;
        for (Cube cube : cubes) {
            for (int corner = 0; corner < 24; corner++) {
                // Each face's corners, walked in turn; only the count and the span matter here.
                float x = (corner & 1) == 0 ? cube.minX : cube.maxX;
                float y = (corner & 2) == 0 ? cube.minY : cube.maxY;
                float z = (corner & 4) == 0 ? cube.minZ : cube.maxZ;
                buffer.addVertex(at[0] + x / 16.0F, at[1] + y / 16.0F, at[2] + z / 16.0F)
                        .setUv(0.0F, 0.0F).setColor(red, green, blue, alpha).setLight(light);
            }
        }
        for (ModelPart child : children.values()) {
            child.render(pose, buffer, light, overlay, colour);
        }
        pose.popPose();
    }

    /** One box, from its low corner to its high corner, grown on every side. */
    public record Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
    }
}
