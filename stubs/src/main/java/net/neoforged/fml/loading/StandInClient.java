// Stand-in for the game's client: the first player's side of the stand-in game. It boots the
// mod's client half, keeps a client level with the players the server shows it, takes in what the
// server sends that player, ticks, draws a frame, and plays the client's typed actions.
package net.neoforged.fml.loading;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;

import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.network.protocol.game.ClientboundSetPassengersPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RenderArmEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

import org.lwjgl.glfw.GLFW;

public final class StandInClient {
    /** The field of view the game starts from, in degrees. */
    private static final double FOV = 70.0;

    private static boolean started;
    private static StandInGame game;
    private static ServerPlayer serverPlayer;
    /** What the server sent this client's player, not yet taken in. */
    private static final Deque<Object> inbox = new ArrayDeque<>();
    private static final Map<Integer, RemotePlayer> others = new HashMap<>();
    private static final Map<PlayerSkin.Model, EntityRenderer<? extends Player>> renderers = new LinkedHashMap<>();
    private static final Map<String, Integer> particlesMade = new LinkedHashMap<>();
    private static final Random random = new Random();
    private static double mouseX;
    private static double mouseY;
    private static boolean sneaking;
    /** What was last reported, so only changes are printed. */
    private static Screen screenShown;
    private static int chatShown;
    private static int overlayShown;

    private StandInClient() {
    }

    /** The client is running and in a world: client-bound payloads reach it. */
    public static boolean started() {
        return started && Minecraft.getInstance().player != null;
    }

    /** The client's own player, as the client's payload handlers see it. */
    public static Player player() {
        return Minecraft.getInstance().player;
    }

    public static ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    // ---- the start ----

    /** Constructs the mod's client half and fires the events the game fires as its client starts. */
    static void boot() {
        if (started) return;
        started = true;
        try {
            Class.forName("com.evdetec.triage.TriageClientMod").getConstructor(ModContainer.class)
                    .newInstance(StandInGame.CONTAINER);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the client half of the mod could not be loaded", e);
        }
        Minecraft mc = Minecraft.getInstance();
        IEventBus bus = StandInGame.MOD_BUS;
        bus.post(new RegisterKeyMappingsEvent(mc.options));
        bus.post(new RegisterGuiLayersEvent(mc.gui.getLayers().layers()));
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(new EntityModelSet(),
                new ModelManager(), new ItemInHandRenderer());
        renderers.put(PlayerSkin.Model.WIDE, new PlayerRenderer(context, false));
        renderers.put(PlayerSkin.Model.SLIM, new PlayerRenderer(context, true));
        bus.post(new EntityRenderersEvent.AddLayers(renderers, context));
        bus.post(new RegisterParticleProvidersEvent(mc.particleEngine));
        bus.post(new FMLClientSetupEvent());
    }

    /**
     * The first player joined, or respawned: this is their client. A player of another game
     * logs the client out of the old world first.
     */
    static void join(StandInGame game, ServerPlayer player) {
        Minecraft mc = Minecraft.getInstance();
        if (StandInClient.game != game && mc.player != null) logOut(mc);
        StandInClient.game = game;
        serverPlayer = player;
        player.connection = new Wire(player, player.connection);
        ClientPacketListener connection = mc.player != null ? mc.player.connection
                : new ClientPacketListener(player.getGameProfile());
        if (mc.player != null) mc.level.removeEntity(mc.player);
        if (mc.level == null || mc.level.dimension() != player.level().dimension()) mc.level = level(player.serverLevel());
        LocalPlayer local = new LocalPlayer(mc.level, connection);
        local.setId(player.getId());
        mc.level.addEntity(local);
        mc.player = local;
        sneaking = false;
        mirror(mc);
    }

    /** Whether the client's player is still on the server; once it is gone the client logs out. */
    private static boolean connected(Minecraft mc) {
        if (serverPlayer.server.getPlayerList().getPlayers().contains(serverPlayer)) return true;
        logOut(mc);
        game.print("client logged out");
        return false;
    }

