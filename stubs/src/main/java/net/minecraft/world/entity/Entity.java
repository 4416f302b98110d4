// Stand-in for Minecraft's Entity: a named thing in a level that can die.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private final Level level;
    private final String name;
    private boolean alive = true;

    protected Entity(Level level, String name) {
        this.level = level;
        this.name = name;
    }

    public Level level() {
        return level;
    }

    public boolean isAlive() {
        return alive;
    }

    /** Kills the entity. */
    public void kill() {
        alive = false;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public String getPlainTextName() {
        return name;
    }
}
