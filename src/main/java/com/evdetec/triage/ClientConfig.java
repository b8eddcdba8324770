/*
 * Holds the client-side options in a NeoForge config spec and mirrors each one into a plain public
 * static field, so drawing code reads fields instead of querying the spec. The static block builds
 * the spec once, in look, symptoms and hud sections. bake copies the stored values into the fields
 * and has to run once the file is loaded or reloaded; until then the fields keep their declared
 * defaults. The setters change a field and its spec value together, and the two HUD setters also
 * write the file.
 */
package com.evdetec.triage;

import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Client-side preferences: the look of the chart, the symptom effects and the
 * HUD overlay.
 */
public final class ClientConfig {
    /**
     * Built once in the static block below, then registered by TriageMod as the CLIENT config.
     */
    public static final ModConfigSpec SPEC;

    /**
     * Handles into the spec, one per option; bake reads them and the setters write them, while the
     * rest of the mod reads the public fields instead.
     */
    private static final ModConfigSpec.BooleanValue DARK;
    private static final ModConfigSpec.BooleanValue SYMPTOMS;
    private static final ModConfigSpec.DoubleValue SYMPTOM_STRENGTH;
    private static final ModConfigSpec.BooleanValue SWAY;
    private static final ModConfigSpec.EnumValue<HudPosition> HUD_POSITION;
    private static final ModConfigSpec.BooleanValue VANILLA_HEARTS;

    /**
     * Values used before bake runs; each one matches the default given to its define call.
     */
    public static boolean dark = true;
    public static boolean symptoms = true;
    public static float symptomStrength = 1f;
    public static boolean sway = true;
    public static HudPosition hudPosition = HudPosition.TOP_LEFT;

    /** Whether to keep drawing vanilla's hearts. */
    public static boolean showVanillaHearts = true;

    /**
     * Corner for the body overlay. The right and bottom flags choose which edge each coordinate is
     * measured from, and HIDDEN carries the same flags as TOP_LEFT, so x and y still give the
     * top-left corner for it.
     */
    public enum HudPosition {
        TOP_LEFT("top_left", false, false),
        TOP_RIGHT("top_right", true, false),
        BOTTOM_LEFT("bottom_left", false, true),
        BOTTOM_RIGHT("bottom_right", true, true),
        HIDDEN("hidden", false, false);

        private final String id;
        private final boolean right;
        private final boolean bottom;

        HudPosition(String id, boolean right, boolean bottom) {
            this.id = id;
            this.right = right;
            this.bottom = bottom;
        }

        public Component title() {
            // The lang key is built from the id, so BOTTOM_RIGHT gives
            // triage.hud.position.bottom_right.
            return Component.translatable("triage.hud.position." + id);
        }

        public int x(int screenWidth, int width) {
            // A right-hand box sits 6 pixels in from the right edge: a 100-wide box on a 320-wide
            // screen gets 320 - 100 - 6 = 214, and a box wider than the screen is clamped to 0.
            return right ? Math.max(0, screenWidth - width - 6) : 6;
        }

        public int y(int screenHeight, int height) {
            // A bottom box leaves 36 pixels below it rather than 6, and never goes above y = 6: a
            // 40-tall box on a 240-tall screen gets 240 - 40 - 36 = 164.
            return bottom ? Math.max(6, screenHeight - height - 36) : 6;
        }

        public boolean bottom() {
            return bottom;
        }
    }

