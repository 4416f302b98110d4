// Stand-in for Minecraft's ItemContainerContents: the items a container item holds, up to its last non-empty slot.
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

public final class ItemContainerContents {
    public static final ItemContainerContents EMPTY = new ItemContainerContents(List.of());

    public static final StreamCodec<RegistryFriendlyByteBuf, ItemContainerContents> STREAM_CODEC = StreamCodec.of(
            (buffer, contents) -> {
                buffer.writeVarInt(contents.items.size());
                for (ItemStack stack : contents.items) {
                    ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, stack);
                }
            },
            buffer -> {
                int size = buffer.readVarInt();
                // This stub throws IllegalStateException above 256 slots, where Minecraft's list
                // codec throws a DecoderException; the encoder here also has no such size check.
                if (size > 256) {
                    throw new IllegalStateException("Container contents of " + size + " slots");
                }
                List<ItemStack> items = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    items.add(ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer));
                }
                return fromItems(items);
            });

    private final List<ItemStack> items;

    private ItemContainerContents(List<ItemStack> items) {
        this.items = items;
    }

    /** Copies of {@code items}, without the empty slots after the last filled one. */
    public static ItemContainerContents fromItems(List<ItemStack> items) {
        int last = items.size() - 1;
        while (last >= 0 && items.get(last).isEmpty()) {
            last--;
        }
        if (last < 0) {
            return EMPTY;
        }
        List<ItemStack> copies = new ArrayList<>(last + 1);
        for (int i = 0; i <= last; i++) {
            copies.add(items.get(i).copy());
        }
        return new ItemContainerContents(List.copyOf(copies));
    }

    /** Fills {@code target} with copies, slot for slot; slots past the contents become empty. */
    public void copyInto(NonNullList<ItemStack> target) {
        for (int i = 0; i < target.size(); i++) {
            target.set(i, i < items.size() ? items.get(i).copy() : ItemStack.EMPTY);
        }
    }

    public int size() {
        return items.size();
    }

    public List<ItemStack> nonEmptyItems() {
        List<ItemStack> result = new ArrayList<>();
        for (ItemStack stack : items) {
            if (!stack.isEmpty()) {
                result.add(stack.copy());
            }
        }
        return result;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof ItemContainerContents that && ItemStack.listMatches(items, that.items);
    }

    @Override
    public int hashCode() {
        int hash = 1;
        for (ItemStack stack : items) {
            hash = 31 * hash + 31 * ItemStack.hashItemAndComponents(stack) + stack.getCount();
        }
        return hash;
    }
}
