// Stand-in for FML's FMLClientSetupEvent: only what the triage mod calls.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class FMLClientSetupEvent extends Event implements IModBusEvent {
    public FMLClientSetupEvent() {
    }

    /** The stand-in has a single thread, so the work runs at once. */
    public void enqueueWork(Runnable work) {
        work.run();
    }
}
