package com.evdetec.triage.body;

import com.evdetec.triage.Config;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;

/**
 * Blood clots in the limbs and the embolisms they can turn into.
 *
 * <p>A clot forms in a limb of a player who has stayed still long enough while
 * at risk (tourniquet, splint, broken bone, blood loss, being down). Moving
 * about can break it loose, and a loose clot becomes an embolism that keeps
 * damaging the thorax until a thinner clears it.
 */
public final class Clots {

    /**
     * Not read anywhere in this class.
     */
    public static final int LINES = 3;

    private Clots() {}

    /**
     * Called every interval ticks; interval is how many ticks this pass covers and scales both the
     * stillness count and every chance.
     */
    public static void tick(ServerPlayer player, BodyHealth body, Config.Values v, int interval) {
        if (!v.clots) return;

        boolean still = still(player, body);
        // Ticks of banked stillness a limb needs before a clot can form, e.g. 30 seconds gives
        // 600. The floor of 1 keeps a zero or negative setting from letting clots form with no
        // stillness at all.
        int needed = Math.max(1, v.clotStillSeconds * 20);

        // Keeping still banks clotting time; moving drains it twice as fast.
        body.tickStillness(still ? interval : -interval * 2, needed * 2);

        for (BodyPart part : BodyPart.VALUES) {
            PartState ps = body.part(part);

            // Clots already present are ticked in any part, limb or not, so they can dissolve or
            // break loose wherever they sit.
            if (ps.clotted()) {
                sitting(player, body, ps, part, v, interval, still);
                continue;
            }
            // New clots only form in limbs.
            if (!part.limb()) continue;
            forming(player, body, ps, part, v, interval, still, needed);
        }
    }

    /** Still enough to let anything form. */
    private static boolean still(ServerPlayer player, BodyHealth body) {
        float walked = player.walkDist;
        // The distance walked since the last call. Storing the reading straight away means each
        // call measures only its own interval, so this must run exactly once per pass.
        float step = walked - body.walked;
        body.walked = walked;
        // Floored or under always counts as still.
        return body.floored() || body.under() || step < 0.35F;
    }

    private static void forming(ServerPlayer player, BodyHealth body, PartState ps, BodyPart part,
            Config.Values v, int interval, boolean still, int needed) {
        // A lost part never clots, and none forms until enough stillness is banked.
        if (ps.gone() || body.stillness() < needed) return;

        // Only a limb under strain or a body in poor shape is at risk.
        boolean atRisk = ps.tourniquet || ps.splinted() || ps.fractured() || ps.cracked
                || body.bloodLoss() >= 0.05F || body.floored() || body.under();
        if (!atRisk) return;

        // The chance is per second, scaled to the interval. Multipliers stack: a tourniquet on a
        // splinted, fractured leg is 4 × 2.5 × 2 = 20 times the base. Past 1.0 the clot always
        // forms.
        float chance = v.clotChance * (interval / 20.0F);
        if (ps.tourniquet) chance *= 4.0F;
        if (ps.splinted()) chance *= 2.5F;
        if (ps.fractured() || ps.cracked) chance *= 2.0F;
        chance *= 1.0F + body.bloodLoss();
        // Legs clot far more readily than arms.
        if (!part.isLeg()) chance *= 0.35F;
        // And exercise, of course, is enough to stop most of it.
        if (!still) chance *= 0.1F;
        if (player.getRandom().nextFloat() >= chance) return;

        ps.clot = true;
        // Restarts the dissolve timer that sitting() counts against.
        ps.clotTicks = 0;
        body.setDirty(true);

        Reactions.say(player, "clot");
        Body.notify(player, Component.translatable("triage.msg.clot", part.title()),
                ChatFormatting.DARK_PURPLE, null);
    }

