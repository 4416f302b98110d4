// Stand-in for the Trash Slot mod's player interface: the player's trash container.
package com.milelor.trashslot;

import net.minecraft.world.SimpleContainer;

public interface ITrashSlotPlayer {
    SimpleContainer trashslot_getTrashContainer();
}
