/*
 * Registers the /triage command tree and its /tri alias, and answers each subcommand by reading or
 * editing the calling player's body state. The handler methods share one pattern. Each one finds
 * the source's player and, for part-level subcommands, resolves the part id through withPart. It
 * then edits the BodyHealth from Body.of, and finishes with after, which reapplies part effects,
 * mirrors the body and syncs it. Only info reports on a body; every other subcommand changes it.
 * Every subcommand except info needs permission level 2.
 */
package com.evdetec.triage.command;

import com.evdetec.triage.Config;
import com.evdetec.triage.body.Adrenaline;
import com.evdetec.triage.body.Allergy;
import com.evdetec.triage.body.BloodType;
import com.evdetec.triage.body.Body;
import com.evdetec.triage.body.BodyHealth;
import com.evdetec.triage.body.BodyPart;
import com.evdetec.triage.body.Breathing;
import com.evdetec.triage.body.BulletKinds;
import com.evdetec.triage.body.Burns;
import com.evdetec.triage.body.Complaint;
import com.evdetec.triage.body.Disease;
import com.evdetec.triage.body.Downed;
import com.evdetec.triage.body.Faint;
import com.evdetec.triage.body.Fatigue;
import com.evdetec.triage.body.Injuries;
import com.evdetec.triage.body.ModDamageTypes;
import com.evdetec.triage.body.Organ;
import com.evdetec.triage.body.Pain;
import com.evdetec.triage.body.PartEffects;
import com.evdetec.triage.body.PartState;
import com.evdetec.triage.body.Pulse;
import com.evdetec.triage.body.Stuck;
import com.evdetec.triage.body.Temperature;
import com.evdetec.triage.body.Vigil;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.Arrays;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.jetbrains.annotations.Nullable;

/**
 * The {@code /triage} command (alias {@code /tri}). It prints the current state of the player's body
 * and has operator subcommands to set the various states.
 */
@EventBusSubscriber(modid = "triage")
public final class TriageCommand {

    /**
     * Not meant to be instantiated; every member is static and is reached through the event
     * subscription.
     */
    private TriageCommand() {
    }