    private static void sitting(ServerPlayer player, BodyHealth body, PartState ps, BodyPart part,
            Config.Values v, int interval, boolean still) {
        ps.clotTicks += interval;

        // Losing the part takes its clot with it, with no embolism.
        if (ps.gone()) { ps.clearClot(); body.setDirty(true); return; }

        // The body dissolves these in time.
        if (v.clotClearSeconds > 0 && ps.clotTicks >= v.clotClearSeconds * 20) {
            ps.clearClot();
            body.setDirty(true);
            Body.notify(player, Component.translatable("triage.msg.clot_gone", part.title()),
                    ChatFormatting.GREEN, null);
            return;
        }

        // Only moving can dislodge what has formed.
        if (still) return;

        // Per second like forming(); sprinting triples it.
        float chance = v.embolismChance * (interval / 20.0F);
        if (player.isSprinting()) chance *= 3.0F;
        if (player.getRandom().nextFloat() >= chance) return;

        breaks(player, body, ps, part, v);
    }

    /**
     * The clot has broken loose and may lodge as an embolism.
     */
    private static void breaks(ServerPlayer player, BodyHealth body, PartState ps, BodyPart part,
            Config.Values v) {
        // The clot leaves the limb whether or not an embolism lodges. When catchDisease returns
        // false, it goes with no message.
        ps.clearClot();
        body.setDirty(true);

        if (body.catchDisease(Disease.EMBOLISM) == false) return;

        Reactions.say(player, "embolism");
        Body.notify(player, Component.translatable("triage.msg.embolism", part.title()),
                ChatFormatting.DARK_RED, SoundEvents.PLAYER_BIG_FALL);
    }

    /** The lodged clot damages the thorax. */
    public static void embolism(ServerPlayer player, BodyHealth body, Config.Values v) {
        // Damage is applied once per call, with no scaling by interval.
        if (body.has(Disease.EMBOLISM) == false) return;
        Injuries.apply(player, body, BodyPart.THORAX, v.embolismDamage, false);
    }

    /**
     * A blood thinner: cures an embolism and clears clots, or with a poor-quality
     * dose only sets the clots back.
     *
     * @return true if anything was treated
     */
    public static boolean thin(ServerPlayer healer, ServerPlayer patient, BodyHealth body, Config.Values v, float quality) {
        boolean any = false;

        if (body.has(Disease.EMBOLISM)) {
            body.cure(Disease.EMBOLISM);
            body.setDirty(true);
            Body.notify(healer, Component.translatable("triage.msg.embolism_cleared", patient.getName()),
                    ChatFormatting.GREEN, SoundEvents.PLAYER_LEVELUP);
            // The patient is told separately only when someone else gave the dose, so
            // self-treatment gives one message.
            if (healer != patient) Body.notify(patient, Component.translatable("triage.msg.embolism_cleared_you"),
                    ChatFormatting.GREEN, null);
            any = true;
        }

        for (BodyPart part : BodyPart.VALUES) {
            PartState ps = body.part(part);
            if (ps.clotted() == false) continue;

            // From 0.4 up a dose clears each clot outright. Below that it only moves its dissolve
            // counter 600 ticks (30 seconds) closer to clearing.
            if (quality >= 0.4F) {
                ps.clearClot();
                Body.notify(healer, Component.translatable("triage.msg.clot_cleared", part.title()),
                        ChatFormatting.GREEN, null);
            } else {
                // A poor-quality dose only sets the clot back.
                ps.clotTicks += 600;
                Body.notify(healer, Component.translatable("triage.msg.clot_slowed", part.title()),
                        ChatFormatting.GOLD, null);
            }
            body.setDirty(true);
            any = true;
        }
        return any;
    }

    /** Is there anything the thinner would actually do? */
    public static boolean worthThinning(BodyHealth body) {
        // Must match what thin() acts on: an embolism or any clotted part.
        if (body.has(Disease.EMBOLISM)) return true;
        for (BodyPart part : BodyPart.VALUES) if (body.part(part).clotted()) return true;
        return false;
    }
}
