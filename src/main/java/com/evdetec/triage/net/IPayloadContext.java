/*
 * Exposes the player for a payload; one method, so a lambda fits.
 */
package com.evdetec.triage.net;

import net.minecraft.class_1657;

@FunctionalInterface
public interface IPayloadContext {
    class_1657 player();
}
