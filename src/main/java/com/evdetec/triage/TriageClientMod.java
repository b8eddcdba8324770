/*
 * Client-only entry point that gives the mod's entry in the mods list a config button, which opens
 * NeoForge's generic screen built from the registered specs.
 */
package com.evdetec.triage;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = TriageMod.MODID, dist = Dist.CLIENT)
public final class TriageClientMod {
    public TriageClientMod(ModContainer container) {
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }
}
