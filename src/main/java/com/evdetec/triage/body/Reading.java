/*
 * Stores one vital-sign sample and converts it to and from serialized form through a codec.
 */
package com.evdetec.triage.body;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/** One vital-sign sample — "pulse 130, 12s ago": what was measured, its value, when
 *  and by whom. */
public record Reading(int kind, int value, long at, String by) {

    /**
     * The four kind codes; the codec reads any int for kind without checking it against these.
     */
    public static final int PULSE = 0;
    public static final int TEMP = 1;
    public static final int BREATH = 2;
    public static final int PAIN = 3;

    /**
     * When a record has no by field it decodes to an empty string.
     */
    public static final Codec<Reading> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("kind").forGetter(Reading::kind),
            Codec.INT.fieldOf("value").forGetter(Reading::value),
            Codec.LONG.fieldOf("at").forGetter(Reading::at),
            Codec.STRING.optionalFieldOf("by", "").forGetter(Reading::by)
    ).apply(i, Reading::new));

    public long secondsBefore(long now) {
        // For example, now 300 and at 60 gives 240 / 20 = 12; an at after now is clamped to 0, and
        // integer division drops any remainder.
        return Math.max(0, now - at) / 20;
    }
}
