/*
 * Shared carrier for right-click interactions that records the player, hand and held stack and
 * turns cancellation into a callback result. A handler that cancels can also set the result to
 * report, and result() ignores that value unless the event is cancelled. Only the three nested
 * types can extend this class, since its constructor is private.
 */
package com.evdetec.triage.event;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

public abstract class PlayerInteractEvent extends Event {
    private final class_1657 entity;
    private final class_1268 hand;
    private final class_1799 stack;
    /**
     * Defaults to field_5811, so cancelling without setting a result gives the same value as not
     * cancelling.
     */
    private class_1269 cancellationResult = class_1269.field_5811;

    private PlayerInteractEvent(class_1657 entity, class_1268 hand, class_1799 stack) {
        this.entity = entity;
        this.hand = hand;
        this.stack = stack;
    }

    public class_1657 getEntity() {
        return this.entity;
    }

    public class_1268 getHand() {
        return this.hand;
    }

    public class_1799 getItemStack() {
        return this.stack;
    }

    public void setCancellationResult(class_1269 result) {
        this.cancellationResult = result;
    }

    public class_1269 result() {
        // For example, setCancellationResult(field_5814) without setCanceled(true) still returns
        // field_5811; the order of the two calls does not matter.
        return this.isCanceled() ? this.cancellationResult : class_1269.field_5811;
    }

    public static final class EntityInteract extends PlayerInteractEvent {
        /**
         * The entity being interacted with; getEntity returns the acting player.
         */
        private final class_1297 target;

        public EntityInteract(class_1657 entity, class_1268 hand, class_1799 stack, class_1297 target) {
            super(entity, hand, stack);
            this.target = target;
        }

        public class_1297 getTarget() {
            return this.target;
        }
    }

    public static final class RightClickBlock extends PlayerInteractEvent {
        public RightClickBlock(class_1657 entity, class_1268 hand, class_1799 stack) {
            super(entity, hand, stack);
        }
    }

    public static final class RightClickItem extends PlayerInteractEvent {
        public RightClickItem(class_1657 entity, class_1268 hand, class_1799 stack) {
            super(entity, hand, stack);
        }
    }
}
