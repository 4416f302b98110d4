// Stand-in for the Elytra Slot mod's player interface: the player's extra elytra container.
package com.milelor.elytraslot;

import net.minecraft.world.SimpleContainer;

public interface IElytraSlotPlayer {
    SimpleContainer elytraslot_getElytraContainer();
}
