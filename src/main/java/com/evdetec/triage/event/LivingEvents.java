/*
 * Groups plain data carriers for living-entity happenings. Heal, death, target change and attack
 * extend Event and so carry a cancel flag, while item-use Finish and explosion Detonate do not.
 * Each type only stores what its constructor receives and returns it unchanged.
 */
package com.evdetec.triage.event;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1927;

public final class LivingEvents {
    private LivingEvents() {}

    public static final class LivingHealEvent extends Event {
        private final class_1309 entity;
        /**
         * Fixed at construction with no setter, so a handler can cancel a heal but cannot change
         * its size.
         */
        private final float amount;

        public LivingHealEvent(class_1309 entity, float amount) {
            this.entity = entity;
            this.amount = amount;
        }

        public class_1309 getEntity() {
            return this.entity;
        }

        public float getAmount() {
            return this.amount;
        }
    }

    public static final class LivingDeathEvent extends Event {
        private final class_1309 entity;

        public LivingDeathEvent(class_1309 entity) {
            this.entity = entity;
        }

        public class_1309 getEntity() {
            return this.entity;
        }
    }

    public static final class LivingChangeTargetEvent extends Event {
        /**
         * Only the new target is kept; the entity's previous target is not recorded.
         */
        private final class_1309 target;

        public LivingChangeTargetEvent(class_1309 target) {
            this.target = target;
        }

        public class_1309 getNewAboutToBeSetTarget() {
            return this.target;
        }
    }

    public static final class AttackEntityEvent extends Event {
        /**
         * Only the attacker is stored, because Events builds this from AttackEntityCallback and
         * drops the attacked entity, so handlers cannot see what was hit.
         */
        private final class_1657 entity;

        public AttackEntityEvent(class_1657 entity) {
            this.entity = entity;
        }

        public class_1657 getEntity() {
            return this.entity;
        }
    }

    /**
     * Serves only as a namespace for Finish; the private constructor stops it from being created.
     */
    public static final class LivingEntityUseItemEvent {
        private LivingEntityUseItemEvent() {}

        public static final class Finish {
            private final class_1309 entity;
            private final class_1799 item;

            public Finish(class_1309 entity, class_1799 item) {
                this.entity = entity;
                this.item = item;
            }

            public class_1309 getEntity() {
                return this.entity;
            }

            public class_1799 getItem() {
                return this.item;
            }
        }
    }

    public static final class ExplosionEvent {
        private ExplosionEvent() {}

        public static final class Detonate {
            private final class_1927 explosion;
            /**
             * The list is stored as given, not copied, so a handler that changes it changes the
             * caller's list.
             */
            private final List<class_1297> affected;

            public Detonate(class_1927 explosion, List<class_1297> affected) {
                this.explosion = explosion;
                this.affected = affected;
            }

            public class_1927 getExplosion() {
                return this.explosion;
            }

            public List<class_1297> getAffectedEntities() {
                return this.affected;
            }
        }
    }
}
