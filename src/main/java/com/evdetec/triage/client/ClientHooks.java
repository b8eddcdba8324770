/*
 * Defines the event objects that client code builds at a hook point and hands to listeners. Each
 * object holds the values captured when it is made. Some objects also keep a mutable slot (name
 * tag content, sound, camera roll, field of view, hand swing) that listeners can overwrite, and
 * the firing code then reads back. Only the arm, hand and interaction-key events extend Event. No
 * state is shared between instances.
 */
package com.evdetec.triage.client;

import com.evdetec.triage.event.Event;

import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.class_1007;
import net.minecraft.class_1113;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1306;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.class_742;
import net.minecraft.class_744;

/**
 * Small client-side event objects passed to the systems that react to them.
 */
public final class ClientHooks {

    /**
     * The private constructor means the class is never instantiated; it serves only as a namespace
     * for the nested event types.
     */
    private ClientHooks() {}

    /** Fired around drawing a player, before and after. */
    public abstract static class RenderPlayerEvent {

        private final class_742 entity;
        private final class_1007 renderer;

        /**
         * The constructor is private, so only types nested in this file can subclass it, and in
         * practice Pre and Post are the only variants.
         */
        private RenderPlayerEvent(class_742 entity, class_1007 renderer) {
            this.entity = entity;
            this.renderer = renderer;
        }

        public class_742 getEntity() {
            return entity;
        }

        public class_1007 getRenderer() {
            return renderer;
        }

        /**
         * Pre and Post carry the same entity and renderer. A listener tells the before and after
         * phases apart only by which subclass it receives.
         */
        public static final class Pre extends RenderPlayerEvent {
            public Pre(class_742 entity, class_1007 renderer) {
                super(entity, renderer);
            }
        }

        public static final class Post extends RenderPlayerEvent {
            public Post(class_742 entity, class_1007 renderer) {
                super(entity, renderer);
            }
        }
    }

    /** An arm is about to be drawn. */
    public static final class RenderArmEvent extends Event {

        private final class_742 player;
        private final class_1306 arm;

        public RenderArmEvent(class_742 player, class_1306 arm) {
            this.player = player;
            this.arm = arm;
        }

        public class_742 getPlayer() {
            return player;
        }

        public class_1306 getArm() {
            return arm;
        }
    }

    /** A hand is about to be drawn. */
    public static final class RenderHandEvent extends Event {

        private final class_1268 hand;

        public RenderHandEvent(class_1268 hand) {
            this.hand = hand;
        }

        public class_1268 getHand() {
            return hand;
        }
    }

    /** A name tag is about to be drawn; its content can be replaced. */
    public static final class RenderNameTagEvent {

        private final class_1297 entity;
        /**
         * Content is not final, so setContent replaces it. getContent returns the latest value,
         * which may be null, since nothing checks the value passed in.
         */
        private class_2561 content;

        public RenderNameTagEvent(class_1297 entity, class_2561 content) {
            this.entity = entity;
            this.content = content;
        }

        public class_1297 getEntity() {
            return entity;
        }

        public class_2561 getContent() {
            return content;
        }

        public void setContent(class_2561 value) {
            this.content = value;
        }
    }

    /** A sound is about to play; listeners may replace it. */
    public static final class PlaySoundEvent {

        /**
         * The sound is replaceable, and getSound returns whatever the last setSound stored. Null
         * is accepted without a check.
         */
        private class_1113 sound;

        public PlaySoundEvent(class_1113 sound) {
            this.sound = sound;
        }

        public class_1113 getSound() {
            return sound;
        }

        public void setSound(class_1113 value) {
            this.sound = value;
        }
    }

    /** Camera angle and field-of-view adjustments. */
    public static final class ViewportEvent {

        private ViewportEvent() {}

        public static final class ComputeCameraAngles {

            /**
             * The partial tick is kept as a float but returned as a double. Widening is exact, so
             * 0.1f comes back as 0.10000000149011612 rather than 0.1.
             */
            private final float partialTick;
            /**
             * The roll starts at the value given to the constructor. It stays there unless a
             * listener calls setRoll.
             */
            private float roll;

            public ComputeCameraAngles(float partialTick, float roll) {
                this.partialTick = partialTick;
                this.roll = roll;
            }

            public double getPartialTick() {
                return partialTick;
            }

            public float getRoll() {
                return roll;
            }

            public void setRoll(float value) {
                this.roll = value;
            }
        }

        public static final class ComputeFov {

            /**
             * The field of view is passed through unchanged unless setFOV stores a new value.
             * getFOV then returns that stored value.
             */
            private double fov;

            public ComputeFov(double fov) {
                this.fov = fov;
            }

            public double getFOV() {
                return fov;
            }

            public void setFOV(double value) {
                this.fov = value;
            }
        }
    }

    /** An interaction key was used. */
    public static final class InteractionKeyMappingTriggered extends Event {

        private final boolean attack;
        /**
         * swingHand is never set in the constructor, so it starts false. shouldSwingHand reports
         * false until some listener calls setSwingHand(true).
         */
        private boolean swingHand;

        public InteractionKeyMappingTriggered(boolean attack) {
            this.attack = attack;
        }

        /** True for the attack key. */
        public boolean isAttack() {
            return attack;
        }

        public void setSwingHand(boolean value) {
            this.swingHand = value;
        }

        public boolean shouldSwingHand() {
            return swingHand;
        }
    }

    /** Movement input was just read. */
    public static final class MovementInputUpdateEvent {

        /**
         * The reference is final, but getInput returns the same object that was passed in.
         * Listeners therefore work on that live object, not on a copy.
         */
        private final class_744 input;

        public MovementInputUpdateEvent(class_744 input) {
            this.input = input;
        }

        public class_744 getInput() {
            return input;
        }
    }

    /** A screen just opened; widgets can be added to it. */
    public static final class ScreenInit {

        private final class_437 screen;

        public ScreenInit(class_437 screen) {
            this.screen = screen;
        }

        public class_437 getScreen() {
            return screen;
        }

        /**
         * The widget goes into the list that Fabric's Screens.getButtons returns for this screen.
         * Adding the same widget twice adds it twice.
         */
        public void addListener(class_339 widget) {
            Screens.getButtons(screen).add(widget);
        }
    }

    /** An entity left a level. */
    public static final class EntityLeaveLevelEvent {

        private final class_1297 entity;

        public EntityLeaveLevelEvent(class_1297 entity) {
            this.entity = entity;
        }

        public class_1297 getEntity() {
            return entity;
        }

        /**
         * The level is looked up from the entity on every call rather than stored. It therefore
         * reflects whatever the entity reports at the moment of the call.
         */
        public class_1937 getLevel() {
            return entity.method_37908();
        }
    }
}
