// Stand-in for Minecraft's Minecraft: the client, with its player, screen, options, connection and keyboard state.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;

public class Minecraft {
    private static Minecraft instance;

    public final Gui gui;
    public final Options options = new Options();
    public final Font font = new Font();
    public LocalPlayer player;
    public MultiPlayerGameMode gameMode;
    private ClientPacketListener connection;
    private final SoundManager soundManager = new SoundManager();
    private final Window window;
    private final Set<Integer> keysDown = new HashSet<>();

    public Minecraft(int guiWidth, int guiHeight) {
        instance = this;
        window = new Window(guiWidth, guiHeight);
        gui = new Gui(this);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Joins a server through {@code connection} as {@code player}. */
    public void join(ClientPacketListener connection, LocalPlayer player) {
        this.connection = connection;
        this.player = player;
        this.gameMode = new MultiPlayerGameMode(this, connection);
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public Window getWindow() {
        return window;
    }

    public void setScreen(Screen screen) {
        gui.setScreen(screen);
    }

    /** Keeps a key held or lets it go. */
    public void setKeyDown(int key, boolean down) {
        if (down) {
            keysDown.add(key);
        } else {
            keysDown.remove(key);
        }
    }

    /**
     * Shift and control come only from keys held through setKeyDown (340/344 shift, 341/345
     * control), not from the window as in the game.
     */
    public boolean hasShiftDown() {
        return keysDown.contains(340) || keysDown.contains(344);
    }

    public boolean hasControlDown() {
        return keysDown.contains(341) || keysDown.contains(345);
    }

    /** One client tick. */
    public void tick() {
        // Only the open screen is ticked, unlike the game's full client tick.
        Screen screen = gui.screen();
        if (screen != null) {
            screen.tick();
        }
    }
}