    static {
        // Each push opens a named section and needs its matching pop before the next one starts;
        // comment and translation apply to the next define or push.
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        b.comment(
                        "What the mod's screens look like. Nothing here changes the game.",
                        "",
                        "The chart is a printed casualty card either way - the same rules, the",
                        "same boxes, the same one accent. This only decides which paper it is",
                        "printed on: pale ink on dark card, or dark ink on a cream sheet.",
                        "",
                        "There is a switch beside the question mark on the chart, so this is",
                        "only here for packs that want to set it and for anybody who would",
                        "rather edit a file than click.")
                .translation("triage.configuration.look")
                .push("look");
        DARK = b.comment("Dark card and pale ink. Off is the cream sheet.")
                .translation("triage.configuration.look.dark")
                .define("dark", true);
        b.pop();

        b.comment(
                        "What being in a bad way looks like from inside it.",
                        "",
                        "The mod used to say all of this with vanilla potion effects: a bottle",
                        "of blindness for losing blood, nausea for a rattled head. Those are",
                        "blunt, they stack badly with everything else a pack is doing, and they",
                        "put icons in the corner for things that are not potions.",
                        "",
                        "What is drawn instead is the thing itself - the edges closing in as",
                        "volume goes, the grey that comes before somebody drops, a pulse in the",
                        "corners of the eyes, a head that will not quite hold still. None of it",
                        "changes what happens to the body. It changes what the body can see.")
                .translation("triage.configuration.symptoms")
                .push("symptoms");
        // Gets no comment line of its own, so in the file it sits under the section comment above.
        SYMPTOMS = b.translation("triage.configuration.symptoms.symptoms")
                .define("symptoms", true);
        // The spec keeps this value between 0 and 1, and bake narrows it to a float.
        SYMPTOM_STRENGTH = b.comment("How strong all of it is. Zero is the same as off.")
                .translation("triage.configuration.symptoms.strength")
                .defineInRange("strength", 1.0, 0.0, 1.0);
        SWAY = b.comment(
                        "Whether a head that has been hit, or one that is running out of",
                        "blood, moves the camera as well as the picture. Separate because this",
                        "is the half that can make people ill, and nobody should have to give",
                        "up the rest of it to turn this off.")
                .translation("triage.configuration.symptoms.sway")
                .define("sway", true);
        b.pop();

        b.translation("triage.hud.options").push("hud");
        // Stored under the enum constant's name, so the file holds values such as TOP_LEFT or
        // HIDDEN.
        HUD_POSITION = b.comment("Position of the Triage body overlay, or HIDDEN.")
                .translation("triage.hud.position")
                .defineEnum("position", HudPosition.TOP_LEFT);
        VANILLA_HEARTS = b.comment("Show the vanilla player hearts.")
                .translation("triage.hud.vanilla_hearts")
                .define("showVanillaHearts", true);
        b.pop();
        SPEC = b.build();
    }

    private ClientConfig() {
    }

    public static void bake() {
        // Copies every stored value into its field. TriageMod calls this on both the load and the
        // reload event for this spec.
        dark = DARK.get();
        symptoms = SYMPTOMS.get();
        symptomStrength = SYMPTOM_STRENGTH.get().floatValue();
        sway = SWAY.get();
        hudPosition = HUD_POSITION.get();
        showVanillaHearts = VANILLA_HEARTS.get();
    }

    /**
     * The field changes at once, so the overlay moves on the next frame; the spec value and the
     * saved file keep the choice across restarts.
     */
    public static void setHudPosition(HudPosition value) {
        hudPosition = value;
        HUD_POSITION.set(value);
        SPEC.save();
    }

    /**
     * Same order as setHudPosition: field, then spec value, then file.
     */
    public static void setShowVanillaHearts(boolean value) {
        showVanillaHearts = value;
        VANILLA_HEARTS.set(value);
        SPEC.save();
    }

    /**
     * Flip the tone in place. The in-memory value is always applied; writing it
     * to the config value is attempted and skipped quietly if that is not possible.
     */
    public static void setDark(boolean value) {
        // Set before the attempt, so the new tone applies even if the spec value cannot take it.
        dark = value;

        // Unlike the HUD setters, this never calls SPEC.save().
        try {
            DARK.set(value);
        } catch (IllegalStateException ignore) {
            /* No config file right now; the in-memory value above is what counts. */
        }
    }
}
