// Stand-in for Minecraft.
package net.minecraft.world.entity;

import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;

public class Entity {
	private static int nextId;
	private final int id = ++nextId;
	private final Level level;
	private Vec3 position = Vec3.ZERO;
	public Entity(Level level) { this.level = level; }
	public int getId() { return id; }
	public Level level() { return level; }
	public Vec3 position() { return position; }
	public void setPos(Vec3 position) { this.position = position; }
	/**
	 * Casting truncates toward zero, so x = -0.5 gives 0, where Minecraft floors it to -1.
	 */
	public BlockPos blockPosition() { return new BlockPos((int) position.x(), (int) position.y(), (int) position.z()); }
}
