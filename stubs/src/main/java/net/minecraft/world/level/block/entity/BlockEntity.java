// Stand-in for Minecraft's BlockEntity: data of a placed block.
package net.minecraft.world.level.block.entity;

public abstract class BlockEntity {
}
