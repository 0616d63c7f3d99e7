/*
 * Presents a mounted storage's stack to StorageHolder code, reading and writing it only through
 * the owner's supplier and consumer so the owner keeps the one copy. It also records the
 * contraption entity, level and position, set together by initEntityLevelAndPositions or by the
 * setters. Entity and level stay null until then, and position starts at Vec3.ZERO.
 */
package net.p3pp3rf1y.sophisticatedstoragecreateintegration.storage;

import java.util.function.*;

import javax.annotation.*;

import net.minecraft.core.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.phys.*;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.*;
import net.p3pp3rf1y.sophisticatedstorage.entity.*;

/**
 * Holder of a mounted storage's stack, reached through the supplier and consumer, on a contraption.
 */
public class MountedStorageHolder extends StorageHolder implements ILinkedStorageBlockEndpoint {
	private final Supplier<ItemStack> stackGetter;
	private final Consumer<ItemStack> stackSetter;
	@Nullable
	private Entity entity;
	@Nullable
	private Level level;
	private Vec3 position = Vec3.ZERO;

	public MountedStorageHolder(Supplier<ItemStack> stackGetter, Consumer<ItemStack> stackSetter) {
		this.stackGetter = stackGetter;
		this.stackSetter = stackSetter;
	}

	@Override
	public ItemStack getInstalledStorageItem() {
		// Reads the owner's current stack each time, never a cached one.
		return stackGetter.get();
	}

	@Override
	public void setStorageItem(ItemStack stack) {
		stackSetter.accept(stack);
	}

	public void initEntityLevelAndPositions(Entity entity, BlockPos localPos, Level level, Vec3 position, BlockState state) {
		this.entity = entity;
		this.level = level;
		this.position = position;
	}

	@Nullable
	public Entity getEntity() {
		return entity;
	}

	@Nullable
	public Level getLevel() {
		return level;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public void setPosition(Vec3 position) {
		this.position = position;
	}
}