    /**
     * Runs when the event bus fires RegisterCommandsEvent, through the EventBusSubscriber
     * annotation on the class; it builds the whole tree in one register call.
     */
    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // Brigadier checks each numeric argument against its declared range before a handler runs,
        // so handlers can rely on those bounds. Shorter forms pass defaults to the shared
        // handlers: bleed without seconds passes -1, arrow without shrapnel passes false, and
        // bullet without a kind passes null. Each requires check hides that literal and everything
        // below it from sources under permission level 2.
        LiteralCommandNode<CommandSourceStack> root = event.getDispatcher().register(Commands.literal("triage")
                .then(Commands.literal("info")
                        .executes(ctx -> info(ctx.getSource())))
                .then(Commands.literal("hurt").requires(s -> s.hasPermission(2))
                        .then(part().then(Commands.argument("amount", FloatArgumentType.floatArg(0, 10_000))
                                .executes(ctx -> hurt(ctx.getSource(), StringArgumentType.getString(ctx, "part"),
                                FloatArgumentType.getFloat(ctx, "amount"))))))
                .then(Commands.literal("heal").requires(s -> s.hasPermission(2))
                        .then(part().then(Commands.argument("amount", FloatArgumentType.floatArg(0, 10_000))
                                .executes(ctx -> heal(ctx.getSource(), StringArgumentType.getString(ctx, "part"),
                                FloatArgumentType.getFloat(ctx, "amount"))))))
                .then(Commands.literal("bleed").requires(s -> s.hasPermission(2))
                        .then(part().then(Commands.argument("level", IntegerArgumentType.integer(0, 3))
                                .executes(ctx -> bleed(ctx.getSource(), StringArgumentType.getString(ctx, "part"),
                                        IntegerArgumentType.getInteger(ctx, "level"), -1))
                                .then(Commands.argument("seconds", IntegerArgumentType.integer(0, 100_000))
                                        .executes(ctx -> bleed(ctx.getSource(), StringArgumentType.getString(ctx, "part"),
                                                IntegerArgumentType.getInteger(ctx, "level"),
                                                IntegerArgumentType.getInteger(ctx, "seconds")))))))
                .then(Commands.literal("fracture").requires(s -> s.hasPermission(2))
                        .then(part().then(Commands.argument("breaks", IntegerArgumentType.integer(0, 8))
                                .executes(ctx -> fracture(ctx.getSource(), StringArgumentType.getString(ctx, "part"),
                                        IntegerArgumentType.getInteger(ctx, "breaks"))))))
                .then(Commands.literal("crack").requires(s -> s.hasPermission(2))
                        .then(part().then(Commands.argument("cracked", BoolArgumentType.bool())
                                .executes(ctx -> crack(ctx.getSource(), StringArgumentType.getString(ctx, "part"),
                                        BoolArgumentType.getBool(ctx, "cracked"))))))
                .then(Commands.literal("infect").requires(s -> s.hasPermission(2))
                        .then(part().then(Commands.argument("level", IntegerArgumentType.integer(0, 2))
                                .executes(ctx -> infect(ctx.getSource(), StringArgumentType.getString(ctx, "part"),
                                        IntegerArgumentType.getInteger(ctx, "level"))))))
                .then(Commands.literal("burn").requires(s -> s.hasPermission(2))
                        .then(part().then(Commands.argument("depth", IntegerArgumentType.integer(0, 3))
                                .executes(ctx -> burn(ctx.getSource(), StringArgumentType.getString(ctx, "part"),
                                        IntegerArgumentType.getInteger(ctx, "depth"))))))
                .then(Commands.literal("pneumo").requires(s -> s.hasPermission(2))
                        .then(part().then(Commands.argument("crushed", BoolArgumentType.bool())
                                .executes(ctx -> pneumo(ctx.getSource(), StringArgumentType.getString(ctx, "part"),
                                        BoolArgumentType.getBool(ctx, "crushed"))))))
                .then(Commands.literal("disease").requires(s -> s.hasPermission(2))
                        .then(Commands.argument("disease", StringArgumentType.word())
                                .suggests((ctx, sb) -> SharedSuggestionProvider.suggest(
                                        java.util.Arrays.stream(Disease.VALUES).map(Disease::id), sb))
                                .then(Commands.argument("ill", BoolArgumentType.bool())
                                        .executes(ctx -> disease(ctx.getSource(),
                                                StringArgumentType.getString(ctx, "disease"),
                                                BoolArgumentType.getBool(ctx, "ill"))))))
                .then(Commands.literal("painkiller").requires(s -> s.hasPermission(2))
                        .then(Commands.argument("seconds", IntegerArgumentType.integer(0, 100_000))
                                .executes(ctx -> painkiller(ctx.getSource(),
                                        IntegerArgumentType.getInteger(ctx, "seconds")))))
                .then(Commands.literal("arrow").requires(s -> s.hasPermission(2))
                        .then(part().then(Commands.argument("count", IntegerArgumentType.integer(0, 8))
                                .executes(ctx -> arrow(ctx.getSource(), StringArgumentType.getString(ctx, "part"),
                                        IntegerArgumentType.getInteger(ctx, "count"), false))
                                .then(Commands.argument("shrapnel", BoolArgumentType.bool())
                                        .executes(ctx -> arrow(ctx.getSource(), StringArgumentType.getString(ctx, "part"),
                                                IntegerArgumentType.getInteger(ctx, "count"),
                                                BoolArgumentType.getBool(ctx, "shrapnel")))))))
                .then(Commands.literal("bullet").requires(s -> s.hasPermission(2))
                        .then(part().then(Commands.argument("count", IntegerArgumentType.integer(0, 8))
                                .executes(ctx -> bullet(ctx.getSource(), StringArgumentType.getString(ctx, "part"),
                                        IntegerArgumentType.getInteger(ctx, "count"), null))
                                .then(Commands.argument("kind", StringArgumentType.word())
                                        .suggests((ctx, sb) -> SharedSuggestionProvider.suggest(BulletKinds.suggestions(), sb))
                                        .executes(ctx -> bullet(ctx.getSource(), StringArgumentType.getString(ctx, "part"),
                                                IntegerArgumentType.getInteger(ctx, "count"),
                                                StringArgumentType.getString(ctx, "kind")))))))
                .then(Commands.literal("blade").requires(s -> s.hasPermission(2))
                        .then(part().executes(ctx -> blade(ctx.getSource(),
                                StringArgumentType.getString(ctx, "part")))))
                .then(Commands.literal("press").requires(s -> s.hasPermission(2))
                        .then(part().then(Commands.argument("seconds", IntegerArgumentType.integer(0, 100_000))
                                .executes(ctx -> press(ctx.getSource(), StringArgumentType.getString(ctx, "part"),
                                        IntegerArgumentType.getInteger(ctx, "seconds"))))))
                .then(Commands.literal("airway").requires(s -> s.hasPermission(2))
                        .then(Commands.argument("blocked", BoolArgumentType.bool())
                                .executes(ctx -> airway(ctx.getSource(), BoolArgumentType.getBool(ctx, "blocked")))))
                .then(Commands.literal("arrest").requires(s -> s.hasPermission(2))
                        .then(Commands.argument("seconds", IntegerArgumentType.integer(0, 100_000))
                                .executes(ctx -> arrest(ctx.getSource(),
                                        IntegerArgumentType.getInteger(ctx, "seconds")))))
                .then(Commands.literal("splint").requires(s -> s.hasPermission(2))
                        .then(part().then(Commands.argument("seconds", IntegerArgumentType.integer(0, 100_000))
                                .executes(ctx -> splint(ctx.getSource(), StringArgumentType.getString(ctx, "part"),
                                        IntegerArgumentType.getInteger(ctx, "seconds"))))))
                .then(Commands.literal("stiff").requires(s -> s.hasPermission(2))
                        .then(part().then(Commands.argument("percent", IntegerArgumentType.integer(0, 100))
                                .executes(ctx -> stiff(ctx.getSource(), StringArgumentType.getString(ctx, "part"),
                                        IntegerArgumentType.getInteger(ctx, "percent"))))))
                .then(Commands.literal("knit").requires(s -> s.hasPermission(2))
                        .then(part().then(Commands.argument("times", IntegerArgumentType.integer(0, 20))
                                .executes(ctx -> knit(ctx.getSource(), StringArgumentType.getString(ctx, "part"),
                                        IntegerArgumentType.getInteger(ctx, "times"))))))
                .then(Commands.literal("allergy").requires(s -> s.hasPermission(2))
                        .then(Commands.argument("kind", StringArgumentType.word())
                                .suggests((ctx, sb) -> SharedSuggestionProvider.suggest(
                                        java.util.Arrays.stream(Allergy.VALUES).map(Allergy::id), sb))
                                .executes(ctx -> allergy(ctx.getSource(),
                                        StringArgumentType.getString(ctx, "kind")))))
                .then(Commands.literal("clot").requires(s -> s.hasPermission(2))
                        .then(part().then(Commands.argument("on", BoolArgumentType.bool())
                                .executes(ctx -> clot(ctx.getSource(), StringArgumentType.getString(ctx, "part"),
                                        BoolArgumentType.getBool(ctx, "on"))))))
                .then(Commands.literal("displace").requires(s -> s.hasPermission(2))
                        .then(part().then(Commands.argument("grade", IntegerArgumentType.integer(0, 2))
                                .executes(ctx -> displace(ctx.getSource(), StringArgumentType.getString(ctx, "part"),
                                        IntegerArgumentType.getInteger(ctx, "grade"))))))
                .then(Commands.literal("crooked").requires(s -> s.hasPermission(2))
                        .then(part().then(Commands.argument("times", IntegerArgumentType.integer(0, 5))
                                .executes(ctx -> crooked(ctx.getSource(), StringArgumentType.getString(ctx, "part"),
                                        IntegerArgumentType.getInteger(ctx, "times"))))))
                .then(Commands.literal("faint").requires(s -> s.hasPermission(2))
                        .executes(ctx -> faint(ctx.getSource())))
                .then(Commands.literal("reset").requires(s -> s.hasPermission(2))
                        .executes(ctx -> reset(ctx.getSource())))
        );

