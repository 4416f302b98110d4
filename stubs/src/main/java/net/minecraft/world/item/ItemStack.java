// Stand-in for Minecraft's ItemStack: an item, a count and a component map, with the game's equality rules and codec.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.component.TooltipDisplay;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0, new LinkedHashMap<>());

    /** Count, item id and every component; a count of 0 is the empty stack. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of(
            (buffer, stack) -> {
                // Writes the item as an identifier and every component in full, while Minecraft
                // writes a registry id and only the patch against the item's defaults.
                if (stack.isEmpty()) {
                    buffer.writeVarInt(0);
                    return;
                }
                buffer.writeVarInt(stack.count);
                buffer.writeIdentifier(BuiltInRegistries.ITEM.getKey(stack.item));
                buffer.writeVarInt(stack.components.size());
                for (Map.Entry<DataComponentType<?>, Object> entry : stack.components.entrySet()) {
                    buffer.writeIdentifier(entry.getKey().id());
                    ((StreamCodec) entry.getKey().streamCodec()).encode(buffer, entry.getValue());
                }
            },
            buffer -> {
                int count = buffer.readVarInt();
                if (count <= 0) {
                    return EMPTY;
                }
                Item item = BuiltInRegistries.ITEM.getValue(buffer.readIdentifier());
                Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();
                int size = buffer.readVarInt();
                for (int i = 0; i < size; i++) {
                    DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(buffer.readIdentifier());
                    components.put(type, type.streamCodec().decode(buffer));
                }
                return new ItemStack(item, count, components);
            });

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this(item, count, new LinkedHashMap<>(item.defaultComponents()));
    }

    private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) {
            this.count = count;
        }
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        setCount(count - amount);
    }

    public void limitSize(int max) {
        if (!isEmpty() && count > max) {
            setCount(max);
        }
    }

    /** Takes up to {@code amount} off this stack and returns them as a new stack. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, count, new LinkedHashMap<>(components));
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty() || count <= 0) {
            return EMPTY;
        }
        ItemStack copy = copy();
        copy.setCount(count);
        return copy;
    }

    public int getMaxStackSize() {
        // Read from the item here, so a max stack size component on the stack is ignored, unlike
        // Minecraft.
        return getItem().getDefaultMaxStackSize();
    }

    public boolean isStackable() {
        // Damage is not considered, while Minecraft also refuses to stack a damaged damageable
        // item.
        return getMaxStackSize() > 1;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    /** Sets a component, or removes it when {@code value} is null; returns the previous value. */
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        if (this == EMPTY) {
            return null;
        }
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    public Map<DataComponentType<?>, Object> components() {
        return components;
    }

    public Component getHoverName() {
        Component name = get(DataComponents.CUSTOM_NAME);
        return name != null ? name : getItem().getName();
    }

    public boolean canFitInsideContainerItems() {
        return getItem().canFitInsideContainerItems();
    }

    public Optional<TooltipComponent> getTooltipImage() {
        // Always empty here, while Minecraft asks the item, so a bundle shows an image of its
        // contents.
        return Optional.empty();
    }

    /** The name line, then the lines of the components the tooltip display does not hide. */
    public List<Component> getTooltipLines() {
        // Only the name, container and loot lines are built, while Minecraft also adds others such
        // as lore and enchantments.
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        TooltipDisplay display = getOrDefault(DataComponents.TOOLTIP_DISPLAY, TooltipDisplay.DEFAULT);
        ItemContainerContents contents = get(DataComponents.CONTAINER);
        if (contents != null && display.shows(DataComponents.CONTAINER)) {
            List<ItemStack> items = contents.nonEmptyItems();
            for (int i = 0; i < Math.min(5, items.size()); i++) {
                lines.add(Component.translatable("item.container.item_count", items.get(i).getHoverName(), items.get(i).getCount()));
            }
            if (items.size() > 5) {
                lines.add(Component.translatable("item.container.more_items", items.size() - 5));
            }
        }
        if (has(DataComponents.CONTAINER_LOOT) && display.shows(DataComponents.CONTAINER_LOOT)) {
            lines.add(Component.translatable("item.container.loot_table.unknown"));
        }
        return lines;
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (a.isEmpty() || b.isEmpty()) {
            return a.isEmpty() && b.isEmpty();
        }
        return a.item == b.item && a.components.equals(b.components);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    public static boolean listMatches(List<ItemStack> a, List<ItemStack> b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (!matches(a.get(i), b.get(i))) {
                return false;
            }
        }
        return true;
    }

    public static int hashItemAndComponents(ItemStack stack) {
        return stack.isEmpty() ? 0 : 31 * Objects.hashCode(stack.item) + stack.components.hashCode();
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
