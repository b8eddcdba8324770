// Stand-in for Brigadier's FloatArgumentType: a float within [min, max].
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Only the two-bound factory exists here; Brigadier also offers floatArg() and floatArg(min),
 * which default to -Float.MAX_VALUE and Float.MAX_VALUE.
 */
public class FloatArgumentType implements ArgumentType<Float> {
    private final float minimum;
    private final float maximum;

    private FloatArgumentType(float minimum, float maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static FloatArgumentType floatArg(float min, float max) {
        return new FloatArgumentType(min, max);
    }

    public static float getFloat(CommandContext<?> context, String name) {
        return context.getArgument(name, Float.class);
    }

    @Override
    public Float parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        float value = reader.readFloat();
        if (value < minimum) {
            reader.setCursor(start);
            throw CommandSyntaxException.at("Float must not be less than " + minimum + ", found " + value, reader);
        }
        if (value > maximum) {
            reader.setCursor(start);
            throw CommandSyntaxException.at("Float must not be more than " + maximum + ", found " + value, reader);
        }
        return value;
    }
}
