/*
 * Base for player lifecycle events, each holding the player it concerns. Because the constructor
 * is private, only the nested subclasses can extend it. Events creates these from Fabric
 * connection, respawn, world-change and tracking callbacks and passes them to the handlers.
 */
package com.evdetec.triage.event;

import net.minecraft.class_1297;
import net.minecraft.class_1657;

public abstract class PlayerEvent extends Event {
    private final class_1657 entity;

    private PlayerEvent(class_1657 entity) {
        this.entity = entity;
    }

    public class_1657 getEntity() {
        return this.entity;
    }

    public static final class PlayerLoggedInEvent extends PlayerEvent {
        public PlayerLoggedInEvent(class_1657 entity) {
            super(entity);
        }
    }

    public static final class PlayerLoggedOutEvent extends PlayerEvent {
        public PlayerLoggedOutEvent(class_1657 entity) {
            super(entity);
        }
    }

    public static final class PlayerRespawnEvent extends PlayerEvent {
        /**
         * Set from the alive flag of the respawn callback in Events.
         */
        private final boolean endConquered;

        public PlayerRespawnEvent(class_1657 entity, boolean endConquered) {
            super(entity);
            this.endConquered = endConquered;
        }

        public boolean isEndConquered() {
            return this.endConquered;
        }
    }

    public static final class PlayerChangedDimensionEvent extends PlayerEvent {
        public PlayerChangedDimensionEvent(class_1657 entity) {
            super(entity);
        }
    }

    public static final class StartTracking extends PlayerEvent {
        /**
         * Holds the entity the player began tracking, while getEntity holds the player.
         */
        private final class_1297 target;

        public StartTracking(class_1657 entity, class_1297 target) {
            super(entity);
            this.target = target;
        }

        public class_1297 getTarget() {
            return this.target;
        }
    }
}