    /** The client leaves its world: listeners hear it, then the screen, level and player go. */
    private static void logOut(Minecraft mc) {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(mc.player));
        mc.setScreen(null);
        KeyMapping.releaseAll();
        mc.level = null;
        mc.player = null;
        mc.hitResult = null;
        others.clear();
        inbox.clear();
        screenShown = null;
    }

    private static ClientLevel level(ServerLevel from) {
        ClientLevel level = new ClientLevel(from.dimension(), from.dimensionType(), from.registryAccess());
        level.showBlocksOf(from);
        return level;
    }

    /** The client player's connection: what the server sends it also reaches this client. */
    private static final class Wire extends ServerGamePacketListenerImpl {
        Wire(ServerPlayer player, ServerGamePacketListenerImpl before) {
            super(player);
            sent().addAll(before.sent());
            inbox.addAll(before.sent());
        }

        @Override
        public void send(Packet<?> packet) {
            super.send(packet);
            if (player == serverPlayer) inbox.add(packet);
        }
    }

    // ---- each tick ----

    /** One client tick: what arrived, the world as the server shows it, then the client's own tick. */
    static void tick() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || !connected(mc)) return;
        receive(mc);
        mirror(mc);
        mc.hitResult = pick(mc);
        mc.tick();
        move(mc);
        attack(mc);
        frame(mc);
    }

    /** A frame drawn off the record, as the game draws between ticks and before each input. */
    private static GuiGraphics frame(Minecraft mc) {
        GuiGraphics graphics = graphics(mc);
        if (!mc.options.hideGui) mc.gui.render(graphics, () -> 1.0F);
        if (mc.screen != null) mc.screen.render(graphics, (int) mouseX, (int) mouseY, 0.0F);
        return graphics;
    }

    /** Takes in the chat, sounds, riders and particles the server sent, as the client's listener does. */
    private static void receive(Minecraft mc) {
        while (!inbox.isEmpty()) {
            Object packet = inbox.poll();
            if (packet instanceof ClientboundSystemChatPacket chat) {
                if (chat.overlay()) mc.gui.setOverlayMessage(chat.content(), false);
                else mc.gui.getChat().addMessage(chat.content());
            } else if (packet instanceof ClientboundSoundPacket sound) {
                mc.getSoundManager().play(new SimpleSoundInstance(sound.sound().getLocation(), sound.source(),
                        sound.volume(), sound.pitch(), RandomSource.create(), false, 0,
                        SoundInstance.Attenuation.LINEAR, sound.x(), sound.y(), sound.z(), false));
            } else if (packet instanceof ClientboundSetPassengersPacket riders) {
                Entity vehicle = mc.level.getEntity(riders.getVehicle());
                if (vehicle == null) continue;
                vehicle.ejectPassengers();
                for (int id : riders.getPassengers()) {
                    Entity rider = mc.level.getEntity(id);
                    if (rider != null) rider.startRiding(vehicle, true);
                }
            } else if (packet instanceof ClientboundLevelParticlesPacket particles) {
                particles(mc, particles);
            }
        }
    }

    /**
     * A count of 0 makes one particle moving by the distances times the speed; otherwise each of
     * count is scattered by the distances and moves at random up to the speed.
     */
    private static void particles(Minecraft mc, ClientboundLevelParticlesPacket p) {
        String type = String.valueOf(BuiltInRegistries.PARTICLE_TYPE.getKey(p.particle().getType()));
        if (p.count() == 0) {
            made(type, mc.particleEngine.createParticle(p.particle(), p.x(), p.y(), p.z(),
                    p.maxSpeed() * p.xDist(), p.maxSpeed() * p.yDist(), p.maxSpeed() * p.zDist()));
            return;
        }
        for (int i = 0; i < p.count(); i++) {
            made(type, mc.particleEngine.createParticle(p.particle(),
                    p.x() + random.nextGaussian() * p.xDist(), p.y() + random.nextGaussian() * p.yDist(),
                    p.z() + random.nextGaussian() * p.zDist(), random.nextGaussian() * p.maxSpeed(),
                    random.nextGaussian() * p.maxSpeed(), random.nextGaussian() * p.maxSpeed()));
        }
    }

    private static void made(String type, Particle particle) {
        if (particle != null) particlesMade.merge(type, 1, Integer::sum);
    }

    /**
     * The players the server shows this client, as its tracker would: each player of the same
     * level, with its place, look, pose, equipment and ride; the own player also its inventory.
     * Players gone from the level leave the client's level.
     */
    private static void mirror(Minecraft mc) {
        ServerLevel from = serverPlayer.serverLevel();
        if (mc.level.dimension() != from.dimension()) {
            mc.level.removeEntity(mc.player);
            for (RemotePlayer other : others.values()) {
                mc.level.removeEntity(other);
                NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(other, mc.level));
            }
            others.clear();
            mc.level = level(from);
            mc.player.setLevel(mc.level);
            mc.level.addEntity(mc.player);
        }
        mc.level.setGameTime(from.getGameTime());
        mc.level.setDayTime(from.getDayTime());
        List<Integer> present = new ArrayList<>();
        for (ServerPlayer shown : from.players()) {
            present.add(shown.getId());
            Player copy = shown == serverPlayer ? mc.player : others.computeIfAbsent(shown.getId(), id -> {
                RemotePlayer other = new RemotePlayer(mc.level, shown.getGameProfile());
                other.setId(id);
                mc.level.addEntity(other);
                return other;
            });
            copy.setPos(shown.getX(), shown.getY(), shown.getZ());
            copy.setYRot(shown.getYRot());
            copy.setXRot(shown.getXRot());
            copy.setYHeadRot(shown.getYHeadRot());
            copy.setInvisible(shown.isInvisible());
            copy.getAbilities().instabuild = shown.getAbilities().instabuild;
            if (copy == mc.player) {
                for (int i = 0; i < shown.getInventory().items.size(); i++) {
                    copy.getInventory().items.set(i, shown.getInventory().items.get(i).copy());
                }
                copy.getInventory().selected = shown.getInventory().selected;
            } else {
                copy.setShiftKeyDown(shown.isShiftKeyDown());
                copy.setForcedPose(shown.getForcedPose());
            }
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                copy.setItemSlot(slot, shown.getItemBySlot(slot).copy());
            }
        }
        for (ServerPlayer shown : from.players()) {
            Entity copy = mc.level.getEntity(shown.getId());
            Entity seat = shown.getVehicle() == null ? null : mc.level.getEntity(shown.getVehicle().getId());
            if (seat == null && copy.isPassenger()) copy.stopRiding();
            else if (seat != null && copy.getVehicle() != seat) copy.startRiding(seat, true);
        }
        for (RemotePlayer gone : List.copyOf(others.values())) {
            if (present.contains(gone.getId())) continue;
            others.remove(gone.getId());
            mc.level.removeEntity(gone.getId(), Entity.RemovalReason.UNLOADED_WITH_PLAYER);
            NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(gone, mc.level));
        }
        ClientPacketListener connection = mc.player.connection;
        List<ServerPlayer> online = serverPlayer.server.getPlayerList().getPlayers();
        for (ServerPlayer each : online) {
            if (connection.getPlayerInfo(each.getUUID()) == null) {
                connection.addPlayer(new PlayerInfo(each.getGameProfile(), false));
            }
        }
        for (PlayerInfo info : List.copyOf(connection.getOnlinePlayers())) {
            if (online.stream().noneMatch(p -> p.getUUID().equals(info.getProfile().getId()))) {
                connection.removePlayer(info.getProfile().getId());
            }
        }
    }

    /**
     * What is under the crosshair: the nearest entity the look passes through within reach, 3
     * blocks, or 5 in creative.
     */
    private static EntityHitResult pick(Minecraft mc) {
        Vec3 eye = mc.player.getEyePosition();
        double reach = mc.player.isCreative() ? 5.0 : 3.0;
        Vec3 end = eye.add(mc.player.getLookAngle().scale(reach));
        EntityHitResult best = null;
        double nearest = Double.MAX_VALUE;
        for (Entity entity : mc.level.entitiesForRendering()) {
            if (entity == mc.player || entity == mc.player.getVehicle() || mc.player.getPassengers().contains(entity)) continue;
            AABB box = entity.getBoundingBox().inflate(0.3);
            Optional<Vec3> hit = box.contains(eye) ? Optional.of(eye) : box.clip(eye, end);
            if (hit.isPresent() && eye.distanceToSqr(hit.get()) < nearest) {
                nearest = eye.distanceToSqr(hit.get());
                best = new EntityHitResult(entity, hit.get());
            }
        }
        return best;
    }

    /**
     * What the client's input does on the server, as its packets would: a walk of a tenth of a
     * block a tick along the look, the sneak key going down or up, the hotbar slot picked. Whether
     * it stands on a block the server's tick finds, as for every entity.
     */
    private static void move(Minecraft mc) {
        serverPlayer.getInventory().selected = mc.player.getInventory().selected;
        var input = mc.player.input;
        if (input.forwardImpulse != 0 || input.leftImpulse != 0) {
            double yaw = Math.toRadians(serverPlayer.getYRot());
            double dx = -Math.sin(yaw) * input.forwardImpulse + Math.cos(yaw) * input.leftImpulse;
            double dz = Math.cos(yaw) * input.forwardImpulse + Math.sin(yaw) * input.leftImpulse;
            serverPlayer.setPos(serverPlayer.getX() + dx * 0.1, serverPlayer.getY(), serverPlayer.getZ() + dz * 0.1);
        }
        if (input.shiftKeyDown != sneaking) {
            sneaking = input.shiftKeyDown;
            serverPlayer.setShiftKeyDown(sneaking);
        }
    }

    /** The client's attacks, handed on as its packets would: the server's player attacks the same entity there. */
    private static void attack(Minecraft mc) {
        for (Entity target : mc.attacked) {
            game.print("client attacks " + target.getName().getString());
            Entity there = serverPlayer.serverLevel().getEntity(target.getId());
            if (there != null) serverPlayer.attack(there);
        }
        mc.attacked.clear();
    }

    // ---- after each action ----

    /** Takes in what arrived, then prints what the client shows that changed: screen, chat, sounds, particles. */
    static void settle(StandInGame game) {
        Minecraft mc = Minecraft.getInstance();
        if (game != StandInClient.game || mc.player == null) return;
        if (!connected(mc)) return;
        receive(mc);
        mirror(mc);
        if (mc.screen != screenShown) {
            screenShown = mc.screen;
            game.print(mc.screen == null ? "client screen closed"
                    : "client screen " + mc.screen.getClass().getSimpleName() + " " + mc.screen.getTitle().getString());
        }
        List<Component> chat = mc.gui.getChat().getMessages();
        for (; chatShown < chat.size(); chatShown++) game.print("client chat: " + chat.get(chatShown).getString());
        List<Component> overlays = mc.gui.getOverlayMessages();
        for (; overlayShown < overlays.size(); overlayShown++) {
            game.print("client overlay: " + overlays.get(overlayShown).getString());
        }
        for (SoundInstance sound : mc.getSoundManager().played()) {
            game.print(String.format("client sound: %s volume=%.2f", sound.getLocation(), sound.getVolume()));
        }
        mc.getSoundManager().played().clear();
        particlesMade.forEach((type, count) -> game.print("client particles " + type + " x" + count));
        particlesMade.clear();
    }

    // ---- typed actions ----

    /** A client action of the typed input; false when the line is not one. */
    static boolean act(StandInGame game, String[] w) {
        Minecraft mc = Minecraft.getInstance();
        switch (w[0]) {
            case "key", "click", "drag", "release", "type", "keypress", "close", "draw", "screen", "modconfig" -> {
                if (mc.player == null || game != StandInClient.game) throw new IllegalStateException("the client is in no world");
            }
            default -> {
                return false;
            }
        }
        switch (w[0]) {
            case "key" -> key(mc, w[1], w.length > 2 ? w[2] : "press");
            case "click" -> {
                at(w[1], w[2]);
                screen(mc).mouseClicked(mouseX, mouseY, w.length > 3 ? Integer.parseInt(w[3]) : 0);
            }
            case "drag" -> drag(mc, Double.parseDouble(w[1]), Double.parseDouble(w[2]),
                    Double.parseDouble(w[3]), Double.parseDouble(w[4]));
            case "release" -> {
                at(w[1], w[2]);
                screen(mc).mouseReleased(mouseX, mouseY, 0);
            }
            case "type" -> {
                Screen screen = screen(mc);
                for (char c : String.join(" ", List.of(w).subList(1, w.length)).toCharArray()) screen.charTyped(c, 0);
            }
            case "keypress" -> screen(mc).keyPressed(keyCode(w[1]), 0, 0);
            case "close" -> screen(mc).keyPressed(GLFW.GLFW_KEY_ESCAPE, 0, 0);
            case "draw" -> draw(game, mc);
            case "screen" -> describe(game, mc);
            case "modconfig" -> mc.setScreen(StandInGame.CONTAINER.getCustomExtension(IConfigScreenFactory.class)
                    .orElseThrow(() -> new IllegalStateException("the mod registered no config screen"))
                    .createScreen(StandInGame.CONTAINER, mc.screen));
            default -> throw new IllegalStateException();
        }
        return true;
    }

    /** The open screen, drawn once at the mouse before it takes the input. */
    private static Screen screen(Minecraft mc) {
        if (mc.screen == null) throw new IllegalStateException("no screen is open");
        frame(mc);
        return mc.screen;
    }

    private static void at(String x, String y) {
        mouseX = Double.parseDouble(x);
        mouseY = Double.parseDouble(y);
    }

    /** The held left button moves from the point by the distance, a few pixels a step. */
    private static void drag(Minecraft mc, double x, double y, double dx, double dy) {
        int steps = (int) Math.max(1, Math.ceil(Math.max(Math.abs(dx), Math.abs(dy)) / 4.0));
        for (int i = 1; i <= steps; i++) {
            mouseX = x + dx * i / steps;
            mouseY = y + dy * i / steps;
            screen(mc).mouseDragged(mouseX, mouseY, 0, dx / steps, dy / steps);
        }
    }

    /**
     * A control, by its name (key.triage.give_up, or give_up) or its key (g): pressed and let go,
     * held, or released. With a screen open a key goes to the screen instead, as the game's
     * keyboard does; letting go always reaches the control.
     */
    private static void key(Minecraft mc, String name, String how) {
        KeyMapping mapping = null;
        for (KeyMapping each : mc.options.keyMappings) {
            if (each.getName().equals(name) || each.getName().endsWith("." + name)
                    || each.getKey().getName().endsWith("." + name.toLowerCase())) {
                mapping = each;
                break;
            }
        }
        if (mapping == null) throw new IllegalArgumentException("no key " + name);
        InputConstants.Key key = mapping.getKey();
        boolean down = !how.equals("release");
        if (down && mc.screen != null) {
            if (key.getType() == InputConstants.Type.MOUSE) mc.screen.mouseClicked(mouseX, mouseY, key.getValue());
            else mc.screen.keyPressed(key.getValue(), 0, 0);
            return;
        }
        if (down) {
            KeyMapping.set(key, true);
            KeyMapping.click(key);
        }
        if (!how.equals("hold")) KeyMapping.set(key, false);
    }

    /** A key by its name on the keyboard: a letter or digit, or escape, enter, tab, backspace, delete, space, the arrows. */
    private static int keyCode(String name) {
        return switch (name.toLowerCase()) {
            case "escape" -> GLFW.GLFW_KEY_ESCAPE;
            case "enter" -> GLFW.GLFW_KEY_ENTER;
            case "tab" -> GLFW.GLFW_KEY_TAB;
            case "backspace" -> GLFW.GLFW_KEY_BACKSPACE;
            case "delete" -> GLFW.GLFW_KEY_DELETE;
            case "space" -> GLFW.GLFW_KEY_SPACE;
            case "left" -> GLFW.GLFW_KEY_LEFT;
            case "right" -> GLFW.GLFW_KEY_RIGHT;
            case "up" -> GLFW.GLFW_KEY_UP;
            case "down" -> GLFW.GLFW_KEY_DOWN;
            default -> {
                if (name.length() != 1 || !Character.isLetterOrDigit(name.charAt(0))) {
                    throw new IllegalArgumentException("no key " + name);
                }
                yield Character.toUpperCase(name.charAt(0));
            }
        };
    }

    // ---- drawing ----

    /**
     * One frame: the view (its roll and field of view), the players with their layers or, in
     * first person, the own hands, then the HUD layers and the open screen.
     */
    private static void draw(StandInGame game, Minecraft mc) {
        Camera camera = new Camera();
        camera.setPosition(mc.player.getEyePosition());
        float roll = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(camera, 0.0, 0.0F)).getRoll();
        double fov = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(camera, 0.0, FOV)).getFOV();
        game.print(String.format("view roll %.2f fov %.2f", roll, fov));
        boolean firstPerson = mc.options.getCameraType().isFirstPerson();
        for (Entity entity : mc.level.entitiesForRendering()) {
            if (entity == mc.player && firstPerson) continue;
            if (entity instanceof AbstractClientPlayer player) {
                drawPlayer(game, mc, player);
            } else {
                game.print("entity " + entity.getName().getString() + where(mc, entity));
            }
        }
        if (firstPerson) {
            List<String> hands = new ArrayList<>();
            for (InteractionHand hand : InteractionHand.values()) {
                boolean shown = !NeoForge.EVENT_BUS.post(new RenderHandEvent(hand)).isCanceled();
                if (shown && hand == InteractionHand.MAIN_HAND && mc.player.getMainHandItem().isEmpty()) {
                    shown = !NeoForge.EVENT_BUS.post(new RenderArmEvent(mc.player, mc.player.getMainArm())).isCanceled();
                }
                ItemStack held = mc.player.getItemInHand(hand);
                hands.add(hand.name().toLowerCase() + (!shown ? " hidden" : held.isEmpty() ? " drawn" : " drawn holding " + item(mc, mc.player, held)));
            }
            game.print("hands " + String.join(", ", hands));
        }
        if (!mc.options.hideGui) {
            GuiGraphics hud = graphics(mc);
            mc.gui.render(hud, () -> 1.0F);
            game.print("hud layers " + String.join(" ", mc.gui.getLayers().drawn().stream().map(String::valueOf).toList()));
            for (GuiGraphics.Text text : hud.drawn()) game.print("  hud " + text.x() + "," + text.y() + " " + text.text());
        }
        if (mc.screen != null) describe(game, mc);
    }

    /** Where an entity the server never sent stands: the client made it for itself. */
    private static String where(Minecraft mc, Entity entity) {
        if (entity == mc.player || others.containsKey(entity.getId())) return "";
        return String.format(" (client only, at %.1f %.1f %.1f)", entity.getX(), entity.getY(), entity.getZ());
    }

    /** A player as its renderer draws it: its name tag, its layers, and what was drawn with which texture. */
    private static void drawPlayer(StandInGame game, Minecraft mc, AbstractClientPlayer player) {
        String name = player.getName().getString() + where(mc, player);
        if (player != mc.player) {
            RenderNameTagEvent tag = NeoForge.EVENT_BUS.post(new RenderNameTagEvent(player, player.getName()));
            game.print("name tag " + name + ": " + tag.getContent().getString());
        }
        PlayerRenderer renderer = (PlayerRenderer) renderers.get(player.getSkin().model());
        Map<RenderType, int[]> vertices = new LinkedHashMap<>();
        MultiBufferSource buffers = type -> new Counter(vertices.computeIfAbsent(type, t -> new int[1]));
        renderer.render(player, player.getYRot(), 0.0F, new PoseStack(), buffers, 0xF000F0);
        game.print("player " + name + " layers " + String.join(" ",
                renderer.layers.stream().map(layer -> layer.getClass().getSimpleName()).toList()));
        List<String> drawn = new ArrayList<>();
        vertices.forEach((type, count) -> drawn.add(type.name() + " " + type.texture() + " x" + count[0]));
        game.print("player " + name + " drew " + String.join(", ", drawn));
        for (ItemStack held : List.of(player.getMainHandItem(), player.getOffhandItem())) {
            if (!held.isEmpty()) game.print("player " + name + " holds " + item(mc, player, held));
        }
    }

    /** An item and the model properties registered for it, as its model is chosen by them. */
    private static String item(Minecraft mc, Player holder, ItemStack stack) {
        StringBuilder out = new StringBuilder(String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem())));
        ItemProperties.of(stack.getItem()).forEach((property, value) -> out.append(' ').append(property).append('=')
                .append(value.call(stack, mc.level, holder, holder.getId())));
        return out.toString();
    }

    /** Counts the vertices drawn into one buffer. */
    private record Counter(int[] count) implements VertexConsumer {
        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            count[0]++;
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            return this;
        }

        @Override
        public VertexConsumer setColor(float red, float green, float blue, float alpha) {
            return this;
        }

        @Override
        public VertexConsumer setLight(int packedLight) {
            return this;
        }
    }

    /** The open screen, drawn at the mouse: its kind, title and every piece of text with where it is. */
    private static void describe(StandInGame game, Minecraft mc) {
        if (mc.screen == null) {
            game.print("no screen");
            return;
        }
        GuiGraphics graphics = graphics(mc);
        mc.screen.render(graphics, (int) mouseX, (int) mouseY, 0.0F);
        game.print("screen " + mc.screen.getClass().getSimpleName() + " " + mc.screen.getTitle().getString());
        for (GuiGraphics.Text text : graphics.drawn()) game.print("  " + text.x() + "," + text.y() + " " + text.text());
        for (GuiEventListener child : mc.screen.children()) {
            if (child instanceof AbstractWidget widget) {
                game.print("  widget " + widget.getX() + "," + widget.getY() + " " + widget.getWidth() + "x"
                        + widget.getHeight() + " " + widget.getMessage().getString());
            }
        }
    }

    private static GuiGraphics graphics(Minecraft mc) {
        return new GuiGraphics(mc.getWindow().getGuiScaledWidth(), mc.getWindow().getGuiScaledHeight());
    }
}
