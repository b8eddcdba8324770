/*
 * Round-trips a filled-in BodyHealth through its NBT CODEC and its network STREAM_CODEC and checks
 * that it comes back the same. Config.bake() runs once before any test. Sameness is judged by
 * encoding both bodies to NBT tags and comparing the tags.
 */
package com.evdetec.triage.body;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.evdetec.triage.Config;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BodyCodecTest {

    @BeforeAll
    static void bake() {
        Config.bake();
    }

    /** A body with something in each of its saved corners: parts, diseases, blood, mind. */
    private static BodyHealth worked() {
        BodyHealth body = new BodyHealth();
        body.part(BodyPart.LEFT_ARM).health = 3F;
        body.addBloodLoss(0.3F);
        body.catchDisease(Disease.FLU);
        body.addDiseaseTicks(Disease.FLU, 140);
        body.setBloodType(BloodType.values()[2]);
        body.setHeatStress(new HeatStress.State(40F, 12F, 100));
        body.setPainkillerTicks(60);
        return body;
    }

    private static Tag save(BodyHealth body) {
        // Encodes the body to an NBT tag and throws if encoding fails.
        return BodyHealth.CODEC.encodeStart(NbtOps.INSTANCE, body).getOrThrow();
    }

    @Test
    void aBodyComesBackEqualThroughTheSaveCodec() {
        Tag saved = save(worked());
        // The worked body must save differently from a fresh one, or a codec that dropped every
        // field would still pass the round trip.
        assertNotEquals(save(new BodyHealth()), saved);
        BodyHealth loaded = BodyHealth.CODEC.parse(NbtOps.INSTANCE, saved).getOrThrow();
        // Saving the loaded body must give an identical tag; the field checks after it confirm
        // that actual values survived, not just the structure.
        assertEquals(saved, save(loaded));
        assertEquals(3F, loaded.part(BodyPart.LEFT_ARM).health);
        assertEquals(140, loaded.diseaseTicks(Disease.FLU));
        assertEquals(new HeatStress.State(40F, 12F, 100), loaded.heatStress());
    }

    @Test
    void aBodyComesBackEqualThroughTheStreamCodec() {
        BodyHealth body = worked();
        ByteBuf buf = Unpooled.buffer();
        BodyHealth.STREAM_CODEC.encode(buf, body);
        BodyHealth received = BodyHealth.STREAM_CODEC.decode(buf);
        // No bytes may remain after decoding, which shows the decoder read exactly what the
        // encoder wrote.
        assertEquals(0, buf.readableBytes());
        assertEquals(save(body), save(received));
    }
}
