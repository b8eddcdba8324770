/*
 * Carries one damage amount that handlers can read and replace through setNewDamage. Pre does not
 * extend Event, so it has no cancel flag.
 */
package com.evdetec.triage.event;

import net.minecraft.class_1282;
import net.minecraft.class_1309;

/**
 * Pre-damage event carrying an adjustable damage amount.
 */
public final class LivingDamageEvent {

    private LivingDamageEvent() {}

    public static final class Pre {
        private final class_1309 entity;
        private final class_1282 source;
        /**
         * Starts at the constructor's amount and then holds the last value set; no range is
         * enforced, so zero or negative values pass through.
         */
        private float damage;

        public Pre(class_1309 entity, class_1282 source, float damage) {
            this.entity = entity;
            this.source = source;
            this.damage = damage;
        }

        public class_1309 getEntity() {
            return this.entity;
        }

        public class_1282 getSource() {
            return this.source;
        }

        public float getNewDamage() {
            return this.damage;
        }

        public void setNewDamage(float damage) {
            this.damage = damage;
        }
    }
}
