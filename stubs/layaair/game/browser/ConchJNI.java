/*
 * STAND-IN: the LayaAir game engine's native bridge. The game and its scripts run in the engine,
 * which is not part of this project: this records and prints each script the app hands the
 * engine, so that a run can read what the game was told.
 */
package layaair.game.browser;

import java.util.ArrayList;
import java.util.List;

public class ConchJNI {
    private static final List<String> SCRIPTS = new ArrayList<>();

    /**
     * This stub only records and prints; LayaAir's native RunJS runs the script in the engine.
     */
    public static void RunJS(String script) {
        synchronized (SCRIPTS) {
            SCRIPTS.add(script);
        }
        System.out.println("[engine] RunJS: " + script);
    }

    /** The scripts handed to the engine so far, oldest first. */
    public static List<String> scripts() {
        synchronized (SCRIPTS) {
            return new ArrayList<>(SCRIPTS);
        }
    }
}
