/*
 * Draws a model part tinted by a packed ARGB colour. The first overload takes a buffer from the
 * source, using one of two render types for the texture chosen by the translucent flag, then hands
 * off to the second. The second splits the colour into 0..1 channel floats and passes them with
 * the light value to the part's draw call.
 */
package com.evdetec.triage.client;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_630;

/**
 * Rendering a model part multiplied by a colour.
 */
public final class Tint {

    private Tint() {}

    public static void render(
            class_630 part,
            class_4587 stack,
            class_4597 source,
            class_2960 texture,
            boolean translucent,
            int light,
            int argb) {
        class_4588 buffer =
                source.getBuffer(translucent ? class_1921.method_23580(texture) : class_1921.method_23572(texture));
        render(part, stack, buffer, light, argb);
    }

    public static void render(class_630 part, class_4587 stack, class_4588 buffer, int light, int argb) {
        // Red comes from bits 16–23, green from 8–15, blue from 0–7 and alpha from 24–31, each
        // masked to 0..255 and divided by 255; for example 0x80FF0000 gives red 1.0, green 0, blue
        // 0, alpha about 0.502.
        part.method_22699(
                stack,
                buffer,
                light,
                class_4608.field_21444,
                ((argb >> 16) & 0xFF) / 255f,
                ((argb >> 8) & 0xFF) / 255f,
                (argb & 0xFF) / 255f,
                ((argb >>> 24) & 0xFF) / 255f);
    }
}
