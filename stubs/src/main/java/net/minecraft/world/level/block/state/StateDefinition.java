// Stand-in for Minecraft's StateDefinition: only what the triage mod calls.
package net.minecraft.world.level.block.state;

import java.util.List;

/** All the states an owner (a block) can be in. */
public class StateDefinition<O, S> {
    private final List<S> states;

    public StateDefinition(O owner, List<S> states) {
        this.states = List.copyOf(states);
    }

    public List<S> getPossibleStates() {
        return states;
    }
}
