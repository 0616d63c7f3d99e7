/*
 * Runs the integration once on a bare server level. It registers the mod, seeds a three-high water
 * column, and mounts the lower two tanks and a filled storage block on a contraption. It prints
 * what stays in the world and what moves, then fills the moving run through its owner. It then
 * places the contraption again with one target cell unbreakable, so that tank drops as an item.
 * The anchor stays at BlockPos.ZERO, so local and world positions coincide until placement.
 */
package example;

import com.simibubi.create.content.contraptions.*;

import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.item.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.neoforged.bus.api.*;
import net.neoforged.neoforge.fluids.*;
import net.neoforged.neoforge.fluids.capability.*;
import net.neoforged.neoforge.registries.*;
import net.p3pp3rf1y.sophisticatedstorage.block.*;
import net.p3pp3rf1y.sophisticatedstorage.init.*;
import net.p3pp3rf1y.sophisticatedstoragecreateintegration.*;

/**
 * Plays the host: moves part of a tank column (10000 mB a tank) and a storage block.
 */
public class TankContraptionExample {
	public static void main(String[] args) {
		var modBus = BusBuilder.builder().build();
		new SophisticatedStorageCreateIntegration(modBus);
		// Must follow the constructor, since the deferred registers bind their holders only when
		// RegisterEvent fires.
		modBus.post(new RegisterEvent());
		var level = new ServerLevel();
		var tank = new TankBlock();
		var column = new ItemStack(tank);
		column.set(ModDataComponents.TANK_HEIGHT, 3);
		column.set(ModDataComponents.FLUID, new FluidStack("water", 15000));
		for (int y = 0; y < 3; y++) {
			level.setBlock(new BlockPos(0, y, 0), tank.defaultBlockState());
		}
		((TankBlockEntity) level.getBlockEntity(BlockPos.ZERO)).restoreMovingStack(column);
		var storage = new BlockPos(1, 0, 0);
		level.setBlock(storage, new StorageBlockBase().defaultBlockState());
		((StorageBlockEntity) level.getBlockEntity(storage)).getStorageWrapper().getInventoryForInputOutput().setStackInSlot(0, new ItemStack(tank.asItem(), 5));
		var contraption = new Contraption();
		contraption.addBlock(level, BlockPos.ZERO);
		contraption.addBlock(level, BlockPos.ZERO.above());
		contraption.addBlock(level, storage);
		// Comes after every addBlock so each block entity is read for mounting before it leaves
		// the world.
		contraption.removeBlocksFromWorld(level, BlockPos.ZERO);
		level.addFreshEntity(new AbstractContraptionEntity(level, contraption) {});
		var owner = contraption.getStorage().getFluids().storages.get(BlockPos.ZERO);
		System.out.println("Moved 2 of 3 tanks (15000 mB) and a storage block (5 items). Left: " + fluid(level, 0, 2)
				+ "; moving: " + owner.getFluidInTank(0) + " and " + contraption.getStorage().getAllItemStorages().get(storage).getStackInSlot(0).getCount() + " items");
		System.out.println("Filling 8000 mB took " + owner.fill(new FluidStack("water", 8000), IFluidHandler.FluidAction.EXECUTE) + " mB");
		// A destroy time of -1 blocks the cell, so (0,1,0) maps to (10,1,0) and drops instead of
		// landing; (0,0,0) and the storage at (1,0,0) land at (10,0,0) and (11,0,0).
		level.setBlock(new BlockPos(10, 1, 0), new Block(-1).defaultBlockState());
		contraption.addBlocksToWorld(level, new StructureTransform(new BlockPos(10, 0, 0), false));
		System.out.println("Placed at (10,0,0), (10,1,0) unbreakable. Landed: " + fluid(level, 10, 0) + "; storage block: "
				+ ((StorageBlockEntity) level.getBlockEntity(new BlockPos(11, 0, 0))).getStorageWrapper().getInventoryForInputOutput().getStackInSlot(0).getCount() + " items");
		level.getAllEntities().forEach(entity -> {
			if (entity instanceof ItemEntity item) {
				System.out.println("Dropped at " + item.blockPosition() + ": a tank with " + item.getItem().get(ModDataComponents.FLUID));
			}
		});
	}

	private static FluidStack fluid(ServerLevel level, int x, int y) {
		return MovingTankContents.snapshot((TankBlockEntity) level.getBlockEntity(new BlockPos(x, y, 0)), null).get(ModDataComponents.FLUID);
	}
}
