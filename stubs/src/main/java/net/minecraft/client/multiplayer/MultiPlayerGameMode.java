// Stand-in for Minecraft's MultiPlayerGameMode: runs the client's predicted clicks and item uses, and tells the server.
package net.minecraft.client.multiplayer;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.HashedStack;
import net.minecraft.network.protocol.game.ServerboundContainerClickPacket;
import net.minecraft.network.protocol.game.ServerboundSetCreativeModeSlotPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;
    private final ClientPacketListener connection;

    public MultiPlayerGameMode(Minecraft minecraft, ClientPacketListener connection) {
        this.minecraft = minecraft;
        this.connection = connection;
    }

    public void handleInventoryMouseClick(int containerId, int slotId, int button, ContainerInput input, Player player) {
        AbstractContainerMenu menu = player.containerMenu;
        if (containerId != menu.containerId) {
            return;
        }
        List<ItemStack> before = new ArrayList<>();
        for (int i = 0; i < menu.slots.size(); i++) {
            before.add(menu.slots.get(i).getItem().copy());
        }
        menu.clicked(slotId, button, input, player);
        Int2ObjectMap<HashedStack> changed = new Int2ObjectOpenHashMap<>();
        for (int i = 0; i < before.size(); i++) {
            ItemStack after = menu.slots.get(i).getItem();
            if (!ItemStack.matches(before.get(i), after)) {
                changed.put(i, HashedStack.create(after, connection.decoratedHashOpsGenenerator()));
            }
        }
        connection.send(new ServerboundContainerClickPacket(containerId, menu.getStateId(), slotId, button, input, changed,
                HashedStack.create(menu.getCarried(), connection.decoratedHashOpsGenenerator())));
    }

    /** A creative player sets a slot of their inventory menu. */
    public void handleCreativeModeItemAdd(ItemStack stack, int slot) {
        if (minecraft.player.hasInfiniteMaterials()) {
            connection.send(new ServerboundSetCreativeModeSlotPacket(slot, stack.copy()));
        }
    }

    public InteractionResult useItem(Player player, InteractionHand hand) {
        // Sent at once with no prediction sequence or rotation, and with no spectator check,
        // unlike Minecraft's useItem.
        connection.send(new ServerboundUseItemPacket(hand));
        return player.getItemInHand(hand).getItem().use(player.level(), player, hand);
    }
}
