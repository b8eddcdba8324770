// Stand-in for the game itself: boots the triage mod as NeoForge does, runs one server with
// players, and plays one action of the game per typed line, printing what comes back.
package net.neoforged.fml.loading;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundSetPassengersPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class StandInGame {
    public static final String MODID = "triage";
    public static final IEventBus MOD_BUS = BusBuilder.builder().markerType(IModBusEvent.class).build();
    public static final ModContainer CONTAINER = new ModContainer(MODID);
    private static final Map<ResourceLocation, PayloadRegistrar.Registration<?>> PAYLOADS = new LinkedHashMap<>();
    private static Path resources;
    private static boolean booted;

    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION,
            ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION,
            ResourceLocation.withDefaultNamespace("the_nether"));

    public final MinecraftServer server;
    public final ServerLevel level;
    public final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    public final Map<VillagerProfession, Map<Integer, List<VillagerTrades.ItemListing>>> trades = new LinkedHashMap<>();
    /** Every payload that crossed the network, in order: "-> name id" to a client, "<- name id" to the server. */
    public final List<String> network = new ArrayList<>();
    private final List<CustomRecipe> recipes = new ArrayList<>();
    private final Map<String, Integer> permissions = new HashMap<>();
    private final Map<String, Set<ResourceLocation>> earned = new HashMap<>();
    private final Set<ServerPlayer> dead = new HashSet<>();
    private final Deque<Runnable> inFlight = new ArrayDeque<>();
    private final List<String> out = new ArrayList<>();
    /** The line being played, as typed: a partial command keeps its trailing space. */
    private String typed = "";

    /** Constructs the mod on its bus, registers its subscribers, fills the registries, loads the configs. */
    public static synchronized void boot() {
        if (booted) return;
        booted = true;
        try {
            Class<?> mod = Class.forName("com.evdetec.triage.TriageMod");
            resources = root(mod);
            mod.getConstructor(IEventBus.class, ModContainer.class).newInstance(MOD_BUS, CONTAINER);
            for (Class<?> subscriber : subscribers(resources)) {
                EventBusSubscriber at = subscriber.getAnnotation(EventBusSubscriber.class);
                (at.bus() == EventBusSubscriber.Bus.MOD ? MOD_BUS : NeoForge.EVENT_BUS).register(subscriber);
            }
        } catch (ReflectiveOperationException | IOException | URISyntaxException e) {
            throw new IllegalStateException("the mod could not be loaded", e);
        }
        MOD_BUS.post(new RegisterEvent(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, NeoForgeRegistries.ATTACHMENT_TYPES));
        for (ResourceKey<? extends Registry<?>> key : List.of(Registries.DATA_COMPONENT_TYPE, Registries.BLOCK,
                Registries.ITEM, Registries.PARTICLE_TYPE, Registries.SOUND_EVENT, Registries.POINT_OF_INTEREST_TYPE,
                Registries.VILLAGER_PROFESSION, Registries.RECIPE_SERIALIZER, Registries.CREATIVE_MODE_TAB)) {
            MOD_BUS.post(new RegisterEvent(key, BuiltInRegistries.registry(cast(key))));
        }
        for (ModConfig config : CONTAINER.getConfigs()) MOD_BUS.post(new ModConfigEvent.Loading(config));
        RegisterPayloadHandlersEvent payloads = MOD_BUS.post(new RegisterPayloadHandlersEvent());
        for (PayloadRegistrar registrar : payloads.registrars()) {
            for (PayloadRegistrar.Registration<?> registration : registrar.registrations()) {
                PAYLOADS.put(registration.type().id(), registration);
            }
        }
        StandInClient.boot();
    }

    @SuppressWarnings("unchecked")
    private static <T> ResourceKey<Registry<T>> cast(ResourceKey<? extends Registry<?>> key) {
        return (ResourceKey<Registry<T>>) key;
    }

    private static Path root(Class<?> mod) throws IOException, URISyntaxException {
        Path path = Path.of(mod.getProtectionDomain().getCodeSource().getLocation().toURI());
        return Files.isDirectory(path) ? path : FileSystems.newFileSystem(path).getPath("/");
    }

    private static List<Class<?>> subscribers(Path root) throws IOException, ClassNotFoundException {
        List<Class<?>> found = new ArrayList<>();
        List<Path> classes;
        try (Stream<Path> walk = Files.walk(root.resolve("com/evdetec/triage"))) {
            classes = walk.filter(p -> p.toString().endsWith(".class")).sorted().toList();
        }
        for (Path file : classes) {
            String name = root.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
            Class<?> type = Class.forName(name, false, StandInGame.class.getClassLoader());
            if (type.isAnnotationPresent(EventBusSubscriber.class)) found.add(type);
        }
        return found;
    }

    /** Starts a server with an overworld and a nether, as the game does before players join. */
    public StandInGame() {
        boot();
        Registry<DamageType> damageTypes = damageTypes();
        Registry<StructureTemplatePool> pools = new Registry<>(Registries.TEMPLATE_POOL);
        for (String style : List.of("plains", "desert", "savanna", "snowy", "taiga")) {
            pools.register(ResourceLocation.withDefaultNamespace("village/" + style + "/houses"),
                    new StructureTemplatePool(new ArrayList<>()));
        }
        Registry<StructureProcessorList> processors = new Registry<>(Registries.PROCESSOR_LIST);
        processors.register(ResourceLocation.withDefaultNamespace("empty"), new StructureProcessorList());
        server = new MinecraftServer(new RegistryAccess(List.of(damageTypes, pools, processors)));
        level = new ServerLevel(server, OVERWORLD, new DimensionType(false));
        server.addLevel(level);
        server.addLevel(new ServerLevel(server, NETHER, new DimensionType(true)));
        readData();
        PacketDistributor.setSink(this::route);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
        for (VillagerProfession profession : BuiltInRegistries.VILLAGER_PROFESSION) {
            Map<Integer, List<VillagerTrades.ItemListing>> byLevel = new LinkedHashMap<>();
            for (int i = 1; i <= 5; i++) byLevel.put(i, new ArrayList<>());
            NeoForge.EVENT_BUS.post(new VillagerTradesEvent(byLevel, profession));
            trades.put(profession, byLevel);
        }
    }

    /** The vanilla damage types the game's hurt actions use, with their tags, and the data pack's own. */
    private Registry<DamageType> damageTypes() {
        Registry<DamageType> types = new Registry<>(Registries.DAMAGE_TYPE);
        Map<String, TagKey<DamageType>> vanilla = new LinkedHashMap<>();
        vanilla.put("generic", null);
        vanilla.put("mob_attack", null);
        vanilla.put("player_attack", null);
        vanilla.put("arrow", null);
        vanilla.put("fall", DamageTypeTags.IS_FALL);
        vanilla.put("in_fire", DamageTypeTags.IS_FIRE);
        vanilla.put("on_fire", DamageTypeTags.IS_FIRE);
        vanilla.put("lava", DamageTypeTags.IS_FIRE);
        vanilla.put("drown", DamageTypeTags.IS_DROWNING);
        vanilla.put("freeze", DamageTypeTags.IS_FREEZING);
        vanilla.put("explosion", DamageTypeTags.IS_EXPLOSION);
        vanilla.put("magic", DamageTypeTags.BYPASSES_ARMOR);
        vanilla.put("starve", DamageTypeTags.BYPASSES_ARMOR);
        vanilla.put("out_of_world", DamageTypeTags.BYPASSES_INVULNERABILITY);
        vanilla.forEach((name, tag) -> {
            DamageType type = new DamageType(name, 0.1F);
            types.register(ResourceLocation.withDefaultNamespace(name), type);
            if (tag != null) types.addToTag(tag, type);
        });
        for (Map.Entry<ResourceLocation, JsonObject> file : data("damage_type").entrySet()) {
            JsonObject json = file.getValue();
            types.register(file.getKey(), new DamageType(json.get("message_id").getAsString(),
                    json.get("exhaustion").getAsFloat()));
        }
        return types;
    }

    /** Advancements and recipes, read from the data packs the mod ships. */
    private void readData() {
        data("advancement").forEach((id, json) -> server.getAdvancements().add(new AdvancementHolder(id,
                new Advancement(Optional.ofNullable(json.get("parent")).map(p -> ResourceLocation.parse(p.getAsString())),
                        json.getAsJsonObject("criteria").keySet()))));
        data("recipe").forEach((id, json) -> {
            Object serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.parse(json.get("type").getAsString()));
            if (serializer instanceof SimpleCraftingRecipeSerializer<?> simple) {
                recipes.add(simple.create(CraftingBookCategory.valueOf(json.get("category").getAsString().toUpperCase())));
            }
        });
    }

    private static Map<ResourceLocation, JsonObject> data(String kind) {
        Map<ResourceLocation, JsonObject> found = new LinkedHashMap<>();
        Path dir = resources.resolve("data").resolve(MODID).resolve(kind);
        if (!Files.isDirectory(dir)) return found;
        try (Stream<Path> walk = Files.walk(dir)) {
            for (Path file : walk.filter(p -> p.toString().endsWith(".json")).sorted().toList()) {
                String path = dir.relativize(file).toString().replaceAll("\\.json$", "");
                found.put(ResourceLocation.fromNamespaceAndPath(MODID, path),
                        JsonParser.parseString(Files.readString(file)).getAsJsonObject());
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read data/" + MODID + "/" + kind, e);
        }
        return found;
    }

    // ---- the network ----

    /** The mod's payloads, queued as on a wire and delivered after the action that sent them. */
    private void route(PacketDistributor.Route route, Entity target, CustomPacketPayload payload) {
        switch (route) {
            case TO_SERVER -> inFlight.add(() -> deliver(client(), payload, "<- "));
            case TO_PLAYER -> inFlight.add(() -> deliver((ServerPlayer) target, payload, "-> "));
            case TO_TRACKING_AND_SELF -> {
                // Every player in the target's level counts as tracking it here, however far away
                // they are. NeoForge sends such a payload only to the players whose clients track
                // the entity, and that depends on view range.
                for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                    if (player == target || player.level() == target.level()) {
                        inFlight.add(() -> deliver(player, payload, "-> "));
                    }
                }
            }
        }
    }

    /** Through the payload's own stream codec, into bytes and out again, to the handler registered for it. */
    @SuppressWarnings("unchecked")
    private <T extends CustomPacketPayload> void deliver(ServerPlayer player, CustomPacketPayload payload, String way) {
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) PAYLOADS.get(payload.type().id());
        ByteBuf wire = Unpooled.buffer();
        ((StreamCodec<ByteBuf, T>) registration.codec()).encode(wire, (T) payload);
        T received = ((StreamCodec<ByteBuf, T>) registration.codec()).decode(wire);
        String line = way + player.getGameProfile().getName() + " " + payload.type().id();
        network.add(line);
        print("payload " + line);
        if (way.startsWith("<")) {
            registration.handler().handle(received, () -> player);
        } else if (player == client() && StandInClient.started()) {
            registration.handler().handle(received, StandInClient::player);
        }
    }

    /** The player whose client this is: the first to join. */
    public ServerPlayer client() {
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        return players.isEmpty() ? null : players.get(0);
    }

    public ServerPlayer player(String name) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) throw new IllegalArgumentException("no player " + name);
        return player;
    }

    /** Sends a payload to the server from a player's client, as its screens do. */
    public List<String> sendFromClient(ServerPlayer player, CustomPacketPayload payload) {
        out.clear();
        inFlight.add(() -> deliver(player, payload, "<- "));
        settle();
        return List.copyOf(out);
    }

    // ---- actions ----

    /** Plays one line and returns what it printed. */
    public List<String> run(String line) {
        out.clear();
        typed = line;
        String[] w = line.trim().split("\\s+");
        try {
            if (line.trim().startsWith("/")) command(client(), line.trim().substring(1));
            else act(w);
        } catch (RuntimeException e) {
            print("error " + e.getMessage());
        }
        settle();
        return List.copyOf(out);
    }

    private void act(String[] w) {
        switch (w[0]) {
            case "join" -> join(w[1]);
            case "leave" -> leave(player(w[1]));
            case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
            case "op" -> permissions.put(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 4);
            case "complete" -> complete(player(w[1]), typed.substring(typed.indexOf('/') + 1));
            case "as" -> command(player(w[1]), String.join(" ", List.of(w).subList(2, w.length)).substring(1));
            case "hurt" -> hurt(player(w[1]), w[2], Float.parseFloat(w[3]), w.length > 4 ? w[4] : null);
            case "hold" -> player(w[1]).setItemInHand(InteractionHand.MAIN_HAND,
                    new ItemStack(item(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 1));
            case "select" -> player(w[1]).getInventory().selected = Integer.parseInt(w[2]);
            case "sneak" -> player(w[1]).setShiftKeyDown(w[2].equals("on"));
            case "sleep" -> {
                if (w[2].equals("on")) player(w[1]).startSleeping(player(w[1]).blockPosition());
                else player(w[1]).stopSleeping();
            }
            case "weather" -> weather(w[1]);
            case "time" -> level.setDayTime(w[1].equals("night") ? 13000 : 1000);
            case "biome" -> biome(w[1]);
            case "drop" -> drop(player(w[1]));
            case "mob" -> mob(player(w[1]), w.length > 2 ? w[2] : "zombie");
            case "gamemode" -> player(w[1]).setGameMode(GameType.valueOf(w[2].toUpperCase(Locale.ROOT)));
            case "effect" -> effect(player(w[1]), w[2], Integer.parseInt(w[3]),
                    w.length > 4 ? Integer.parseInt(w[4]) : 0);
            case "tp" -> teleport(w);
            case "use" -> use(player(w[1]), w.length > 3 ? player(w[3]) : null);
            case "useblock" -> useBlock(player(w[1]), new BlockPos(Integer.parseInt(w[2]),
                    Integer.parseInt(w[3]), Integer.parseInt(w[4])));
            case "block" -> level.setBlock(new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]),
                    Integer.parseInt(w[3])), block(w[4]).defaultBlockState(), 3);
            case "craft" -> craft(player(w[1]), List.of(w).subList(2, w.length));
            case "explode" -> explode(Double.parseDouble(w[1]), Double.parseDouble(w[2]),
                    Double.parseDouble(w[3]), Float.parseFloat(w[4]));
            case "respawn" -> respawn(player(w[1]));
            case "dimension" -> changeDimension(player(w[1]));
            case "config" -> config(w[1], w[2], w.length > 3 ? w[3] : null);
            case "show" -> show(player(w[1]));
            default -> {
                if (!StandInClient.act(this, w)) print("error unknown action " + w[0]);
            }
        }
    }

    public void join(String name) {
        ServerPlayer player = new ServerPlayer(server, level,
                new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
        player.setPos(0.5, 64, 0.5);
        server.getPlayerList().placeNewPlayer(player);
        if (player == client()) StandInClient.join(this, player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        for (ServerPlayer other : server.getPlayerList().getPlayers()) {
            if (other == player) continue;
            NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, other));
            NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(other, player));
        }
        print(name + " joined");
    }

    private void leave(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(player, player.level()));
        server.getPlayerList().remove(player);
        print(player.getGameProfile().getName() + " left");
    }

    /** The server stops: its players leave, saved, then each level unloads. */
    private List<String> stop() {
        out.clear();
        for (ServerPlayer player : List.copyOf(server.getPlayerList().getPlayers())) leave(player);
        for (ServerLevel each : server.getAllLevels()) NeoForge.EVENT_BUS.post(new LevelEvent.Unload(each));
        print("server stopped");
        settle();
        return List.copyOf(out);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            for (ServerLevel each : server.getAllLevels()) {
                // What the entities stand in and on, as the game's physics would find it.
                for (Entity entity : each.getAllEntities()) {
                    entity.wasTouchingWater = each.getFluidState(entity.blockPosition()).is(FluidTags.WATER);
                    // Ground contact is read from the one block under the entity's block position,
                    // not from collision against its bounding box as in the game. An entity
                    // standing on the edge of a block, with air directly below its position,
                    // therefore reads as airborne.
                    entity.onGround = each.getBlockState(entity.blockPosition().offset(0, -1, 0)).blocksMotion();
                    surroundings(each, entity);
                }
            }
            server.tickServer();
            // Only the Post phase of the player and level tick events is posted. The game also
            // posts PlayerTickEvent.Pre and LevelTickEvent.Pre around its tick, so a handler that
            // listens only for Pre never runs here.
            for (ServerPlayer player : List.copyOf(server.getPlayerList().getPlayers())) {
                NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
            }
            for (ServerLevel each : server.getAllLevels()) NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(each));
            StandInClient.tick();
            settle();
        }
    }

    /**
     * Lava, fire, powder snow and rain where the entity stands, and what they do to it as the game
     * has it: lava sets it alight for 15 seconds, fire for 8, and both burn, in water and rain too;
     * alight it burns once a second; water and rain put it out; powder snow freezes it, and frozen
     * through it takes frost every 2 seconds. A burn lands every 10 ticks, as the game's hurt
     * cooldown lets it.
     */
    private void surroundings(ServerLevel level, Entity entity) {
        BlockPos pos = entity.blockPosition();
        BlockState in = level.getBlockState(pos);
        entity.inLava = in.getFluidState().is(FluidTags.LAVA);
        entity.isInPowderSnow = in.is(Blocks.POWDER_SNOW);
        entity.inRain = level.isRainingAt(pos);
        if (!(entity instanceof LivingEntity living) || !living.isAlive()) return;
        int fire = entity.getRemainingFireTicks();
        if (entity.inLava) {
            entity.setRemainingFireTicks(Math.max(fire, 300));
            if (entity.tickCount % 10 == 0) living.hurt(damage(level, "lava"), 4F);
        } else if (in.is(Blocks.FIRE)) {
            entity.setRemainingFireTicks(Math.max(fire, 160));
            if (entity.tickCount % 10 == 0) living.hurt(damage(level, "in_fire"), 1F);
        } else if (fire > 0 && fire % 20 == 0 && !entity.isInWaterOrRain()) {
            living.hurt(damage(level, "on_fire"), 1F);
        }
        if (entity.isInWaterOrRain()) entity.setRemainingFireTicks(0);
        if (entity.isFullyFrozen() && entity.tickCount % 40 == 0) living.hurt(damage(level, "freeze"), 1F);
    }

    private static DamageSource damage(Level level, String type) {
        Registry<DamageType> types = level.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE);
        return new DamageSource(types.wrapAsHolder(types.get(ResourceLocation.withDefaultNamespace(type))));
    }

    /** Clear, rain or thunder over the overworld. */
    private void weather(String kind) {
        level.setRainLevel(kind.equals("clear") ? 0F : 1F);
        level.setThunderLevel(kind.equals("thunder") ? 1F : 0F);
        print("weather " + kind);
    }

    /** The overworld's biome: a few of the game's own, with their temperatures and rain. */
    private void biome(String name) {
        Biome biome = switch (name) {
            case "plains" -> new Biome(0.8F, true);
            case "desert" -> new Biome(2.0F, false);
            case "snowy_plains" -> new Biome(0.0F, true);
            default -> throw new IllegalArgumentException("no biome " + name);
        };
        // A single biome holder covers the whole overworld here, so every position reads the same
        // temperature and rain. In the game the biome, and with it rain or snow, varies by
        // position.
        level.setBiome(Holder.direct(biome));
        print("biome " + name);
    }

    /** A hit of a damage type; an attack or a shot comes from the named player, or a zombie if none. */
    private void hurt(ServerPlayer player, String type, float amount, String by) {
        Registry<DamageType> types = server.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE);
        ResourceLocation id = type.contains(":") ? ResourceLocation.parse(type) : switch (type) {
            case "mob" -> ResourceLocation.withDefaultNamespace("mob_attack");
            case "player" -> ResourceLocation.withDefaultNamespace("player_attack");
            case "fire" -> ResourceLocation.withDefaultNamespace("in_fire");
            default -> ResourceLocation.withDefaultNamespace(type);
        };
        DamageType damage = types.get(id);
        if (damage == null) throw new IllegalArgumentException("no damage type " + id);
        LivingEntity attacker = by != null ? player(by) : null;
        if (attacker == null && (type.equals("mob") || type.equals("arrow"))) {
            attacker = EntityType.ZOMBIE.create(level);
            attacker.setPos(player.getX() + 2, player.getY(), player.getZ());
        }
        Entity direct = attacker;
        if (type.equals("arrow")) {
            // The shot's direct entity is an item entity rather than an arrow as in the game. Code
            // that checks the direct entity's type sees an item, while the attacker is still the
            // named player or a zombie.
            direct = EntityType.ITEM.create(level);
            direct.setPos(player.getX(), player.getY() + 1.4, player.getZ());
        }
        player.hurt(new DamageSource(types.wrapAsHolder(damage), direct, attacker), amount);
    }

    private void teleport(String[] w) {
        ServerPlayer player = player(w[1]);
        player.setPos(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
        if (w.length > 6) {
            player.setYRot(Float.parseFloat(w[5]));
            player.setXRot(Float.parseFloat(w[6]));
        }
    }

    /** A right click with the item in hand: on oneself, or on another player. */
    private void use(ServerPlayer player, ServerPlayer target) {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        ItemStack stack = player.getItemInHand(hand);
        if (target != null) {
            if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, hand, target)).isCanceled()) return;
            if (!stack.isEmpty()) stack.getItem().interactLivingEntity(stack, player, target, hand);
            return;
        }
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand)).isCanceled()) return;
        if (stack.isEmpty()) return;
        InteractionResultHolder<ItemStack> result = stack.getItem().use(level, player, hand);
        if (result.getObject() != stack) player.setItemInHand(hand, result.getObject());
    }

    /** Throws the stack in hand onto the ground. */
    private void drop(ServerPlayer player) {
        ItemStack stack = player.getMainHandItem();
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.drop(stack, false);
        print(player.getGameProfile().getName() + " dropped " + stack);
    }

    /** A mob of the type turns up two blocks away and goes for the player, if it may. */
    private void mob(ServerPlayer player, String type) {
        Entity made = EntityType.byString(type).map(t -> t.create(player.level())).orElse(null);
        if (!(made instanceof Mob mob)) throw new IllegalArgumentException("no mob " + type);
        mob.setPos(player.getX() + 2, player.getY(), player.getZ());
        player.level().addFreshEntity(mob);
        mob.setTarget(player);
        print(type + (mob.getTarget() == player ? " targets " : " ignores ") + player.getGameProfile().getName());
    }

    /** Gives the player an effect, by its id, for some seconds, as the effect command does. */
    private void effect(ServerPlayer player, String id, int seconds, int amplifier) {
        MobEffect effect = BuiltInRegistries.MOB_EFFECT.get(ResourceLocation.parse(id));
        if (effect == null) throw new IllegalArgumentException("no effect " + id);
        player.addEffect(new MobEffectInstance(BuiltInRegistries.MOB_EFFECT.wrapAsHolder(effect), seconds * 20, amplifier));
    }

    private void useBlock(ServerPlayer player, BlockPos pos) {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand)).isCanceled()) return;
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5),
                Direction.UP, pos, false);
        BlockState state = level.getBlockState(pos);
        if (state.useItemOn(player.getItemInHand(hand), level, player, hand, hit)
                == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION) {
            state.useWithoutItem(level, player, hit);
        }
    }

    private void craft(ServerPlayer player, List<String> items) {
        List<ItemStack> grid = new ArrayList<>();
        for (String item : items) grid.add(new ItemStack(item(item)));
        while (grid.size() < 4) grid.add(ItemStack.EMPTY);
        CraftingInput input = CraftingInput.of(2, 2, grid);
        // Only recipes whose serializer is a simple crafting serializer were read from the data
        // pack, so shaped or shapeless recipes never match here, unlike in the game. The typed
        // items fill the 2x2 grid in order and leave the remaining slots empty, and the first
        // matching recipe wins.
        for (CustomRecipe recipe : recipes) {
            if (recipe.matches(input, level)) {
                ItemStack made = recipe.assemble(input, server.registryAccess());
                print("crafted " + BuiltInRegistries.ITEM.getKey(made.getItem()));
                player.getInventory().add(made);
                return;
            }
        }
        print("no recipe");
    }

    private void explode(double x, double y, double z, float radius) {
        Explosion explosion = level.explode(null, x, y, z, radius);
        List<Entity> caught = new ArrayList<>(level.getEntitiesOfClass(Entity.class,
                new AABB(x - radius * 2, y - radius * 2, z - radius * 2, x + radius * 2, y + radius * 2, z + radius * 2)));
        NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(explosion, caught));
        DamageSource blast = damage(level, "explosion");
        for (Entity entity : caught) {
            // The game multiplies this impact by the share of the entity the blast can reach
            // through blocks. Here that share is taken as 1, so walls give no cover. For example,
            // radius 2 with an entity 1 block away gives impact 1 - 1/4 = 0.75 and damage (0.5625
            // + 0.75) / 2 * 7 * 4 + 1 = 19.375.
            double impact = 1 - entity.position().distanceTo(new Vec3(x, y, z)) / (radius * 2);
            if (entity instanceof LivingEntity living && impact > 0) {
                living.hurt(blast, (float) ((impact * impact + impact) / 2 * 7 * radius * 2 + 1));
            }
        }
    }

    private void respawn(ServerPlayer old) {
        NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(old, old.level()));
        ServerPlayer fresh = server.getPlayerList().respawn(old, false);
        if (old == StandInClient.serverPlayer()) StandInClient.join(this, fresh);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, false));
        print(fresh.getGameProfile().getName() + " respawned");
    }

    private void changeDimension(ServerPlayer player) {
        ServerLevel to = server.getLevel(player.level().dimension() == OVERWORLD ? NETHER : OVERWORLD);
        NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(player, player.level()));
        player.serverLevel().removeEntity(player);
        player.setLevel(to);
        to.addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player));
        print(player.getGameProfile().getName() + " is in " + to.dimension().location());
    }

    /** An operator edits a config value (none given: back to its default); the game reloads the spec that holds it. */
    @SuppressWarnings("unchecked")
    private void config(String which, String path, String text) {
        ModConfig config = CONTAINER.getConfigs().stream()
                .filter(c -> c.getType().name().equalsIgnoreCase(which)).findFirst().orElseThrow();
        ModConfigSpec.ConfigValue<Object> value = (ModConfigSpec.ConfigValue<Object>) config.getSpec().getValues().get(path);
        if (value == null) throw new IllegalArgumentException("no config value " + path);
        Object old = value.getDefault();
        Object parsed = text == null ? old
                : old instanceof Boolean ? Boolean.parseBoolean(text)
                : old instanceof Integer ? Integer.parseInt(text)
                : old instanceof Double ? Double.parseDouble(text)
                : old instanceof Enum<?> e ? Enum.valueOf(e.getDeclaringClass(), text)
                : old instanceof List<?> ? List.of(text.split(","))
                : text;
        if (!value.accepts(parsed)) throw new IllegalArgumentException(text + " is out of range for " + path);
        value.set(parsed);
        MOD_BUS.post(new ModConfigEvent.Reloading(config));
        print("config " + path + " = " + parsed);
    }

    private void show(ServerPlayer player) {
        print(player.getGameProfile().getName() + " health " + player.getHealth() + (player.isAlive() ? "" : " dead")
                + " holding " + player.getMainHandItem());
    }

    private void command(ServerPlayer player, String input) {
        CommandSourceStack source = new CommandSourceStack(player,
                permissions.getOrDefault(player.getGameProfile().getName(), 0));
        try {
            commands.execute(input, source);
        } catch (CommandSyntaxException e) {
            print("chat " + player.getGameProfile().getName() + ": " + e.getMessage());
        }
        for (CommandSourceStack.Feedback feedback : source.getFeedback()) {
            print("chat " + player.getGameProfile().getName() + ": " + feedback.message().getString());
        }
    }

    /** The completions the dispatcher gathers for a partial command line, as the chat box asks for them. */
    private void complete(ServerPlayer player, String input) {
        CommandSourceStack source = new CommandSourceStack(player,
                permissions.getOrDefault(player.getGameProfile().getName(), 0));
        Suggestions found = commands.getCompletionSuggestions(commands.parse(input, source)).join();
        print("completions " + player.getGameProfile().getName() + ": " + String.join(" ", found.getList()));
    }

    private static Item item(String id) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id.contains(":") ? id : MODID + ":" + id));
        if (item == null) throw new IllegalArgumentException("no item " + id);
        return item;
    }

    private static Block block(String id) {
        Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(id));
        if (block == null) throw new IllegalArgumentException("no block " + id);
        return block;
    }

    // ---- what comes back ----

    /** Delivers what is on the wire, then prints chat, sounds, riders, particles, advancements and deaths. */
    private void settle() {
        while (!inFlight.isEmpty()) inFlight.poll().run();
        for (ServerLevel each : server.getAllLevels()) {
            each.happened.forEach(this::print);
            each.happened.clear();
        }
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            String name = player.getGameProfile().getName();
            for (Object sent : player.connection.sent()) {
                if (sent instanceof ClientboundSystemChatPacket chat) {
                    print((chat.overlay() ? "overlay " : "chat ") + name + ": " + chat.content().getString());
                } else if (sent instanceof ClientboundSoundPacket sound) {
                    print("sound " + name + ": " + sound.sound().getLocation());
                } else if (sent instanceof ClientboundSetPassengersPacket riders) {
                    print("passengers " + name + ": " + riders.getPassengers().length);
                }
            }
            player.connection.sent().clear();
            for (AdvancementHolder advancement : server.getAdvancements().getAllAdvancements()) {
                if (player.getAdvancements().isDone(advancement)
                        && earned.computeIfAbsent(name, n -> new LinkedHashSet<>()).add(advancement.id())) {
                    print("advancement " + name + ": " + advancement.id());
                }
            }
            if (!player.isAlive() && player.getPose() == Pose.DYING && dead.add(player)) print(name + " died");
        }
        StandInClient.settle(this);
    }

    public void print(String line) {
        out.add(line);
    }

    /** Reads one action a line from standard input and prints what each gave back. */
    public static void main(String[] args) throws IOException {
        StandInGame game = new StandInGame();
        PrintStream console = System.out;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank() || line.startsWith("#")) continue;
            console.println("> " + line);
            game.run(line).forEach(console::println);
        }
        game.stop().forEach(console::println);
    }
}
