/*
 * Tracks a burn depth from 0 to 3 on each body part and applies its effects on each server update.
 * caught starts or deepens a burn on one part and announces it only the first time; tick, when
 * burns are enabled, runs cooking, fading, smoke inhalation and airway closure, then drains blood
 * and adds chill in proportion to the burned extent. extent counts the surface of parts burned to
 * depth 2 or more, so depth-1 burns never drain fluid or add chill. depth and colour map a level
 * to display text and chat colour.
 */
package com.evdetec.triage.body;

import com.evdetec.triage.Config;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffects;

public final class Burns {

    /**
     * Guards fluid and heat so they run only when some part is burned to depth 2 or more; with
     * none, extent is exactly 0.
     */
    private static final float SMALL = 0.001f;

    private Burns() {}

    /**
     * fresh is read before state.burn runs, so the reaction and message go out only when the part
     * was not already marked burned. Returns false for a gone part or when state.burn reports
     * nothing applied; the cook window passed in is burnCookSeconds * 20 ticks.
     */
    public static boolean caught(ServerPlayer player, BodyHealth body, BodyPart part) {
        Config.Values config = Config.values();
        PartState state = body.part(part);
        if (state.gone()) return false;
        boolean fresh = !state.burned;
        if (!state.burn(1, config.burnCookSeconds * 20)) return false;
        body.setDirty(true);
        if (fresh) {
            Reactions.say(player, "burn");
            Body.notify(player, Component.translatable("triage.msg.burned", part.title()),
                    ChatFormatting.GOLD, SoundEvents.FIRE_EXTINGUISH);
        }
        return true;
    }

    /**
     * interval is the number of ticks this call covers, and rates are scaled by interval / 20
     * seconds. Depth changes from cooking and fades happen before extent is measured, so fluid and
     * heat use this call's depths.
     */
    public static void tick(ServerPlayer player, BodyHealth body, int interval) {
        Config.Values config = Config.values();
        if (!config.burns) return;

        cooking(player, body, config, interval);
        fades(player, body, config, interval);
        breathed(player, body, config);
        airway(player, body, config);

        float extent = extent(body);
        if (extent > SMALL) {
            fluid(player, body, config, extent, interval);
            heat(body, config, extent, interval);
        }
    }

    private static void cooking(ServerPlayer player, BodyHealth body, Config.Values config, int interval) {
        boolean cooling  = player.isInWater();
        boolean freezing = player.isInPowderSnow || player.isFullyFrozen();
        boolean wet      = cooling || player.isInWaterOrRain();
        for (BodyPart part : BodyPart.VALUES) {
            PartState state = body.part(part);
            // Only parts whose burn is still fresh keep cooking; the timer falls by interval,
            // twice as fast when submerged. Example: interval 20, burnTicks 30 in water gives
            // max(0, 30 - 40) = 0.
            if (!state.burnFresh()) continue;
            state.burnTicks = Math.max(0, state.burnTicks - interval * (cooling ? 2 : 1));
            body.setDirty(true);
            if (cooling) {
                // Cooling can take one level back only once the timer has hit zero, with chance
                // burnCoolBack, and never below depth 1.
                if (state.burnTicks <= 0 && state.burn > 1
                        && player.getRandom().nextFloat() < config.burnCoolBack) {
                    state.burn--;
                    Body.notify(player, Component.translatable("triage.msg.burn_cooled", part.title()),
                            ChatFormatting.AQUA, SoundEvents.FIRE_EXTINGUISH);
                }
            } else {
                // Powder snow or full freezing scales the deepening chance by burnIceFactor and
                // swaps the message; rain counts as wet, so it stops deepening without counting as
                // cooling.
                float chance = config.burnDeepenChance * (freezing ? config.burnIceFactor : 1.0F);
                if (!wet && player.getRandom().nextFloat() < chance && state.burn < 3) {
                    state.burn++;
                    state.burned = true;
                    Body.notify(player,
                            Component.translatable(freezing ? "triage.msg.burn_iced" : "triage.msg.burn_deeper",
                                    part.title(), depth(state.burn)),
                            ChatFormatting.RED, SoundEvents.LAVA_POP);
                }
            }
        }
    }

    /**
     * Only depth-1 burns whose cook timer has run out fade; burnTicks goes negative to count time
     * since then. Example: burnFadeSeconds 30 clears the burn once burnTicks reaches -600.
     */
    private static void fades(ServerPlayer player, BodyHealth body, Config.Values config, int interval) {
        for (BodyPart part : BodyPart.VALUES) {
            PartState state = body.part(part);
            if (state.burn != 1 || state.burnTicks > 0) continue;
            state.burnTicks -= interval;
            if (state.burnTicks <= -config.burnFadeSeconds * 20) {
                state.clearBurn();
                body.setDirty(true);
                Body.notify(player, Component.translatable("triage.msg.burn_faded", part.title()),
                        ChatFormatting.GREEN, null);
            }
        }
    }

