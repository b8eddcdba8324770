// Stand-in for Mojang's VertexConsumer: only what the triage mod calls.
package com.mojang.blaze3d.vertex;

/** Receives the vertices of what is drawn. */
public interface VertexConsumer {

    VertexConsumer addVertex(float x, float y, float z);

    VertexConsumer setUv(float u, float v);

    VertexConsumer setColor(float red, float green, float blue, float alpha);

    VertexConsumer setLight(int packedLight);
}
