/*
 * Reroutes damage and healing for tracked server players into the per-part BodyHealth model, and
 * uses the vanilla health bar only to mirror it or to kill. A hit first notifies Treatments and
 * Aid and applies bite injuries. A downed body either gets lethal vanilla damage or none. Any
 * other body has the hit scaled, drained through absorption and sent to one kind of injury.
 * Vanilla damage is then set to zero or to a killing amount. Vanilla healing is always cancelled
 * and applied to the body instead.
 */
package com.evdetec.triage.event;

import com.evdetec.triage.Config;
import com.evdetec.triage.body.Aid;
import com.evdetec.triage.body.Body;
import com.evdetec.triage.body.BodyHealth;
import com.evdetec.triage.body.BodyPart;
import com.evdetec.triage.body.DamageRouting;
import com.evdetec.triage.body.Disease;
import com.evdetec.triage.body.Downed;
import com.evdetec.triage.body.Injuries;
import com.evdetec.triage.body.ModDamageTypes;
import com.evdetec.triage.med.Treatments;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;

@EventBusSubscriber(modid = "triage")
public final class DamageEvents {

    private DamageEvents() {}

    @SubscribeEvent
    public static void onDamage(LivingDamageEvent.Pre event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !Body.tracks(player)) {
            return;
        }
        DamageSource source = event.getSource();
        // Internal and BYPASS sources return early, so vanilla applies them untouched.
        if (ModDamageTypes.isInternal(source)) {
            return;
        }

        DamageRouting.Kind kind = DamageRouting.classify(source);
        if (kind == DamageRouting.Kind.BYPASS) {
            return;
        }

        float incoming = event.getNewDamage();
        // Zero or negative damage changes nothing on the body.
        if (incoming <= 0.0F) {
            return;
        }

        Treatments.onDamaged(player, incoming);
        Aid.onDamaged(player, incoming);

        BodyHealth body = Body.of(player);
        Injuries.bite(player, body, source);

        if (body.downed()) {
            if (Downed.hasten(player, body, incoming)) {
                // Twice the current health plus 1000 far exceeds what the player has left, so the
                // hit ends in a normal vanilla death; for example, 20 health gives 1040 damage.
                event.setNewDamage(player.getHealth() * 2.0F + 1000.0F);
            } else {
                // Otherwise a downed player loses no vanilla health, and the hit only counts
                // toward hasten.
                event.setNewDamage(0.0F);
            }
            Body.sync(player);
            return;
        }

        // For example, 6 incoming with a damageScale of 1.5 gives 9; the fall injury also receives
        // the unscaled 6.
        float amount = incoming * Config.values().damageScale;

        // Absorption hearts soak up damage before it reaches the body, as in
        // vanilla, and deplete just the same.
        float absorption = player.getAbsorptionAmount();
        if (absorption > 0.0F) {
            // With 4 absorption and 9 damage, absorption drops to 0 and 5 damage reaches the body.
            float eaten = Math.min(absorption, amount);
            player.setAbsorptionAmount(absorption - eaten);
            amount -= eaten;
        }

        // When absorption takes the whole hit, no part is injured, but the death check and sync
        // below still run.
        if (amount > 0.0F) {
            switch (kind) {
                case FALL -> Injuries.fall(player, body, amount, incoming);
                case SYSTEMIC -> Injuries.systemic(
                        player, body, amount, source.is(DamageTypeTags.IS_FIRE));
                default -> Injuries.blow(player, body, amount, source);
            }
        }

        // Downed.claim is asked only once the body is dead, and lethal damage is set only if it
        // declines.
        if (body.isDead() && !Downed.claim(player, body)) {
            event.setNewDamage(player.getHealth() * 2.0F + 1000.0F);
        } else {
            // The vanilla hit is zeroed and the health bar is rewritten from the body by mirror.
            event.setNewDamage(0.0F);
            Body.mirror(player);
        }
        Body.sync(player);
    }

    @SubscribeEvent
    public static void onHeal(LivingHealEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !Body.tracks(player)) {
            return;
        }
        BodyHealth body = Body.of(player);
        Config.Values config = Config.values();

        // With regeneration off, every heal on a tracked player is cancelled and nothing reaches
        // the body.
        if (!config.regeneration) {
            event.setCanceled(true);
            return;
        }

        float amount = event.getAmount() * config.healScale;
        // For example, a regenPenalty of 0.5 and a thorax ratio of 0.4 give 1 - 0.5 × 0.6 = 0.7;
        // the clamp keeps the factor between 0 and 1.
        float penalty = 1.0F - config.regenPenalty * (1.0F - body.part(BodyPart.THORAX).ratio());
        amount *= Mth.clamp(penalty, 0.0F, 1.0F);
        // Only the first disease found applies, so sepsis blocks all healing, while fever (0.3)
        // and poisoning (0.4) never stack.
        if (body.has(Disease.SEPSIS)) {
            amount = 0.0F;
        } else if (body.has(Disease.FEVER)) {
            amount *= 0.3F;
        } else if (body.has(Disease.POISONING)) {
            amount *= 0.4F;
        }

        body.healAll(amount);

        // The vanilla heal is cancelled after the body has taken it, and mirror then copies the
        // body back onto the health bar.
        event.setCanceled(true);
        Body.mirror(player);
        Body.flush(player);
    }
}
