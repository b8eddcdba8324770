/*
 * Holds the client's static copy of its own body, plus a counter for the give-up key. Network
 * handlers either replace that copy or open and refresh the treatment, aid, film and body screens.
 * Display helpers read the copy to hide or distort what the player sees: a concussion masks
 * numbers and coarsens ratios, and untreated schizophrenia swaps two part names. Calling reset
 * restores an empty body and clears the give-up state.
 */
package com.evdetec.triage.client;

import com.evdetec.triage.Config;
import com.evdetec.triage.body.BodyHealth;
import com.evdetec.triage.body.BodyPart;
import com.evdetec.triage.body.Disease;
import com.evdetec.triage.body.PartState;
import com.evdetec.triage.client.screen.AidScreen;
import com.evdetec.triage.client.screen.BodyScreen;
import com.evdetec.triage.client.screen.FilmScreen;
import com.evdetec.triage.client.screen.TreatmentScreen;
import com.evdetec.triage.net.GiveUpPayload;
import com.evdetec.triage.net.OpenAidPayload;
import com.evdetec.triage.net.OpenTreatmentPayload;
import com.evdetec.triage.net.ShowBodyPayload;
import com.evdetec.triage.net.ShowFilmPayload;
import com.evdetec.triage.net.SyncBodyPayload;
import com.evdetec.triage.net.UpdatePatientPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;

/** The client's copy of the body. */
public final class ClientBody {
    /** How long the give-up key must be held, in ticks. */
    public static final int GIVE_UP_TICKS = 40;

    /**
     * Replaced as a whole on each sync, never changed in place, and swapped for a fresh body on
     * reset.
     */
    private static BodyHealth body = new BodyHealth();

    /**
     * Counts consecutive ticks the key has been held while downed, and records whether the request
     * was already sent during this downed spell.
     */
    private static int giveUpHeld;
    private static boolean gaveUp;

    private ClientBody() {}

    public static BodyHealth get() {
        return body;
    }

    /**
     * What the charts show: in realistic mode the body as seen, otherwise the
     * body itself.
     */
    public static BodyHealth charted() {
        BodyHealth own = get();
        // In realistic mode the player's own charts show the seen version of the body.
        return Config.values().realistic ? own.asSeen(true) : own;
    }

    /** Whether a concussion hides the exact readouts. */
    public static boolean concussed() {
        return body.has(Disease.CONCUSSION);
    }

    /**
     * What a part calls itself now.
     *
     * <p>While disorganised, two part names are swapped, the pair changing
     * every nine seconds.
     */
    public static Component shownTitle(BodyPart part) {
        if (!disorganised()) {
            return part.title();
        }
        // The window index goes up by one every 9000 ms. Both picks are reduced with floorMod, so
        // they stay within 0 to count−1; for example, with a count of 7 and window 1, first is 31
        // mod 7 = 3 and second is 20 mod 7 = 6.
        long window = System.currentTimeMillis() / 9000L;
        int count = BodyPart.VALUES.length;
        int first = Math.floorMod(window * 31L, count);
        int second = Math.floorMod(window * 17L + 3L, count);
        // When both picks land on the same part, nothing is swapped during that window.
        if (first == second) {
            return part.title();
        }
        // The swap goes both ways: each part in the pair shows the other's title, and every other
        // part keeps its own.
        if (part.ordinal() == first) {
            return BodyPart.VALUES[second].title();
        }
        if (part.ordinal() == second) {
            return BodyPart.VALUES[first].title();
        }
        return part.title();
    }

    private static boolean disorganised() {
        return Config.values().schizophrenia
                && body.has(Disease.SCHIZOPHRENIA)
                && !body.medicated();
    }

    public static Component readout(PartState state, String separator) {
        // The separator is kept so the masked text has the same shape as a real readout.
        if (concussed()) {
            return Component.literal("?" + separator + "?");
        }
        // Both values are rounded to whole numbers; health 7.6 and max 20 with "/" gives "8/20".
        return Component.literal("%.0f%s%.0f".formatted(state.health, separator, state.max));
    }

