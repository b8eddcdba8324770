package com.evdetec.triage.body;

import com.evdetec.triage.Config;
import com.evdetec.triage.data.Milestones;
import com.evdetec.triage.item.ModItems;
import com.evdetec.triage.net.ShowBodyPayload;
import com.evdetec.triage.net.SyncTagPayload;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * Triage tags.
 *
 * <p>A tag is written on a patient by another player and broadcast, with the
 * patient's limb marks, to everyone tracking the patient.
 */
public final class Tags {

    private Tags() {}

    /**
     * This is measured in blocks and only checked when both players are in the same level.
     */
    private static final double REACH = 5.0;

    /**
     * Records compare every field, so a change to the tag, staleness, the downed flag or either
     * limb bitfield counts as a change worth sending.
     */
    private record Mark(@Nullable TriageTag tag, boolean stale, boolean downed, long marks, long worn) {
        /**
         * There is nothing to show: no tag, not downed, and no limb marks.
         */
        private boolean silent() {
            return tag == null && !downed && marks == 0L && worn == 0L;
        }

        @Nullable
        public TriageTag tag() {
            return tag;
        }
    }

    /** What was last sent for each patient, so we only send when it changes. */
    private static final Map<UUID, Mark> SENT = new HashMap<>();

    // ---- writing --------------------------------------------------------------

    /**
     * Tag {@code patient} as {@code author}. Needs a blank tag in your
     * inventory, which is spent. Creative is free.
     */
    public static boolean write(ServerPlayer author, ServerPlayer patient, TriageTag tag) {
        // A player can never tag themselves.
        if (!Config.values().tags || author == patient) return false;
        if (!Body.tracks(patient)) {
            Body.notify(author, Component.translatable("triage.msg.untracked_them"), ChatFormatting.GRAY, null);
            return false;
        }
        // The level check comes first because distanceTo compares coordinates only, across any
        // level.
        if (patient.level() != author.level() || author.distanceTo(patient) > REACH) {
            Body.notify(author, Component.translatable("triage.msg.too_far"), ChatFormatting.GRAY, null);
            return false;
        }
        // The tag is spent only after every other check passes, so a refused attempt costs no
        // item.
        if (!spend(author)) {
            Body.notify(author, Component.translatable("triage.msg.no_tags"), ChatFormatting.GRAY, null);
            return false;
        }

        BodyHealth body = Body.of(patient);
        body.writeTag(tag, author.getName().getString());

        Body.notify(author, Component.translatable("triage.msg.tagged", patient.getName(), tag.title()),
                ChatFormatting.GRAY, null);
        Body.notify(patient, Component.translatable("triage.msg.tagged_by", author.getName(), tag.title()),
                ChatFormatting.GRAY, SoundEvents.BOOK_PAGE_TURN);

        // A player sorting a casualty counts towards the author's milestones.
        Milestones.onSorted(author);

        // Sync sends the patient their own data, and refresh then broadcasts the tag to watchers.
        Body.sync(patient);
        refresh(patient);

        // Show the author the patient's chart.
        PacketDistributor.sendToPlayer(author,
                new ShowBodyPayload(patient.getId(), Body.seen(body, author == patient)));
        return true;
    }

    /** Remove the patient's tag. */
    public static boolean tearOff(ServerPlayer patient) {
        BodyHealth body = Body.of(patient);
        if (!body.tearOffTag()) return false;
        Body.notify(patient, Component.translatable("triage.msg.tag_torn"), ChatFormatting.GRAY, null);
        Body.sync(patient);
        refresh(patient);
        return true;
    }

    // ---- broadcasting ---------------------------------------------------------

    /** Push the current tag to everyone tracking {@code patient} - and themselves - if it changed. */
    public static void refresh(ServerPlayer patient) {
        Mark mark = markOf(patient);
        Mark was = SENT.get(patient.getUUID());
        // A record never equals null, so the first call for a patient always gets past this.
        if (mark.equals(was)) return;
        // This is recorded before the silent check, so a later change is compared against a silent
        // mark rather than treated as the first.
        SENT.put(patient.getUUID(), mark);
        // On first sight, a patient with nothing to show sends nothing.
        if (was == null && mark.silent()) return;

        PacketDistributor.sendToPlayersTrackingEntityAndSelf(patient, payload(patient, mark));
    }

    /** Resend regardless of what was last sent. */
    public static void resend(ServerPlayer patient) {
        // Once the record is dropped, a silent mark still sends nothing, because refresh treats it
        // as first sight.
        SENT.remove(patient.getUUID());
        refresh(patient);
    }

    /** Tell one viewer, unless there is nothing to show. */
    public static void sendTo(ServerPlayer viewer, ServerPlayer patient) {
        Mark mark = markOf(patient);
        if (mark.silent()) return;
        PacketDistributor.sendToPlayer(viewer, payload(patient, mark));
    }

    public static void forget(UUID patient) {
        // Without this, SENT keeps one entry for every patient ever seen.
        SENT.remove(patient);
    }

    private static Mark markOf(ServerPlayer patient) {
        BodyHealth body = Body.of(patient);
        int staleAt = Config.values().tagStaleSeconds * 20;
        Config.Values cfg = Config.values();
        // Downed is reported only while tags are enabled.
        return new Mark(body.tag(), body.tagStale(staleAt),
                body.downed() && cfg.tags,
                LimbMark.pack(LimbMark.of(body),
                        LimbMark.dressings(body, cfg.dressingCleanSeconds * 20),
                        LimbMark.straps(body, cfg.strapDeadSeconds * 20),
                        LimbMark.bleeds(body), LimbMark.dying(body), LimbMark.burns(body)),
                LimbMark.packWorn(LimbMark.splints(body), LimbMark.scars(body),
                        LimbMark.bones(body), LimbMark.face(body), LimbMark.blades(body)));
    }

    private static SyncTagPayload payload(ServerPlayer patient, Mark mark) {
        return new SyncTagPayload(patient.getId(), Optional.ofNullable(mark.tag()),
                mark.stale(), mark.downed(), mark.marks(), mark.worn());
    }

    // ---- the tag itself -------------------------------------------------------

    /** Take one blank tag out of the author's inventory. */
    private static boolean spend(ServerPlayer author) {
        // Creative skips the inventory entirely and always succeeds.
        if (author.isCreative()) return true;
        // Only the main inventory list is searched, and one item is taken from the first matching
        // stack.
        for (ItemStack stack : author.getInventory().items) {
            if (stack.is(ModItems.TRIAGE_TAG.get())) {
                stack.shrink(1);
                return true;
            }
        }
        return false;
    }
}
