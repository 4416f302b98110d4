// Stand-in for Minecraft's Items: the few items the stand-in game has.
package net.minecraft.world.item;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Unit;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ShulkerBoxBlock;

public final class Items {
    /**
     * A plain Item here, while Minecraft's AIR is an AirItem tied to the air block.
     */
    public static final Item AIR = register("air", Item::new, new Item.Properties());
    public static final Item STONE = block("stone", new Block());
    public static final Item DIRT = block("dirt", new Block());
    public static final Item DIAMOND = register("diamond", Item::new, new Item.Properties());
    public static final Item IRON_INGOT = register("iron_ingot", Item::new, new Item.Properties());
    public static final Item APPLE = register("apple", Item::new, new Item.Properties());
    public static final Item DIAMOND_SWORD = register("diamond_sword", Item::new, new Item.Properties().stacksTo(1));
    public static final Item ENDER_PEARL = register("ender_pearl", Item::new, new Item.Properties().stacksTo(16));
    public static final Item ELYTRA = register("elytra", Item::new,
            new Item.Properties().stacksTo(1).component(DataComponents.GLIDER, Unit.INSTANCE));
    /**
     * Each shulker box item gets a colourless ShulkerBoxBlock here; Minecraft gives each coloured
     * box a block that carries its DyeColor.
     */
    public static final Item SHULKER_BOX = block("shulker_box", new ShulkerBoxBlock(), 1);
    public static final Item RED_SHULKER_BOX = block("red_shulker_box", new ShulkerBoxBlock(), 1);
    public static final Item BLUE_SHULKER_BOX = block("blue_shulker_box", new ShulkerBoxBlock(), 1);

    private Items() {}

    private static Item block(String name, Block block) {
        return block(name, block, 64);
    }

    private static Item block(String name, Block block, int maxStackSize) {
        return register(name, properties -> new BlockItem(block, properties), new Item.Properties().stacksTo(maxStackSize));
    }

    private static Item register(String name, Function<Item.Properties, Item> factory, Item.Properties properties) {
        Item item = factory.apply(properties);
        item.id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.ITEM, item.id, item);
    }
}