    public static Component bloodReadout(BodyHealth of) {
        // Shows the share of blood left; a loss of 0.3 reads "70%".
        return concussed()
                ? Component.literal("?%")
                : Component.literal(Math.round((1 - of.bloodLoss()) * 100f) + "%");
    }

    public static float shownRatio(PartState state) {
        return blur(state.ratio());
    }

    public static float shownBlood(BodyHealth of) {
        return blur(1 - of.bloodLoss());
    }

    /**
     * While concussed, a ratio is rounded to one of three bands.
     *
     * <p>{@code 0f} stays {@code 0f}.
     */
    private static float blur(float ratio) {
        // A ratio of zero or below stays as it is, so an empty bar still looks empty even while
        // concussed.
        if (!concussed() || ratio <= 0) {
            return ratio;
        }
        // Ratios fall into three bands: 0.1 shows as 0.2, 0.4 as 0.5, and 0.9 as 0.82.
        if (ratio < 0.34f) {
            return 0.2f;
        }
        if (ratio < 0.67f) {
            return 0.5f;
        }
        return 0.82f;
    }

    public static void accept(SyncBodyPayload payload) {
        body = payload.body();
    }

    public static void openTreatment(OpenTreatmentPayload payload) {
        Minecraft.getInstance()
                .setScreen(new TreatmentScreen(payload.kind(), payload.patientId(), payload.body()));
    }

    public static void updatePatient(UpdatePatientPayload payload) {
        TreatmentScreen.updatePatient(payload.body());
        AidScreen.updatePatient(payload.body());
    }

    public static void openAid(OpenAidPayload payload) {
        Minecraft.getInstance()
                .setScreen(
                        new AidScreen(
                                payload.kind(),
                                payload.patientId(),
                                payload.body(),
                                payload.part().orElse(null)));
    }

    public static void showFilm(ShowFilmPayload payload) {
        Minecraft.getInstance().setScreen(new FilmScreen(payload.patientId(), payload.body()));
    }

    public static void showBody(ShowBodyPayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        // A body screen already open on this patient is updated in place rather than reopened.
        if (minecraft.screen instanceof BodyScreen open
                && open.showing(payload.patientId())) {
            /* A screen already open on the same patient is updated in place. */
            open.update(payload.body());
            return;
        }
        // The title falls back to a generic translated name when there is no level or the entity
        // is not a player.
        Component name = minecraft.level != null
                        && minecraft.level.getEntity(payload.patientId()) instanceof Player player
                ? player.getName()
                : Component.translatable("triage.screen.them");
        minecraft.setScreen(new BodyScreen(payload.patientId(), name, payload.body()));
    }

    public static void interruptTreatment() {
        TreatmentScreen.interruptCurrent();
        AidScreen.interruptCurrent();
    }

    public static int giveUpHeld() {
        return giveUpHeld;
    }

    /**
     * Counts how long the key has been held while downed, and asks the server
     * once when it reaches {@link #GIVE_UP_TICKS}.
     */
    public static void tickGiveUp(boolean held) {
        // Leaving the downed state clears both the count and the flag, so a later downing starts
        // fresh.
        if (!body.downed()) {
            giveUpHeld = 0;
            gaveUp = false;
            return;
        }
        // Letting go of the key resets the count, so forty consecutive held ticks are needed,
        // which is two seconds at the usual 20 ticks a second.
        giveUpHeld = held ? giveUpHeld + 1 : 0;
        if (giveUpHeld >= GIVE_UP_TICKS && !gaveUp) {
            // The flag is set before sending, so holding past the threshold does not send a
            // request every tick.
            gaveUp = true;
            PacketDistributor.sendToServer(new GiveUpPayload());
        }
    }

    public static void reset() {
        body = new BodyHealth();
        giveUpHeld = 0;
        gaveUp = false;
    }
}
