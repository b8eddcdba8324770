package com.evdetec.triage.net;

import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

/**
 * The slice of a network event the packet handlers touch.
 */
public final class NetworkEvent {

    private NetworkEvent() {}

    /** Where the work may run and who sent it. */
    public static final class Context {
        @Nullable private final class_3222 sender;

        public Context(@Nullable class_3222 sender) {
            this.sender = sender;
        }

        /**
         * The sending player, or {@code null} when there is none.
         */
        @Nullable
        public class_3222 getSender() {
            return sender;
        }

        /**
         * Run the work at once, on the calling thread.
         */
        public void enqueueWork(Runnable work) {
            // The work runs immediately on whatever thread calls this, with no hand-off to another
            // thread.
            work.run();
        }

        /** Nothing to do here. */
        public void setPacketHandled(boolean handled) {}
    }
}
