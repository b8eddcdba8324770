/*
 * Sends a body through a packet buffer as a compound tag produced by the body codec, and parses
 * such a tag back into a body. Encode and parse errors are logged.
 */
package com.evdetec.triage.net;

import com.evdetec.triage.TriageMod;
import com.evdetec.triage.body.BodyHealth;
import com.mojang.serialization.Codec;

import net.minecraft.class_2487;
import net.minecraft.class_2509;
import net.minecraft.class_2520;
import net.minecraft.class_2540;

/**
 * Writing a body to a packet buffer and reading it back.
 */
public final class Buffers {

    private Buffers() {}

    public static void writeBody(class_2540 buf, BodyHealth body) {
        buf.method_10794(write(BodyHealth.CODEC, body));
    }

    public static BodyHealth readBody(class_2540 buf) {
        class_2487 tag = buf.method_10798();
        // A missing tag, and a parse that yields nothing, both fall back to a new default body.
        if (tag == null) return new BodyHealth();
        return BodyHealth.CODEC
                .parse(class_2509.field_11560, tag)
                .resultOrPartial(TriageMod.LOGGER::error)
                .orElseGet(BodyHealth::new);
    }

    // ---- shared codec bridge -------------------------------------------------

    private static <T> class_2487 write(Codec<T> codec, T value) {
        class_2520 tag = codec.encodeStart(class_2509.field_11560, value)
                .resultOrPartial(TriageMod.LOGGER::error)
                .orElseGet(class_2487::new);
        // An encode failure or a result that is not a compound becomes an empty compound, so
        // writeBody always has a compound to write.
        return tag instanceof class_2487 compound ? compound : new class_2487();
    }
}
