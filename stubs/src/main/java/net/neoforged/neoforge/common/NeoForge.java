// Stand-in for NeoForge's NeoForge class: only what the triage mod calls. EVENT_BUS is a real bus
// that refuses mod-bus events.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

public final class NeoForge {
    public static final IEventBus EVENT_BUS = BusBuilder.builder()
            .classChecker(type -> {
                if (IModBusEvent.class.isAssignableFrom(type)) {
                    throw new IllegalArgumentException(type + " is a mod-bus event, not a game-bus event");
                }
            })
            .checkTypesOnDispatch()
            .build();

    private NeoForge() {
    }
}
