// Stand-in for Minecraft's Options: the vanilla key mappings the mod reads, at their default keys.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class Options {
    public final KeyMapping keyInventory = new KeyMapping("key.inventory", InputConstants.Type.KEYSYM, 'E');
    public final KeyMapping keySwapOffhand = new KeyMapping("key.swapOffhand", InputConstants.Type.KEYSYM, 'F');
    public final KeyMapping keyDrop = new KeyMapping("key.drop", InputConstants.Type.KEYSYM, 'Q');
    public final KeyMapping keyPickItem = new KeyMapping("key.pickItem", InputConstants.Type.MOUSE, 2);
    public final KeyMapping[] keyHotbarSlots = new KeyMapping[9];

    /**
     * Every mapping keeps its default key, while Minecraft's Options also loads rebound keys from
     * options.txt.
     */
    public Options() {
        for (int i = 0; i < 9; i++) {
            keyHotbarSlots[i] = new KeyMapping("key.hotbar." + (i + 1), InputConstants.Type.KEYSYM, '1' + i);
        }
    }
}
