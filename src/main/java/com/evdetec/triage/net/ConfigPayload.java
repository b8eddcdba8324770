/*
 * Wraps the config values so they can be sent as a custom payload. The codec hands both directions
 * to Config.encode and Config.decode, so those two must read and write the same fields in the same
 * order. TYPE is what method_56479 returns.
 */
package com.evdetec.triage.net;

import com.evdetec.triage.Config;
import com.evdetec.triage.TriageMod;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Carries the config values over the network.
 */
public record ConfigPayload(
        Config.Values values
) implements class_8710 {

    public static final class_8710.class_9154<ConfigPayload> TYPE
            = new class_8710.class_9154<>(TriageMod.id("config"));

    public static final class_9139<class_2540, ConfigPayload> STREAM_CODEC = class_9139.method_56437(
            (buf, p) -> Config.encode(buf, p.values()),
            buf -> new ConfigPayload(Config.decode(buf))
    );

    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
