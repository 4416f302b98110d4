// Stand-in for Minecraft's LockCode: a lock that opens for a player holding an item named like the key.
package net.minecraft.world;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public record LockCode(String name) {
    public static final LockCode NO_LOCK = new LockCode("");

    public boolean canUnlock(Player player) {
        if (name.isEmpty()) {
            return true;
        }
        Component held = player.getMainHandItem().get(DataComponents.CUSTOM_NAME);
        return held != null && held.getString().equals(name);
    }
}
