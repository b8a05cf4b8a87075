package app.core;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import store.StoreStandIn;

/**
 * Starts the game in a desktop window. The setting "server" (host:port, a system property) names
 * the game server, by default this machine. The store is the stand-in from stubs/.
 */
public final class DesktopLauncher {

    private DesktopLauncher() {
    }

    public static void main(String[] args) {
        String[] server = System.getProperty("server", "localhost:7777").split(":");
        new Lwjgl3Application(new Game(new StoreStandIn(), server[0], Integer.parseInt(server[1])), config());
    }

    public static Lwjgl3ApplicationConfiguration config() {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Game");
        config.setWindowedMode(480, 640);
        config.disableAudio(true);
        return config;
    }
}
