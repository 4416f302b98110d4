// Stand-in for Minecraft's ShulkerBoxBlock: the block of every shulker box item, whatever its colour.
package net.minecraft.world.level.block;

public class ShulkerBoxBlock extends Block {
}
