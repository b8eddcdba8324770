// Stand-in for Mojang's PoseStack: only what the triage mod calls.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Quaternionf;

/** A stack of poses. Only the translation is kept; rotations are accepted and not tracked. */
public class PoseStack {

    private final Deque<float[]> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new float[3]);
    }

    public void pushPose() {
        poses.push(poses.peek().clone());
    }

    public void popPose() {
        if (poses.size() <= 1) {
            throw new IllegalStateException("popPose without a matching pushPose");
        }
        poses.pop();
    }

    public void translate(float x, float y, float z) {
        float[] top = poses.peek();
        top[0] += x;
        top[1] += y;
        top[2] += z;
    }

    public void mulPose(Quaternionf rotation) {
    }

    /** Where the top pose has moved the origin to. */
    public float[] translation() {
        return poses.peek().clone();
    }
}
