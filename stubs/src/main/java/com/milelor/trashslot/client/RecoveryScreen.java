// Stand-in for the Trash Slot mod's recovery screen.
package com.milelor.trashslot.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class RecoveryScreen extends Screen {

    public RecoveryScreen(Player player) {
        super(Component.translatable("trashslot.recovery"));
    }
}
