/*
 * Checks that setting a server config entry through its spec handle and then calling Config.bake
 * turns the raw strings into item and tag matchers, with the default put back afterwards.
 */
package com.evdetec.triage;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evdetec.triage.med.MedicineKind;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

import org.junit.jupiter.api.Test;

class ConfigTest {

    @SuppressWarnings("unchecked")
    private static <T> ModConfigSpec.ConfigValue<T> handle(ModConfigSpec spec, String path) {
        // Looks the value up by its dotted path; the cast is unchecked, so T must match the
        // entry's real type.
        return (ModConfigSpec.ConfigValue<T>) spec.getValues().get(path);
    }

    @Test
    void bakedValuesFollowASetHandle() {
        ModConfigSpec.ConfigValue<List<? extends String>> bandages = handle(Config.SPEC, "medicine.bandages");
        try {
            // The entry that is no id is skipped; the item and the tag stay, in order.
            bandages.set(List.of("minecraft:paper", "Not An Id", "#minecraft:wool"));
            Config.bake();
            List<Config.ItemMatcher> matchers = Config.values().medicine(MedicineKind.BANDAGE);
            assertEquals(2, matchers.size());
            assertEquals("minecraft:paper", String.valueOf(matchers.get(0).item()));
            // The leading # marks a tag, so the second matcher holds a tag location without the #.
            assertEquals("minecraft:wool", matchers.get(1).tag().location().toString());
        } finally {
            // Config.values() is static, so it is restored and baked again for any later test in
            // the same JVM.
            bandages.set(bandages.getDefault());
            Config.bake();
        }
    }
}
