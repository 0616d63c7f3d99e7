/*
 * Keeps multi-block tank columns intact while Create moves them by hooking four points of the
 * contraption lifecycle. Before blocks are removed from the world, tank columns are captured into
 * a map held by each contraption instance. When the entity is created, that map is assigned to the
 * mounted tank storages, then the storages are bound. During placement, drops of tank blocks that
 * belong to a mounted tank are recorded instead of performed, and the columns are rebuilt once
 * placement returns. Loading from NBT rebinds the storages and exposes the server level only while
 * the storage manager reads.
 */
package net.p3pp3rf1y.sophisticatedstoragecreateintegration.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.simibubi.create.api.contraption.storage.item.MountedItemStorage;
import com.simibubi.create.content.contraptions.AbstractContraptionEntity;
import com.simibubi.create.content.contraptions.Contraption;
import com.simibubi.create.content.contraptions.StructureTransform;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.p3pp3rf1y.sophisticatedstorage.block.TankBlock;
import net.p3pp3rf1y.sophisticatedstoragecreateintegration.storage.MountedStorageReadContext;
import net.p3pp3rf1y.sophisticatedstoragecreateintegration.storage.MountedTankLifecycle;
import net.p3pp3rf1y.sophisticatedstoragecreateintegration.storage.MountedTankStorage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Contraption.class)
public class MixinContraption {
	/**
	 * Keyed by the local position of each captured column's bottom; filled at the start of removal
	 * and emptied again once the entity exists, and empty on clients because capture returns
	 * nothing there.
	 */
	@Unique
	private Map<BlockPos, ItemStack> sophisticatedStorage$capturedTanks = Map.of();

	@WrapOperation(method = "addBlocksToWorld",
			at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/block/Block;dropResources(Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/world/level/LevelAccessor;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/entity/BlockEntity;)V"))
	private void preserveDroppedTank(BlockState state, LevelAccessor level, BlockPos targetPos, BlockEntity blockEntity, Operation<Void> original, Level world, StructureTransform transform) {
		if (state.getBlock() instanceof TankBlock) {
			Contraption contraption = (Contraption) (Object) this;
			for (Map.Entry<BlockPos, MountedItemStorage> entry : contraption.getStorage().getAllItemStorages().entrySet()) {
				BlockPos placed = transform.apply(entry.getKey());
				// A transformed position on the minimum build height is compared one block higher,
				// so the match uses the raised position.
				if (placed.getY() == level.getMinBuildHeight()) {
					placed = placed.above();
				}

				if (placed.equals(targetPos) && entry.getValue() instanceof MountedTankStorage tank) {
					// Skipping the original call keeps the tank from dropping here; the recorded
					// target is what the later disassembly step reads when it pops the sliced
					// contents.
					tank.recordDrop(targetPos);
					return;
				}
			}
		}
		original.call(state, level, targetPos, blockEntity);
	}

	@Inject(method = "removeBlocksFromWorld", at = @At("HEAD"))
	private void partitionTanksBeforeAssembly(Level level, BlockPos offset, CallbackInfo ci) {
		Contraption contraption = (Contraption) (Object) this;
		sophisticatedStorage$capturedTanks = MountedTankLifecycle.capture(contraption, level, contraption.anchor.offset(offset));
	}

	@Inject(method = "addBlocksToWorld", at = @At("RETURN"))
	private void restoreTankColumns(Level level, StructureTransform transform, CallbackInfo ci) {
		MountedTankLifecycle.disassemble((Contraption) (Object) this, level);
	}

	@Inject(method = "onEntityCreated", at = @At("RETURN"))
	private void bindTankCapabilities(AbstractContraptionEntity contraptionEntity, CallbackInfo ci) {
		Contraption contraption = (Contraption) (Object) this;
		MountedTankLifecycle.applyCaptured(contraption, sophisticatedStorage$capturedTanks);
		sophisticatedStorage$capturedTanks = Map.of();
		MountedTankLifecycle.bind(contraption);
	}

	@Inject(method = "readNBT", at = @At("RETURN"))
	private void bindLoadedTankCapabilities(Level level, CompoundTag nbt, boolean clientPacket, CallbackInfo ci) {
		MountedTankLifecycle.bind((Contraption) (Object) this);
	}

	@Inject(method = "readNBT",
			at = @At(value = "INVOKE", target = "Lcom/simibubi/create/content/contraptions/MountedStorageManager;read(Lnet/minecraft/nbt/CompoundTag;Lnet/minecraft/core/HolderLookup$Provider;ZLcom/simibubi/create/content/contraptions/Contraption;)V"))
	private void setMountedStorageReadLevel(Level level, CompoundTag nbt, boolean clientPacket, CallbackInfo ci) {
		if (level instanceof ServerLevel serverLevel) {
			MountedStorageReadContext.setServerLevel(serverLevel);
		}
	}

	@Inject(method = "readNBT",
			at = @At(value = "INVOKE", target = "Lcom/simibubi/create/content/contraptions/MountedStorageManager;read(Lnet/minecraft/nbt/CompoundTag;Lnet/minecraft/core/HolderLookup$Provider;ZLcom/simibubi/create/content/contraptions/Contraption;)V", shift = At.Shift.AFTER))
	private void clearMountedStorageReadLevel(Level level, CompoundTag nbt, boolean clientPacket, CallbackInfo ci) {
		if (level instanceof ServerLevel) {
			MountedStorageReadContext.clearServerLevel();
		}
	}
}