    /**
     * The roll is made once per call with smokeChance, not scaled by interval, and only while the
     * player is on fire or in lava, has no fire resistance and has not already caught smoke.
     */
    private static void breathed(ServerPlayer player, BodyHealth body, Config.Values config) {
        if (config.smokeChance <= 0 || body.has(Disease.SMOKE)) return;
        boolean breathing = player.getRemainingFireTicks() > 0 || player.isInLava();
        if (!breathing || player.hasEffect(MobEffects.FIRE_RESISTANCE)) return;
        if (player.getRandom().nextFloat() >= config.smokeChance) return;
        if (body.catchDisease(Disease.SMOKE)) {
            Body.notify(player, Component.translatable("triage.msg.smoke"),
                    Disease.SMOKE.colour(), SoundEvents.PLAYER_HURT);
        }
    }

    /**
     * Shuts the airway only with smoke present, head burn at depth 3, no arrest already under way
     * and diseaseTicks(SMOKE) at least a third of the smoke run. Example: smokeSeconds 60 gives
     * run 1200, so 400 ticks; the roll uses a tenth of smokeChance.
     */
    private static void airway(ServerPlayer player, BodyHealth body, Config.Values config) {
        if (!body.has(Disease.SMOKE) || body.arrested()) return;
        if (body.part(BodyPart.HEAD).burn < 3) return;
        int run = Math.max(1, config.smokeSeconds * 20);
        if (body.diseaseTicks(Disease.SMOKE) < run / 3) return;
        if (player.getRandom().nextFloat() >= config.smokeChance * 0.1F) return;
        Body.notify(player, Component.translatable("triage.msg.airway_shut"),
                ChatFormatting.DARK_RED, SoundEvents.PLAYER_HURT);
        Downed.stopBreathing(player, body);
    }

    /**
     * Only extent above burnFluidFloor drains. Example: extent 0.4, floor 0.2, interval 20 gives
     * loss burnFluidDrain * 0.2 * 1. The drying message needs tickCount to be a multiple of 200 on
     * a call, so it shows only when a call lands on such a tick.
     */
    private static void fluid(ServerPlayer player, BodyHealth body, Config.Values config,
                              float extent, int interval) {
        float share = extent - config.burnFluidFloor;
        if (share <= 0f) return;
        float seconds = interval / 20.0F;
        body.addBloodLoss(config.burnFluidDrain * share * seconds);
        if (player.tickCount % 200 == 0 && share > 0.15F) {
            Body.notify(player, Component.translatable("triage.msg.burn_drying"),
                    ChatFormatting.GOLD, null);
        }
    }

    private static void heat(BodyHealth body, Config.Values config, float extent, int interval) {
        float seconds = interval / 20.0F;
        // Heat feeds the shared chill value that Chill also raises and lowers, kept within 0 to 1.
        body.chill = Mth.clamp(body.chill + config.burnChill * extent * seconds, 0f, 1f);
    }

    /**
     * Parts that are gone add nothing; the summed surface is divided by 100 to give a fraction.
     */
    public static float extent(BodyHealth body) {
        int burnt = 0;
        for (BodyPart part : BodyPart.VALUES) {
            PartState state = body.part(part);
            if (!state.gone() && state.burn >= 2) burnt += part.surface();
        }
        return burnt / 100f;
    }

    /**
     * Same condition as fluid's share > 0, so this reports whether tick would currently be
     * draining blood.
     */
    public static boolean draining(BodyHealth body) {
        Config.Values config = Config.values();
        return config.burns && extent(body) > config.burnFluidFloor;
    }

    public static int worst(BodyHealth body) {
        int worst = 0;
        for (BodyPart part : BodyPart.VALUES) worst = Math.max(worst, body.part(part).burn);
        return worst;
    }

    /**
     * Levels outside 1 to 3, including 0, map to the "none" key.
     */
    public static Component depth(int burn) {
        return Component.translatable(switch (burn) {
            case 1 -> "triage.burn.superficial";
            case 2 -> "triage.burn.partial";
            case 3 -> "triage.burn.full";
            default -> "triage.burn.none";
        });
    }

    public static ChatFormatting colour(int burn) {
        return switch (burn) {
            case 1 -> ChatFormatting.YELLOW;
            case 2 -> ChatFormatting.GOLD;
            case 3 -> ChatFormatting.DARK_RED;
            default -> ChatFormatting.GRAY;
        };
    }
}
