/*
 * Produces random hallucinations while the local player has untreated schizophrenia. The client
 * must call tick once per client tick. Each tick, a roll decides whether a hallucination fires. If
 * one does, it is one of four kinds: a sound, a grey chat line, text flashed on screen, or a chat
 * line made to look like another online player said it. The flashed text is the only state kept
 * between ticks: the text, a tick countdown and a position. The renderer reads these through the
 * getters, and forget clears them.
 */
package com.evdetec.triage.client;

import com.evdetec.triage.Config;
import com.evdetec.triage.ModSounds;
import com.evdetec.triage.body.BodyHealth;
import com.evdetec.triage.body.Disease;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side hallucinations for unmedicated schizophrenia: stray sounds, voice lines in chat,
 * text flashed on screen and lines that seem to come from other players.
 */
public final class Whispers {
    /**
     * LINES and SAID are how many numbered translation keys exist, triage.voice.1 to 40 and
     * triage.said.1 to 24; SCREEN_TICKS is how long flashed text lasts.
     */
    private static final int LINES = 40;
    private static final int SAID = 24;
    private static final int SCREEN_TICKS = 70;

    @Nullable private static Component onScreen;
    private static int screenLeft;
    private static float screenX;
    private static float screenY;

    private Whispers() {
    }

    @Nullable
    public static Component screenText() {
        return onScreen;
    }

    public static float screenAlpha() {
        if (onScreen == null) return 0;
        // left runs from 1 down to 0 as the countdown drains.
        float left = screenLeft / (float) SCREEN_TICKS;
        // Fades in over the first sixth of the time and out over the last third; e.g. at 70 ticks
        // left the alpha is min(3, 0) = 0, at 60 it is about 0.86, in the middle it clamps to 1,
        // and at 10 it is 3·(10/70) ≈ 0.43.
        return Mth.clamp(Math.min(left * 3, (1 - left) * 6), 0, 1);
    }

    public static float screenX() {
        return screenX;
    }

    public static float screenY() {
        return screenY;
    }
    public static void tick(Minecraft minecraft) {
        // The countdown runs before the world checks, so flashed text still expires with no player
        // or level; when it reaches zero the text is dropped and the alpha becomes 0.
        if (screenLeft > 0 && --screenLeft <= 0) onScreen = null;
        if (minecraft.player == null || minecraft.level == null) return;

        BodyHealth body = ClientBody.get();
        if (!body.has(Disease.SCHIZOPHRENIA) || body.medicated()) return;

        int seconds = Config.values().whisperSeconds;
        // Zero or negative turns hallucinations off and keeps the division below from dividing by
        // zero.
        if (seconds <= 0) return;
        // A per-tick chance that averages one event every `seconds` seconds at 20 ticks a second;
        // e.g. 30 gives 1/600, and rebounding doubles it to 1/300.
        float chance = 1 / (seconds * 20f) * (body.rebounding() ? 2 : 1);
        RandomSource rng = minecraft.player.getRandom();
        if (rng.nextFloat() >= chance) return;

        // Each of the four kinds is equally likely.
        switch (rng.nextInt(4)) {
            case 0 -> noise(minecraft, rng);
            case 1 -> line(minecraft, rng);
            case 2 -> onScreen(minecraft, rng);
            default -> saidBySomebody(minecraft, rng);
        }
    }

    /** A door, gravel, a cave, a villager or breathing - or, more often, the whisper sound. */
    private static void noise(Minecraft minecraft, RandomSource rng) {
        // 4 in 10 noises are the whisper sound, at pitch 0.92–1.08 and volume 0.55–0.8; the rest
        // pick one of five ambient sounds at pitch 0.7–1.3 and the quieter volume of 0.25–0.55.
        if (rng.nextInt(10) < 4) {
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(ModSounds.WHISPER.get(),
                    0.92f + rng.nextFloat() * 0.16f, 0.55f + rng.nextFloat() * 0.25f));
            return;
        }
        SoundEvent sound = switch (rng.nextInt(5)) {
            case 0 -> SoundEvents.WOODEN_DOOR_OPEN;
            case 1 -> SoundEvents.GRAVEL_STEP;
            // The cave ambience is held as a holder, so its value is taken.
            case 2 -> SoundEvents.AMBIENT_CAVE.value();
            case 3 -> SoundEvents.VILLAGER_AMBIENT;
            default -> SoundEvents.PLAYER_BREATH;
        };
        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(sound,
                0.7f + rng.nextFloat() * 0.6f, 0.25f + rng.nextFloat() * 0.3f));
    }

    /** A random voice line in chat, dark grey and italic. */
    private static void line(Minecraft minecraft, RandomSource rng) {
        // 1 + nextInt(LINES) picks a key from triage.voice.1 to triage.voice.40.
        minecraft.gui.getChat().addMessage(Component.translatable("triage.voice." + (1 + rng.nextInt(LINES)))
                .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
    }

    /** The line, flashed once near the middle of the screen. */
    private static void onScreen(Minecraft minecraft, RandomSource rng) {
        onScreen = Component.translatable("triage.voice." + (1 + rng.nextInt(LINES)));
        screenLeft = SCREEN_TICKS;
        // x lands in 0.3–0.7 and y in 0.295–0.545, both near the middle.
        screenX = 0.5f + (rng.nextFloat() - 0.5f) * 0.4f;
        screenY = 0.42f + (rng.nextFloat() - 0.5f) * 0.25f;
    }

    /** A line seemingly said by another online player; falls back to a plain voice line when alone. */
    private static void saidBySomebody(Minecraft minecraft, RandomSource rng) {
        if (minecraft.getConnection() == null || minecraft.player == null) return;
        // The local player is filtered out by profile id, so it never appears to speak to itself.
        List<PlayerInfo> online = minecraft.getConnection().getOnlinePlayers().stream()
                .filter(info -> !info.getProfile().getId().equals(minecraft.player.getUUID())).toList();
        if (online.isEmpty()) {
            line(minecraft, rng);
            return;
        }
        PlayerInfo who = online.get(rng.nextInt(online.size()));
        // The tab-list display name is used when set, so custom names match what the player sees;
        // otherwise the profile name is used.
        Component name = who.getTabListDisplayName() != null ? who.getTabListDisplayName()
                : Component.literal(who.getProfile().getName());
        saidBy(minecraft, name);
    }

    /** <name> line - in the regular chat format, so it reads like that player said it. */
    public static void saidBy(Minecraft minecraft, Component name) {
        if (minecraft.player == null) return;
        int line = 1 + minecraft.player.getRandom().nextInt(SAID);
        // chat.type.text is the game's own "<name> message" chat format.
        minecraft.gui.getChat().addMessage(Component.translatable("chat.type.text", name,
                Component.translatable("triage.said." + line)));
    }

    /**
     * Clears only the text and countdown; the stale position is harmless because the alpha is 0
     * while there is no text.
     */
    public static void forget() {
        onScreen = null;
        screenLeft = 0;
    }
}
