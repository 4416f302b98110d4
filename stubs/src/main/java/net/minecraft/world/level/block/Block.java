// Stand-in for Minecraft's Block: only what a block item needs to name its block.
package net.minecraft.world.level.block;

public class Block {
}
