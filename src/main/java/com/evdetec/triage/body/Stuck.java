package com.evdetec.triage.body;

import com.evdetec.triage.Config;

import net.minecraft.ChatFormatting;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.TridentItem;

/**
 * Impaling: a tiered weapon or trident that hits hard enough can lodge in a
 * body part, leaving the attacker's hand one item lighter.
 *
 * <p>The lodged blade is stored on the part as a saved item stack.
 */
public final class Stuck {

    private Stuck() {}

    public static CompoundTag pack(ItemStack stack, RegistryAccess registries) {
        Tag tag = stack.save(registries);
        // The save result is only kept if it is a compound; otherwise an empty compound is stored,
        // and unpack reads that back as no blade.
        return tag instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    public static ItemStack unpack(CompoundTag tag, RegistryAccess registries) {
        // An empty compound marks a part with no blade, so it returns EMPTY without parsing.
        if (tag.isEmpty()) return ItemStack.EMPTY;
        return ItemStack.parse(registries, tag).orElse(ItemStack.EMPTY);
    }

    /** What the blade is, for readouts - the name it would show in a player's hand. */
    public static Component title(CompoundTag tag, RegistryAccess registries) {
        ItemStack stack = unpack(tag, registries);
        return stack.isEmpty() ? Component.translatable("triage.msg.blade_unknown") : stack.getHoverName();
    }

    private static boolean bites(ItemStack stack) {
        return !stack.isEmpty()
                && (stack.getItem() instanceof TieredItem || stack.getItem() instanceof TridentItem);
    }

    // ---- the actual impalement ------------------------------------------------

    /**
     * Maybe lodge the attacker's main-hand weapon in the part that was hit.
     *
     * <p>A bleed already running on that part stops, because the blade is what
     * is plugging it now.
     */
    public static void caught(ServerPlayer player, BodyHealth body, BodyPart part,
                              DamageSource dmg, float dealt) {
        Config.Values cfg = Config.values();
        if (!cfg.weaponsStick || dealt < cfg.stickDamage) return;

        // Melee only: the attacker must have struck directly.
        if (!(dmg.getDirectEntity() instanceof LivingEntity attacker)) return;
        // The hit must come straight from the entity that caused it, so any source with a separate
        // cause does not count.
        if (dmg.getEntity() != attacker) return;

        ItemStack weapon = attacker.getMainHandItem();
        PartState s = body.part(part);
        // A missing part cannot take a blade, and a part holds at most one.
        if (!bites(weapon) || s.missing || s.bladeIn()) return;
        // nextFloat is in [0, 1), so a stickChance of 0 never sticks and 1 or more always does.
        if (player.getRandom().nextFloat() >= cfg.stickChance) return;

        // One of the attacker's weapon goes into the wound and out of their hand.
        ItemStack lodged = weapon.copy();
        // Only one item lodges, even from a stacked main hand.
        lodged.setCount(1);

        s.blade = pack(lodged, player.server.registryAccess());
        // This shrinks only after the copy is packed. A one-item weapon leaves the attacker's hand
        // empty.
        weapon.shrink(1);

        // The blade fills the hole, so any bleed there stops.
        boolean wasBleeding = s.bleeding();
        // The bleed state is read just above, before this clears it. Otherwise the plug message
        // could never show.
        s.stopBleeding();
        body.setDirty(true);
        Body.notify(player, Component.translatable("triage.msg.blade_in",
                lodged.getHoverName(), part.title()),
                ChatFormatting.DARK_RED, SoundEvents.PLAYER_ATTACK_CRIT);
        if (wasBleeding) {
            Body.notify(player, Component.translatable("triage.msg.blade_plug", part.title()),
                    ChatFormatting.GRAY, null);
        }
        if (attacker instanceof ServerPlayer hunter) {
            Body.notify(hunter, Component.translatable("triage.msg.blade_lost",
                    lodged.getHoverName(), player.getName()),
                    ChatFormatting.GOLD, null);
        }
        Reactions.say(player, "blade");
    }

    /**
     * Moving makes it worse.
     *
     * <p>Every lodged blade hurts its part while the player is moving, and may
     * start a light bleed.
     */
    public static void jostle(ServerPlayer player, BodyHealth body, Config.Values cfg) {
        if (!cfg.weaponsStick || cfg.stickJostle <= 0) return;
        // This returns only when both readings are still. Horizontal speed squared of 0.004 is
        // about 0.063 blocks per tick.
        if (player.getDeltaMovement().horizontalDistanceSqr() <= 0.004
                && player.walkDist - player.walkDistO <= 0.01F) return;

        // Sprinting bounces it harder.
        float walked = cfg.stickJostle * (player.isSprinting() ? 4.0F : 1.0F);
        for (BodyPart part : BodyPart.VALUES) {
            PartState s = body.part(part);
            if (!s.bladeIn()) continue;

            Injuries.apply(player, body, part, walked, false);

            // Now and then it shifts and opens a light bleed, if none is running.
            if (player.getRandom().nextFloat() < cfg.stickJostleBleed && s.bleed < 1) {
                // Seconds become ticks at 20 per second.
                s.startBleeding(1, cfg.lightBleedSeconds * 20);
                Body.notify(player, Component.translatable("triage.msg.blade_shifted",
                        part.title()), ChatFormatting.RED, null);
            }
        }
    }

    // ---- pulling it out -------------------------------------------------------

    /**
     * Draw the blade out of the part, returning it, or an empty stack if none
     * was there.
     *
     * @param openTo the bleed the wound opens to
     * @param tear true to also injure the part as it comes out
     */
    public static ItemStack take(ServerPlayer patient, BodyHealth body, BodyPart part,
                                 int openTo, boolean tear, Config.Values cfg) {
        PartState s = body.part(part);
        ItemStack got = unpack(s.blade, patient.server.registryAccess());
        // The part is cleared before the empty check, so a blade that fails to parse is discarded
        // too and the part is free again.
        s.blade = new CompoundTag();
        if (got.isEmpty()) return ItemStack.EMPTY;

        s.startBleeding(openTo, cfg.lightBleedSeconds * 20);

        if (tear) Injuries.apply(patient, body, part, cfg.stickTear, false);

        body.setDirty(true);
        // An opening of 3 or more draws the artery reaction.
        Reactions.say(patient, openTo >= 3 ? "artery" : "blade");
        return got;
    }

    /** Give the stack to the helper, dropping it if their inventory is full. */
    public static void hand(ServerPlayer helper, ItemStack lent) {
        if (lent.isEmpty()) return;
        // If the inventory does not take the stack, it is dropped at the helper's feet rather than
        // lost.
        if (!helper.getInventory().add(lent)) helper.drop(lent, false);
    }
}
