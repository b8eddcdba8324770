package com.evdetec.triage.data;

import com.evdetec.triage.TriageMod;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * The advancement tree, earned as your body is worked.
 *
 * <p>Every grant is independent of every other, never an error: a missing advancement is
 * simply skipped.
 */
public final class Milestones {

    private static final String CRITERION = "unlocked";

    private Milestones() {}

    /**
     * Does nothing without a server or when the advancement is not registered. Each advancement
     * must have a criterion named CRITERION.
     */
    private static void award(ServerPlayer player, String path) {
        MinecraftServer server = player.level().getServer();
        if (server == null) return;
        AdvancementHolder holder = server.getAdvancements().get(TriageMod.id(path));
        if (holder != null) player.getAdvancements().award(holder, CRITERION);
    }

    /** Grants the root. Safe to call repeatedly. */
    public static void onJoin(ServerPlayer player) {
        award(player, "root");
    }

    public static void onBleedingStarted(ServerPlayer player) {
        // The root is granted here too, so a first wound is never earned without the root.
        award(player, "root");
        award(player, "first_wound");
    }

    public static void onInfected(ServerPlayer player) {
        award(player, "infected");
    }

    public static void onRevived(ServerPlayer healer) {
        award(healer, "saved");
    }

    public static void onSorted(ServerPlayer author) {
        award(author, "sorted");
    }

    public static void onFever(ServerPlayer player) {
        award(player, "fever");
    }

    public static void onAmputated(ServerPlayer healer, ServerPlayer patient) {
        // An amputation also earns the healer sawbones.
        award(healer, "sawbones");
        award(healer, "amputation");
        // A self-amputation grants the patient nothing twice.
        if (patient != healer) award(patient, "amputation");
    }

    public static void onFitted(ServerPlayer healer) {
        award(healer, "prosthetic");
    }

    /** Grants the tree's branches for a course of treatment applied. */
    public static void onTreated(ServerPlayer healer, String kindId, boolean onSomebodyElse) {
        // Unknown kinds earn no branch, but can still earn medic.
        switch (kindId) {
            case "bandage" -> award(healer, "field_dressing");
            case "splint" -> award(healer, "bone_setter");
            case "surgery" -> award(healer, "sawbones");
            default -> {}
        }
        // Medic is earned for any kind done on someone else.
        if (onSomebodyElse) award(healer, "medic");
    }
}
