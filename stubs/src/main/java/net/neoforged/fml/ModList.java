// Stand-in for FML's ModList: only what the triage mod calls. The loaded mod ids are read once,
// from the system property triage.loadedMods (comma separated).
package net.neoforged.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ModList {
    public static final String PROPERTY = "triage.loadedMods";

    private static ModList instance;

    private final Set<String> loaded = new LinkedHashSet<>();

    private ModList() {
        for (String id : System.getProperty(PROPERTY, "").split(",")) {
            if (!id.isBlank()) {
                loaded.add(id.trim());
            }
        }
    }

    public static synchronized ModList get() {
        if (instance == null) {
            instance = new ModList();
        }
        return instance;
    }

    public synchronized boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }
}
