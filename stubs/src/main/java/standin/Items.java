// Stand-in game: makes item stacks and shulker boxes by item id, for tests and the start.
package standin;

import java.util.List;
import java.util.StringJoiner;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

public final class Items {
    static {
        // The item registry fills as the game's item list loads.
        net.minecraft.world.item.Items.AIR.getClass();
    }

    private Items() {}

    /** {@code count} of the item {@code id}, such as {@code minecraft:diamond}. */
    public static ItemStack stack(String id, int count) {
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
        if (item == null) {
            throw new IllegalArgumentException("No item " + id);
        }
        return new ItemStack(item, count);
    }

    /** A box holding {@code contents} in its first slots; an empty stack leaves its slot empty. */
    public static ItemStack box(String id, ItemStack... contents) {
        ItemStack box = stack(id, 1);
        box.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of(contents)));
        return box;
    }

    /** What a box holds, as "slot=count id" entries, empty slots left out. */
    public static String contents(ItemStack box) {
        NonNullList<ItemStack> slots = NonNullList.withSize(27, ItemStack.EMPTY);
        box.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY).copyInto(slots);
        StringJoiner joined = new StringJoiner(", ", "[", "]");
        for (int slot = 0; slot < slots.size(); slot++) {
            if (!slots.get(slot).isEmpty()) {
                joined.add(slot + "=" + slots.get(slot));
            }
        }
        return joined.toString();
    }
}
