/*
 * Opens a panel on a box in hotbar slot 0, changes something on the server, ticks once, and checks
 * whether the server session and the client panel survive. Removing the box ends both. So do a
 * lock the player has no key for, death, spectator mode, and opening another menu. A lock whose
 * key the player holds keeps both open. A disconnect clears the session without notifying the
 * client.
 */
package com.milelor.shulkerview.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.milelor.shulkerview.Panels;

import java.nio.file.Path;
import java.util.function.Consumer;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.LockCode;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Items;

/** Job 4: the server ends a session whose box or player is out of reach, and the client's panel closes. */
class SessionEndTest {
    @TempDir
    Path config;

    /**
     * This also asserts the session exists, so each test starts from a real open session.
     */
    private Game openPanel() {
        Game game = Game.start("fabric", config);
        game.give(0, Items.box("minecraft:shulker_box", Items.stack("minecraft:diamond", 4)));
        game.openInventory();
        Panels.rightClick(game, 36);
        assertNotNull(session(game));
        return game;
    }

    private static PanelSession session(Game game) {
        // The server player is cast to PanelSessionHolder to read its current session, which is
        // null once ended.
        return ((PanelSessionHolder) game.serverPlayer()).shulkerview$panelSession();
    }

    @Test
    void takingTheBoxAwayEndsTheSessionAndClosesThePanel() {
        Game game = openPanel();
        // An empty stack in slot 0 removes the box the session reads.
        game.give(0, ItemStack.EMPTY);
        game.tick();
        assertNull(session(game));
        assertFalse(Panels.isOpen(game));
    }

    /** Each change on the server ends the session at the next tick, and tells the client. */
    private void assertEnds(Consumer<Game> change) {
        Game game = openPanel();
        change.accept(game);
        game.tick();
        assertNull(session(game));
        assertFalse(Panels.isOpen(game));
    }

    @Test
    void aLockedBoxADeadOrSpectatingPlayerOrAnotherMenuEndsIt() {
        // A lock named "Key" that the player holds no key for.
        assertEnds(game -> game.serverInventory(0).set(DataComponents.LOCK, new LockCode("Key")));
        assertEnds(game -> game.serverPlayer().kill());
        assertEnds(game -> game.serverPlayer().setGameMode(GameType.SPECTATOR));
        // Opening any other menu replaces the host menu.
        assertEnds(game -> game.serverPlayer().openMenu(new ChestBlockEntity()));
    }

    @Test
    void aLockThePlayerHoldsTheKeyToKeepsIt() {
        Game game = openPanel();
        ServerPlayer player = game.serverPlayer();
        // A stack custom-named "Key" matches the lock code.
        ItemStack key = Items.stack("minecraft:diamond", 1);
        key.set(DataComponents.CUSTOM_NAME, Component.literal("Key"));
        // Slot 1 is made the selected slot, so the key is in hand when the lock is checked.
        player.getInventory().setSelectedSlot(1);
        player.getInventory().setItem(1, key);
        game.serverInventory(0).set(DataComponents.LOCK, new LockCode("Key"));
        game.tick();
        assertNotNull(session(game));
        assertTrue(Panels.isOpen(game));
    }

    @Test
    void aDisconnectedPlayerLosesTheSessionWithoutANotice() {
        Game game = openPanel();
        game.serverPlayer().disconnect();
        game.tick();
        assertNull(session(game));
        // Nothing reached the client, whose panel stays until its own screen goes.
        assertTrue(Panels.isOpen(game));
        // The server player's open menu remains the inventory menu, container id 0.
        assertEquals(0, game.serverPlayer().containerMenu.containerId);
    }
}