        // The redirect forwards whatever follows /tri to the children of the triage node, so /tri
        // info runs the same handler. The children's own permission checks still apply.
        event.getDispatcher().register(Commands.literal("tri").redirect(root));
    }

    /** The hurt organs in a part, with a question mark against those below level 2. */
    private static String organs(PartState state, BodyPart part) {
        // Lists the organs of the part whose level is above zero, in the order Organ.in gives
        // them, separated by commas. An organ at level 1 gets a trailing question mark. For two
        // organs at levels 1 and 3, the result reads as the first id with a question mark, then a
        // comma, then the second id. The result is an empty string when no organ is hurt.
        StringBuilder out = new StringBuilder();
        for (Organ organ : Organ.in(part)) {
            int level = state.organ(organ);
            if (level <= 0) continue;
            if (out.length() > 0) out.append(", ");
            out.append(organ.id());
            if (level < 2) out.append('?');
        }
        return out.toString();
    }

    /**
     * Builds a new argument node on every call because each subcommand chains its own children
     * under it. The word type rejects spaces. Suggestions come from the ids in BodyPart.VALUES,
     * but any word still parses, and withPart rejects unknown ids.
     */
    private static RequiredArgumentBuilder<CommandSourceStack, String> part() {
        return Commands.argument("part", StringArgumentType.word())
                .suggests((ctx, sb) -> SharedSuggestionProvider.suggest(
                        Arrays.stream(BodyPart.VALUES).map(BodyPart::id), sb));
    }

    /**
     * Prints a multi-line report: a header, the mode, one line per part, debug lines for marked
     * parts, and then the body-wide vitals and states that are present. It returns 0 with a
     * failure message when the source is not a player, and 1 otherwise.
     */
    private static int info(CommandSourceStack source) {
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            source.sendFailure(Component.translatable("triage.command.player_only"));
            return 0;
        }
        // Every later line reads from this one BodyHealth instance, so the report reflects a
        // single moment of state.
        BodyHealth body = Body.of(player);
        source.sendSuccess(() -> Component.translatable("triage.command.header")
                .withStyle(ChatFormatting.GOLD), false);
        // The mode line picks the realistic or arcade key from the realistic config flag.
        source.sendSuccess(() -> Component.translatable(Config.values().realistic
                ? "triage.command.realistic" : "triage.command.arcade").withStyle(ChatFormatting.GRAY), false);
        // Each part gets one line. Tags are appended in a fixed order, and a condition that fails
        // appends Component.empty, which adds no text.
        for (BodyPart part : BodyPart.VALUES) {
            PartState state = body.part(part);
            // When several conditions hold, the earlier check wins. For bleeding, arterial wins
            // over heavy (bleed equal to 2), which wins over plain bleeding. For fractures, open
            // wins over displaced, which wins over a plain break. Tick counters are divided by 20
            // to give seconds, so pressedTicks of 130 shows as 6. The worn tag rounds wornShare
            // times 100, so 0.374 shows 37. The outer style sets the line's base colour: dark red
            // when blacked, gray otherwise. Tags with their own colour keep it.
            Component line = Component.literal(" ").append(part.title())
                    .append(Component.literal(": %.1f / %.1f".formatted(state.health, state.max)))
                    .append(state.bleeding() ? Component.translatable(state.arterial() ? "triage.command.tag_artery"
                            : state.bleed == 2 ? "triage.command.tag_heavy_bleed" : "triage.command.tag_bleed")
                            .withStyle(state.arterial() ? ChatFormatting.DARK_RED : ChatFormatting.RED) : Component.empty())
                    .append(state.fractured() ? Component.translatable(state.openFracture() ? "triage.command.tag_open"
                            : state.outOfLine() ? "triage.command.tag_displaced" : "triage.command.tag_fractured")
                            .withStyle(state.fractured() && (state.openFracture() || state.outOfLine())
                                    ? ChatFormatting.DARK_RED : ChatFormatting.GOLD) : Component.empty())
                    .append(state.bent() ? Component.translatable("triage.command.tag_crooked")
                            .withStyle(ChatFormatting.DARK_GRAY) : Component.empty())
                    .append(state.clotted() ? Component.translatable("triage.command.tag_clot")
                            .withStyle(ChatFormatting.DARK_PURPLE) : Component.empty())
                    .append(state.cracked ? Component.translatable("triage.command.tag_cracked")
                            .withStyle(ChatFormatting.YELLOW) : Component.empty())
                    .append(state.infected() ? Component.translatable(
                            state.infection >= 2 ? "triage.command.tag_infected_severe" : "triage.command.tag_infected")
                            .withStyle(ChatFormatting.DARK_GREEN) : Component.empty())
                    .append(state.burned ? Component.translatable("triage.command.tag_burned",
                            Burns.depth(state.burn)).withStyle(Burns.colour(state.burn)) : Component.empty())
                    .append(state.tourniquet ? Component.translatable("triage.command.tag_tourniquet")
                            .withStyle(ChatFormatting.AQUA) : Component.empty())
                    .append(state.organHurt() ? Component.translatable(state.organTorn()
                            ? "triage.command.tag_organ" : "triage.command.tag_organ_bruise", organs(state, part))
                            .withStyle(ChatFormatting.DARK_RED) : Component.empty())
                    .append(state.pneumo ? Component.translatable("triage.command.tag_pneumo")
                            .withStyle(ChatFormatting.LIGHT_PURPLE) : Component.empty())
                    .append(state.arrows > 0 ? Component.translatable(state.shrapnel
                            ? "triage.command.tag_shrapnel" : "triage.command.tag_arrow", state.arrows)
                            .withStyle(ChatFormatting.YELLOW) : Component.empty())
                    .append(state.bullets > 0 ? Component.translatable("triage.command.tag_bullet",
                            state.bullets, BulletKinds.summary(state.bulletTypes)).withStyle(ChatFormatting.YELLOW) : Component.empty())
                    .append(state.pressed() ? Component.translatable("triage.command.tag_pressed",
                            state.pressedTicks / 20).withStyle(ChatFormatting.WHITE) : Component.empty())
                    .append(state.dressed ? Component.translatable(
                            state.soiled(Config.values().dressingCleanSeconds * 20)
                                    ? "triage.command.tag_soiled" : "triage.command.tag_dressed",
                            state.dressedTicks / 20).withStyle(ChatFormatting.DARK_GREEN) : Component.empty())
                    .append(state.necrotic() ? Component.translatable("triage.command.tag_dead")
                            .withStyle(ChatFormatting.DARK_PURPLE) : Component.empty())
                    .append(state.gone() ? Component.translatable(
                            state.prosthetic ? "triage.command.tag_prosthetic" : "triage.command.tag_missing")
                            .withStyle(ChatFormatting.GRAY) : Component.empty())
                    .append(state.mending() ? Component.translatable("triage.command.tag_mending",
                            state.mending / 20).withStyle(ChatFormatting.AQUA) : Component.empty())
                    .append(state.prosthetic ? Component.translatable("triage.command.tag_worn",
                            Math.round(state.wornShare(Config.values().prostheticWearSeconds * 20) * 100))
                            .withStyle(ChatFormatting.GRAY) : Component.empty())
                    .append(!state.gone() && !state.necrotic() && state.deadTicks > 0
                            ? Component.translatable("triage.command.tag_dying", state.deadTicks / 20)
                            .withStyle(ChatFormatting.DARK_PURPLE) : Component.empty())
                    .withStyle(state.blacked() ? ChatFormatting.DARK_RED : ChatFormatting.GRAY);
            // sendSuccess takes a supplier, which works here because line is effectively final
            // inside the loop body.
            source.sendSuccess(() -> line, false);
        }
        // A second pass prints raw counters, but only for parts that are marked, splinted,
        // displaced or open. Stiffness is shown as a rounded percentage, so 0.25 prints as 25%,
        // and splint time is given in seconds.
        for (BodyPart part : BodyPart.VALUES) {
            PartState state = body.part(part);
            if (!state.marked() && !state.splinted() && !state.displaced && !state.openBreak) continue;
            source.sendSuccess(() -> Component.literal("  ").append(part.title())
                    .append(Component.literal(" knits=%d crooked=%d cuts=%d burnt=%d septic=%s stiff=%d%% worked=%d splint=%s/%ds displaced=%s open=%s"
                            .formatted(state.knits, state.crooked, state.cuts, state.burnt, state.septic,
                                    Math.round(state.stiff * 100), state.worked, state.splinted(), state.splintTicks / 20,
                                    state.displaced, state.openBreak))).withStyle(ChatFormatting.DARK_GRAY), false);
        }
        // Faint time is converted from ticks to seconds, the same way as the other counters.
        if (body.fainted()) {
            source.sendSuccess(() -> Component.literal(" ")
                    .append(Component.literal("out cold for %ds".formatted(body.faintTicks() / 20)))
                    .withStyle(ChatFormatting.DARK_RED), false);
        }

        // The blood type line is skipped when no type has been assigned.
        BloodType type = body.bloodType();
        if (type != null) {
            source.sendSuccess(() -> Component.literal(" ")
                    .append(Component.translatable("triage.screen.blood_type", type.title()))
                    .withStyle(ChatFormatting.GRAY), false);
        }

        // Vitals: pulse, breathing and temperature, each only when enabled.
        Config.Values vitalsCfg = Config.values();
        // Blood loss is shown as a rounded percentage. A pulse character of 0 prints the absent
        // message instead of a rate. The noted-pulse age is game time minus pulseAt, floored at 0
        // and divided by 20. A pulse noted 1000 ticks ago therefore reads 50s ago.
        if (vitalsCfg.pulse) {
            Pulse reading = Pulse.of(body);
            Pulse noted = body.notedPulse();
            source.sendSuccess(() -> Component.literal(" ")
                    .append(Component.translatable("triage.command.vitals",
                            Math.round(body.bloodLoss() * 100),
                            reading.character() == 0 ? Component.translatable("triage.pulse.absent")
                                    : Component.translatable("triage.screen.pulse_value", reading.rate(),
                                    reading.characterTitle())))
                    // The last pulse someone took and noted, who took it, and how long ago.
                    .append(Component.literal(noted == null ? "  [notes: never taken]"
                            : "  [notes: %d by %s, %ds ago]".formatted(noted.rate(), body.pulseBy(),
                            Math.max(0L, player.level().getGameTime() - body.pulseAt()) / 20L)))
                    .withStyle(reading.colour()), false);
        }

        // The breathing reading is built with the configured airway seconds. A character of 0
        // prints the absent message instead of a rate and character title.
        if (vitalsCfg.breathing) {
            Breathing air = Breathing.of(body, vitalsCfg.airwaySeconds);
            source.sendSuccess(() -> Component.literal(" ")
                    .append(Component.translatable("triage.command.breath",
                            air.character() == 0 ? Component.translatable("triage.breathing.absent")
                                    : Component.translatable("triage.screen.breath_value",
                                    air.rate(), air.characterTitle()))).withStyle(air.colour()), false);
        }

        // When the thermometer flag is on, only the felt band title is shown. Otherwise the
        // numeric readout is shown along with the band.
        if (vitalsCfg.temperature) {
            Temperature warmth = Temperature.of(body);
            source.sendSuccess(() -> Component.literal(" ")
                    .append(vitalsCfg.thermometer
                            ? Component.translatable("triage.command.temp_felt", warmth.bandTitle())
                            : Component.translatable("triage.command.temp",
                            warmth.readout(), warmth.bandTitle()))
                    .withStyle(warmth.colour()), false);
        }

        // The arms line appears only when Fatigue.worthSaying accepts the value. Its wording key
        // is "triage.arms." followed by Fatigue.word.
        float tired = Fatigue.of(body);
        if (Fatigue.worthSaying(tired)) {
            source.sendSuccess(() -> Component.literal(" ")
                    .append(Component.translatable("triage.command.arms",
                            Component.translatable("triage.arms." + Fatigue.word(tired))))
                    .withStyle(Fatigue.colour(tired)), false);
        }

        // The spoken pain score is taken with the player's random source and printed out of 10.
        // Zero or below prints nothing.
        int said = Pain.said(body, player.getRandom());
        if (said > 0) {
            source.sendSuccess(() -> Component.literal(" ")
                    .append(Component.translatable("triage.command.pain", said, 10, Pain.title(said)))
                    .withStyle(Pain.colour(said)), false);
        }

        // The burnt share is shown as a rounded percentage, with the depth and colour of the worst
        // burn.
        float burnt = Burns.extent(body);
        if (burnt > 0f) {
            int worst = Burns.worst(body);
            source.sendSuccess(() -> Component.literal(" ")
                    .append(Component.translatable("triage.command.burnt",
                            Math.round(burnt * 100), Burns.depth(worst)))
                    .withStyle(Burns.colour(worst)), false);
        }

        // The extra bracket shows body.tired and the configured sleepyFrom threshold, both as
        // rounded percentages.
        float vigil = Vigil.share(player);
        if (Vigil.worthSaying(vigil)) {
            source.sendSuccess(() -> Component.literal(" ")
                    .append(Component.translatable("triage.command.awake", Vigil.days(player)))
                    .append(Component.literal(" (%d%% gone, lids from %d%%)".formatted(
                            Math.round(body.tired() * 100),
                            Math.round(Config.values().sleepyFrom * 100))))
                    .withStyle(Vigil.colour(vigil)), false);
        }

        // Nothing is printed when the answer has no part. Kind 5 picks the tip variant of each
        // key. Severity 1 maps to sore, 2 to agony, and any other value to ache.
        Complaint.Answer complaint = Complaint.ask(body, player.getRandom());
        if (complaint.part() != null) {
            boolean tip = complaint.kind() == 5;
            source.sendSuccess(() -> Component.literal(" ")
                    .append(Component.translatable(switch (complaint.severity()) {
                        case 1 -> tip ? "triage.msg.ask_sore_tip" : "triage.msg.ask_sore";
                        case 2 -> tip ? "triage.msg.ask_agony_tip" : "triage.msg.ask_agony";
                        default -> tip ? "triage.msg.ask_ache_tip" : "triage.msg.ask_ache";
                    }, complaint.part().title()))
                    .withStyle(ChatFormatting.YELLOW), false);
        }

        // The else-if keeps the rush and crash lines from both appearing: crash time is shown only
        // when adrenaline is not up.
        if (Adrenaline.up(body)) {
            source.sendSuccess(() -> Component.literal(" ")
                    .append(Component.translatable("triage.command.adrenaline", body.adrenalineTicks / 20))
                    .withStyle(ChatFormatting.YELLOW), false);
        } else if (Adrenaline.crashing(body)) {
            source.sendSuccess(() -> Component.literal(" ")
                    .append(Component.translatable("triage.command.crash", body.crashTicks / 20))
                    .withStyle(ChatFormatting.DARK_RED), false);
        }

        // Every disease the body has gets its own line, in the order of Disease.VALUES.
        for (Disease disease : Disease.VALUES) {
            if (body.has(disease)) {
                source.sendSuccess(() -> Component.literal(" ").append(disease.title())
                        .withStyle(disease.colour()), false);
            }
        }

        // Each status below shows its remaining ticks as seconds.
        if (body.under()) {
            source.sendSuccess(() -> Component.translatable("triage.screen.under", body.underTicks() / 20)
                    .withStyle(ChatFormatting.AQUA), false);
        }
        if (body.painkilled()) {
            source.sendSuccess(() -> Component.translatable("triage.hud.painkiller", body.painkillerTicks() / 20)
                    .withStyle(ChatFormatting.AQUA), false);
        }
        // The downed line is left out during arrest, so the arrest line below takes its place.
        if (body.downed() && !body.arrested()) {
            source.sendSuccess(() -> Component.translatable("triage.screen.downed", body.downedTicks() / 20)
                    .withStyle(ChatFormatting.RED), false);
        }
        if (body.arrested()) {
            source.sendSuccess(() -> Component.translatable("triage.hud.arrest", body.arrestTicks() / 20)
                    .withStyle(ChatFormatting.DARK_RED), false);
        }
        // The airway line appears whenever the player is downed. It turns red only when airway
        // checking is enabled and the airway counts as blocked against the configured seconds
        // times 20.
        if (body.downed()) {
            source.sendSuccess(() -> Component.translatable("triage.command.airway", body.airwayTicks() / 20)
                    .withStyle(Config.values().airway
                            && body.airwayBlocked(Config.values().airwaySeconds * 20)
                            ? ChatFormatting.RED : ChatFormatting.GRAY), false);
        }
        // 1 tells Brigadier the command succeeded.
        return 1;
    }

    /**
     * Applies the damage through Injuries with the final argument true. Body.killIfEmpty is then
     * asked to kill the player with the pain damage type. Effects and sync run only when that call
     * returns false.
     */
    private static int hurt(CommandSourceStack source, String partId, float amount) {
        return withPart(source, partId, (player, body, part) -> {
            Injuries.apply(player, body, part, amount, true);
            if (!Body.killIfEmpty(player, ModDamageTypes.PAIN)) after(player, body);
        });
    }

    /**
     * Raises health but caps it at the part's max. With health 6, max 10 and amount 7, the result
     * is 10. Because the amount cannot be negative, this never lowers health.
     */
    private static int heal(CommandSourceStack source, String partId, float amount) {
        return withPart(source, partId, (player, body, part) -> {
            PartState state = body.part(part);
            state.health = Math.min(state.max, state.health + amount);
            body.setDirty(true);
            after(player, body);
        });
    }

    /**
     * Bleeding is stopped first so the new level replaces the old one; level 0 just stops it.
     * Seconds become ticks, so 30 becomes 600. The -1 default is passed through unchanged, while
     * an explicit 0 becomes 0 ticks.
     */
    private static int bleed(CommandSourceStack source, String partId, int level, int seconds) {
        return withPart(source, partId, (player, body, part) -> {
            PartState state = body.part(part);
            state.stopBleeding();
            if (level > 0) state.startBleeding(level, seconds < 0 ? -1 : seconds * 20);
            body.setDirty(true);
            after(player, body);
        });
    }

    /**
     * Mending first makes breaks an absolute count rather than an added one. With 0 breaks the
     * part is only mended. Each fracture call receives the bone count of the part.
     */
    private static int fracture(CommandSourceStack source, String partId, int breaks) {
        return withPart(source, partId, (player, body, part) -> {
            PartState state = body.part(part);
            state.mend();
            for (int i = 0; i < breaks; i++) state.fracture(part.bone().count());
            body.setDirty(true);
            after(player, body);
        });
    }

    /**
     * Clearing a crack uses the same mend call as fracture, so it also removes any breaks on the
     * part.
     */
    private static int crack(CommandSourceStack source, String partId, boolean cracked) {
        return withPart(source, partId, (player, body, part) -> {
            if (cracked) body.part(part).crack();
            else body.part(part).mend();
            body.setDirty(true);
            after(player, body);
        });
    }

    /**
     * Disinfecting first makes level an absolute setting. Level 0 leaves the part clean.
     */
    private static int infect(CommandSourceStack source, String partId, int level) {
        return withPart(source, partId, (player, body, part) -> {
            PartState state = body.part(part);
            state.disinfect();
            if (level > 0) state.infect(level);
            body.setDirty(true);
            after(player, body);
        });
    }

    /**
     * The old burn is cleared in both branches, so the depth replaces rather than adds. The new
     * burn is started with a second argument of 0.
     */
    private static int burn(CommandSourceStack source, String partId, int depth) {
        return withPart(source, partId, (player, body, part) -> {
            PartState state = body.part(part);
            if (depth <= 0) state.clearBurn();
            else {
                state.clearBurn();
                state.burn(depth, 0);
            }
            body.setDirty(true);
            after(player, body);
        });
    }

    /**
     * A crushed lung is set directly, with its counter restarted at 0. Clearing it goes through
     * decompress.
     */
    private static int pneumo(CommandSourceStack source, String partId, boolean crushed) {
        return withPart(source, partId, (player, body, part) -> {
            PartState state = body.part(part);
            if (crushed) {
                state.pneumo = true;
                state.pneumoTicks = 0;
            } else state.decompress();
            body.setDirty(true);
            after(player, body);
        });
    }

    /**
     * Looks up the disease by id, since the word argument accepts text the suggestions do not
     * offer. It fails with the unknown message when there is no match, and otherwise catches or
     * cures the disease before refreshing effects and sync.
     */
    private static int disease(CommandSourceStack source, String diseaseId, boolean ill) {
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            source.sendFailure(Component.translatable("triage.command.player_only"));
            return 0;
        }
        Disease disease = Disease.byId(diseaseId);
        if (disease == null) {
            source.sendFailure(Component.translatable("triage.command.unknown_disease", diseaseId));
            return 0;
        }
        BodyHealth body = Body.of(player);
        if (ill) body.catchDisease(disease);
        else body.cure(disease);
        after(player, body);
        return 1;
    }

    /**
     * Sets the painkiller time absolutely in ticks, so 90 seconds becomes 1800. Zero sets it to 0
     * ticks.
     */
    private static int painkiller(CommandSourceStack source, int seconds) {
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            source.sendFailure(Component.translatable("triage.command.player_only"));
            return 0;
        }
        BodyHealth body = Body.of(player);
        body.setPainkillerTicks(seconds * 20);
        after(player, body);
        return 1;
    }

    /**
     * Sets the arrow count absolutely. Shrapnel is forced to false when the count is 0, so an
     * empty part never carries the shrapnel tag.
     */
    private static int arrow(CommandSourceStack source, String partId, int count, boolean shrapnel) {
        return withPart(source, partId, (player, body, part) -> {
            PartState state = body.part(part);
            state.arrows = count;
            state.shrapnel = shrapnel && count > 0;
            body.setDirty(true);
            after(player, body);
        });
    }

    /**
     * An omitted kind is recorded as "triage:unknown". A given kind is passed to setBullets as
     * typed, without checking it against the suggestions.
     */
    private static int bullet(CommandSourceStack source, String partId, int count, @Nullable String kind) {
        return withPart(source, partId, (player, body, part) -> {
            body.part(part).setBullets(count, kind == null ? "triage:unknown" : kind);
            body.setDirty(true);
            after(player, body);
        });
    }

    /** Pulls a lodged blade out into the player's hand, or, if none is lodged, lodges one from the main hand. */
    private static int blade(CommandSourceStack source, String partId) {
        return withPart(source, partId, (player, body, part) -> {
            PartState state = body.part(part);
            if (state.bladeIn()) {
                // The blade taken from the part is handed to the player, and the early return
                // skips the lodging branch.
                Stuck.hand(player, Stuck.take(player, body, part, 1, false, Config.values()));
                after(player, body);
                return;
            }

            ItemStack held = player.getMainHandItem();
            // An empty main hand does nothing: no state changes and no sync, though withPart still
            // reports success.
            if (held.isEmpty()) return;
            // Only one item is lodged. A copy is cut to a count of 1 and packed with the server's
            // registry access, and then the held stack is shrunk by one.
            ItemStack lodged = held.copy();
            lodged.setCount(1);
            state.blade = Stuck.pack(lodged, player.server.registryAccess());
            held.shrink(1);
            // Any bleeding on the part is stopped when the blade goes in.
            state.stopBleeding();
            body.setDirty(true);
            after(player, body);
        });
    }

    /**
     * Sets the pressed time absolutely in ticks.
     */
    private static int press(CommandSourceStack source, String partId, int seconds) {
        return withPart(source, partId, (player, body, part) -> {
            body.part(part).pressedTicks = seconds * 20;
            body.setDirty(true);
            after(player, body);
        });
    }

    private static int airway(CommandSourceStack source, boolean blocked) {
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            source.sendFailure(Component.translatable("triage.command.player_only"));
            return 0;
        }
        BodyHealth body = Body.of(player);
        // Both branches first reset the airway with openAirway.
        if (blocked) {
            // Reset the airway, then tick it one second past the configured limit so it counts as blocked.
            body.openAirway();
            body.tickAirway(Config.values().airwaySeconds * 20 + 20);
        } else {
            body.openAirway();
        }
        after(player, body);
        return 1;
    }

    /**
     * Sets the arrest time absolutely in ticks. An arrest of 0 seconds also clears the downed
     * state.
     */
    private static int arrest(CommandSourceStack source, int seconds) {
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            source.sendFailure(Component.translatable("triage.command.player_only"));
            return 0;
        }
        BodyHealth body = Body.of(player);
        body.setArrestTicks(seconds * 20);
        if (seconds == 0) body.clearDowned();
        after(player, body);
        return 1;
    }

    /**
     * Zero seconds removes the splint. Any other value sets its duration in ticks.
     */
    private static int splint(CommandSourceStack source, String partId, int seconds) {
        return withPart(source, partId, (player, body, part) -> {
            PartState state = body.part(part);
            if (seconds <= 0) state.unsplint();
            else state.setSplint(seconds * 20);
            after(player, body);
        });
    }

    /**
     * Stores the percent as a fraction, so 35 becomes 0.35. Info prints it back as a rounded
     * percentage.
     */
    private static int stiff(CommandSourceStack source, String partId, int percent) {
        return withPart(source, partId, (player, body, part) -> {
            body.part(part).stiff = percent / 100f;
            after(player, body);
        });
    }

    /**
     * Overwrites the knit count directly with the given number.
     */
    private static int knit(CommandSourceStack source, String partId, int times) {
        return withPart(source, partId, (player, body, part) -> {
            body.part(part).knits = times;
            after(player, body);
        });
    }

    /**
     * A non-player source returns 0 without a failure message. This handler syncs the body
     * directly instead of calling after, and echoes the id back as plain text.
     */
    private static int allergy(CommandSourceStack source, String id) {
        ServerPlayer player = source.getPlayer();
        if (player == null) return 0;
        Allergy allergy = Allergy.byId(id);
        BodyHealth body = Body.of(player);
        body.setAllergy(allergy);
        Body.sync(player);
        source.sendSuccess(() -> Component.literal("allergy: " + allergy.id()), false);
        return 1;
    }

    /**
     * Turning a clot on sets it with a fresh counter of 0. Turning it off goes through clearClot.
     */
    private static int clot(CommandSourceStack source, String partId, boolean on) {
        return withPart(source, partId, (player, body, part) -> {
            PartState state = body.part(part);
            if (on) {
                state.clot = true;
                state.clotTicks = 0;
            } else {
                state.clearClot();
            }
            after(player, body);
        });
    }

    /**
     * A break is added first if the part has none, so the displacement flags always sit on a
     * fractured part. Grade 0 clears both flags but keeps the break. Grade 1 marks it displaced,
     * and grade 2 marks it displaced and open.
     */
    private static int displace(CommandSourceStack source, String partId, int grade) {
        return withPart(source, partId, (player, body, part) -> {
            PartState state = body.part(part);
            if (!state.fractured()) state.fracture(part.bone().count());
            state.displaced = grade >= 1;
            state.openBreak = grade >= 2;
            after(player, body);
        });
    }

    /**
     * Sets the crooked count, then reconciles the body before effects and sync run.
     */
    private static int crooked(CommandSourceStack source, String partId, int times) {
        return withPart(source, partId, (player, body, part) -> {
            body.part(part).crooked = times;
            body.reconcile();
            after(player, body);
        });
    }

    /**
     * A non-player source returns 0 silently. Otherwise Faint.drop acts on the player with the
     * current config, and a plain confirmation is sent.
     */
    private static int faint(CommandSourceStack source) {
        ServerPlayer player = source.getPlayer();
        if (player == null) return 0;
        BodyHealth body = Body.of(player);
        Faint.drop(player, body, Config.values());
        source.sendSuccess(() -> Component.literal("out cold"), false);
        return 1;
    }

    /**
     * Resets the body, clears the part effects and releases the downed state, then runs after. The
     * true flag on the reply lets it be broadcast to other operators and the log, which the other
     * replies do not do.
     */
    private static int reset(CommandSourceStack source) {
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            source.sendFailure(Component.translatable("triage.command.player_only"));
            return 0;
        }
        BodyHealth body = Body.of(player);
        body.resetAll();
        PartEffects.clear(player);
        Downed.release(player);
        after(player, body);
        source.sendSuccess(() -> Component.translatable("triage.command.reset").withStyle(ChatFormatting.GREEN), true);
        return 1;
    }

    /**
     * Checks for a player first and then for a known part id. Either failure sends its message and
     * returns 0 without running the action. On success the action always counts as done and 1 is
     * returned.
     */
    private static int withPart(CommandSourceStack source, String partId, PartAction action) {
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            source.sendFailure(Component.translatable("triage.command.player_only"));
            return 0;
        }
        BodyPart part = BodyPart.byId(partId);
        if (part == null) {
            source.sendFailure(Component.translatable("triage.command.unknown_part", partId));
            return 0;
        }
        action.run(player, Body.of(player), part);
        return 1;
    }

    /**
     * Applies the part effects, mirrors the body, then syncs it. Every part-level handler and most
     * body-level handlers end with this call.
     */
    private static void after(ServerPlayer player, BodyHealth body) {
        PartEffects.apply(player, body);
        Body.mirror(player);
        Body.sync(player);
    }

    /**
     * Lets withPart hand the player, body and resolved part to each handler's lambda.
     */
    @FunctionalInterface
    private interface PartAction {
        void run(ServerPlayer player, BodyHealth body, BodyPart part);
    }
}
