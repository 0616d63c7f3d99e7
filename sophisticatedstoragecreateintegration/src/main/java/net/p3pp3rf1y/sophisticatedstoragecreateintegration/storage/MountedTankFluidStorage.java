/*
 * Exposes a single fluid tank on a contraption that holds only a local position and forwards every
 * fluid call to the external handler of the MountedTankStorage stored under that same position.
 * Forwarding happens only after bind has supplied the contraption and only while that tank's owner
 * position equals the key, so only the column's owning segment answers. Any other case behaves as
 * an empty tank with zero capacity that rejects every fluid.
 */
package net.p3pp3rf1y.sophisticatedstoragecreateintegration.storage;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.api.contraption.storage.fluid.MountedFluidStorage;
import com.simibubi.create.api.contraption.storage.fluid.MountedFluidStorageType;
import com.simibubi.create.content.contraptions.Contraption;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.p3pp3rf1y.sophisticatedstoragecreateintegration.init.ModContent;

public class MountedTankFluidStorage extends MountedFluidStorage {
	/**
	 * Only the position is encoded; the contraption reference is lost on save and restored by bind
	 * after load.
	 */
	public static final MapCodec<MountedTankFluidStorage> CODEC = BlockPos.CODEC.fieldOf("position")
			.xmap(MountedTankFluidStorage::new, storage -> storage.localPos);

	private BlockPos localPos;
	@Nullable
	private Contraption contraption;

	public MountedTankFluidStorage(BlockPos localPos) {
		super(ModContent.MOUNTED_TANK_FLUID_STORAGE_TYPE.get());
		this.localPos = localPos;
	}

	public void bind(Contraption contraption, BlockPos localPos) {
		this.contraption = contraption;
		this.localPos = localPos;
	}

	@Nullable
	private IFluidHandler handler() {
		// Looked up on every call, so reassigning storages during the lifecycle takes effect
		// without rebinding this view.
		return contraption != null && contraption.getStorage().getAllItemStorages().get(localPos) instanceof MountedTankStorage tank && tank.getOwnerPos().equals(localPos)
				? tank.getExternalFluidHandler()
				: null;
	}

	@Override
	public int getTanks() {
		// Reports one tank even when unbound, in which case its capacity reads as zero.
		return 1;
	}

	@Override
	public FluidStack getFluidInTank(int tank) {
		IFluidHandler handler = handler();
		return handler == null ? FluidStack.EMPTY : handler.getFluidInTank(tank);
	}

	@Override
	public int getTankCapacity(int tank) {
		IFluidHandler handler = handler();
		return handler == null ? 0 : handler.getTankCapacity(tank);
	}

	@Override
	public boolean isFluidValid(int tank, FluidStack stack) {
		IFluidHandler handler = handler();
		return handler != null && handler.isFluidValid(tank, stack);
	}

	@Override
	public int fill(FluidStack resource, IFluidHandler.FluidAction action) {
		IFluidHandler handler = handler();
		return handler == null ? 0 : handler.fill(resource, action);
	}

	@Override
	public FluidStack drain(FluidStack resource, IFluidHandler.FluidAction action) {
		IFluidHandler handler = handler();
		return handler == null ? FluidStack.EMPTY : handler.drain(resource, action);
	}

	@Override
	public FluidStack drain(int maxDrain, IFluidHandler.FluidAction action) {
		IFluidHandler handler = handler();
		return handler == null ? FluidStack.EMPTY : handler.drain(maxDrain, action);
	}

	/**
	 * This view holds no contents of its own, so there is nothing to write back when it is
	 * unmounted.
	 */
	@Override
	public void unmount(Level level, BlockState state, BlockPos pos, @Nullable BlockEntity blockEntity) {
	}

	public static class Type extends MountedFluidStorageType<MountedTankFluidStorage> {
		public Type() {
			super(MountedTankFluidStorage.CODEC);
		}

		@Override
		public @Nullable MountedTankFluidStorage mount(Level level, BlockState state, BlockPos pos, @Nullable BlockEntity blockEntity) {
			// The zero position is replaced by the storage's real key when
			// MountedTankLifecycle.bind runs.
			return blockEntity == null ? null : new MountedTankFluidStorage(BlockPos.ZERO);
		}
	}
}
