/*
 * Keeps a tank block's storage, in item form, while the tank rides on a Create contraption. A
 * group of tanks acts as one storage whose real contents sit with the owner tank at ownerPos. The
 * other tanks find that owner through the contraption's item storage map and forward wrapper
 * lookups and interactions to it. bind must run before owner() can resolve anything, and it runs
 * from tick, afterSync and handleInteraction; until then each instance acts as its own owner.
 * Stack changes set a dirty flag for callers to poll, and placed or dropped positions are handed
 * out once through the take methods.
 */
package net.p3pp3rf1y.sophisticatedstoragecreateintegration.storage;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.simibubi.create.content.contraptions.Contraption;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.fluids.FluidUtil;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.common.gui.SophisticatedMenuProvider;
import net.p3pp3rf1y.sophisticatedcore.compat.create.MountedStorageBase;
import net.p3pp3rf1y.sophisticatedcore.init.ModCoreDataComponents;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.EnderLinkerItem;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.ILinkedStorageBlockEndpoint;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.ILinkedStorageEndpointAdapter;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageEndpointData;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageGroupsSavedData;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageService;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeItemBase;
import net.p3pp3rf1y.sophisticatedcore.util.NoopStorageWrapper;
import net.p3pp3rf1y.sophisticatedstorage.block.ContentsFilteredFluidHandler;
import net.p3pp3rf1y.sophisticatedstorage.block.MovingTankContents;
import net.p3pp3rf1y.sophisticatedstorage.block.StorageBlockBase;
import net.p3pp3rf1y.sophisticatedstorage.block.TankBlock;
import net.p3pp3rf1y.sophisticatedstorage.block.TankBlockEntity;
import net.p3pp3rf1y.sophisticatedstorage.block.TankStorageWrapper;
import net.p3pp3rf1y.sophisticatedstorage.entity.MovingTankLinkedStorageEndpointAdapter;
import net.p3pp3rf1y.sophisticatedstorage.entity.StorageHolderTierUpgradeHandler;
import net.p3pp3rf1y.sophisticatedstorage.entity.StorageHolderToolHandler;
import net.p3pp3rf1y.sophisticatedstorage.init.ModDataComponents;
import net.p3pp3rf1y.sophisticatedstorage.item.StorageTierUpgradeItem;
import net.p3pp3rf1y.sophisticatedstorage.item.StorageToolItem;
import net.p3pp3rf1y.sophisticatedstoragecreateintegration.common.MountedTankContainerMenu;
import net.p3pp3rf1y.sophisticatedstoragecreateintegration.init.ModContent;

public class MountedTankStorage extends MountedStorageBase {
	/**
	 * Only the stack and the owner position are encoded; localPos, the contraption and the
	 * holder's entity are restored later by bind.
	 */
	public static final MapCodec<MountedTankStorage> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
			ItemStack.OPTIONAL_CODEC.fieldOf("stack").forGetter(MountedStorageBase::getStorageStack),
			BlockPos.CODEC.fieldOf("owner").forGetter(storage -> storage.ownerPos)
	).apply(instance, MountedTankStorage::new));
	/**
	 * The adapter casts each endpoint to MountedStorageHolder and reads and writes the installed
	 * item through it.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private static final ILinkedStorageEndpointAdapter<ILinkedStorageBlockEndpoint> LINK_ADAPTER = (ILinkedStorageEndpointAdapter) new MovingTankLinkedStorageEndpointAdapter(
			endpoint -> ((MountedStorageHolder) endpoint).getInstalledStorageItem(),
			(endpoint, stack) -> ((MountedStorageHolder) endpoint).setStorageItem(stack));

	/**
	 * Contraption-local position of the group's owner tank; it equals localPos only on the owner
	 * itself.
	 */
	private BlockPos ownerPos;
	/**
	 * Stays at the origin until bind runs, so a fresh storage whose ownerPos is also ZERO counts
	 * as its own owner.
	 */
	private BlockPos localPos = BlockPos.ZERO;
	@Nullable
	private Contraption contraption;
	@Nullable
	private BlockPos placedPos;
	@Nullable
	private BlockPos droppedPos;
	/**
	 * Starts true, so the first server-side check after binding reports a change.
	 */
	private boolean dirty = true;
	/**
	 * Holds the last stack and block entity passed to restoreMovingRenderStack, which lets
	 * refreshRender skip repeated re-renders.
	 */
	private ItemStack renderedStack = ItemStack.EMPTY;
	@Nullable
	private TankBlockEntity renderedTank;
	private final MountedStorageHolder holder;
	@Nullable
	private ContentsFilteredFluidHandler externalFluidHandler;

	public MountedTankStorage(ItemStack stack, BlockPos ownerPos) {
		super(ModContent.MOUNTED_TANK_STORAGE_TYPE.get(), stack);
		this.ownerPos = ownerPos;
		// The holder gets this object's stack getter and setter as its backing store.
		holder = new MountedStorageHolder(this::getStorageStack, this::setStorageStack) {
			@Override
			public boolean isLinkedStorageLinkCandidate() {
				// Packed tanks and tanks with no installed item are never offered as link
				// candidates.
				return !isPacked() && !getInstalledStorageItem().isEmpty();
			}

			@Override
			public ILinkedStorageEndpointAdapter<ILinkedStorageBlockEndpoint> getLinkedStorageBlockEndpointAdapter() {
				return LINK_ADAPTER;
			}

			// Left empty, so the holder sends no update payload of its own.
			@Override
			public void sendStorageUpdatePayload() {
			}
		};
		// The level is set only when the read context supplies a server level.
		MountedStorageReadContext.getServerLevel().ifPresent(holder::setLevel);
	}

	public BlockPos getOwnerPos() {
		return ownerPos;
	}

	public MountedStorageHolder getHolder() {
		return holder;
	}

	@Nullable
	public IFluidHandler getExternalFluidHandler() {
		IFluidHandler handler = getStorageWrapper().getFluidHandler().orElse(null);
		if (handler == null) {
			return null;
		}
		// The filtering wrapper is cached and rebuilt only when the underlying handler instance
		// changes; it filters with the holder's lock state.
		if (externalFluidHandler == null || externalFluidHandler.fluidHandler() != handler) {
			externalFluidHandler = new ContentsFilteredFluidHandler(handler, holder::isLocked);
		}
		return externalFluidHandler;
	}

	public void assign(BlockPos owner, ItemStack stack) {
		ownerPos = owner;
		holder.setStorageItem(stack);
	}

	public void bind(Contraption contraption, BlockPos localPos) {
		// The holder is re-initialised only when the contraption or its entity changes, so
		// repeated binds from tick do not reset its positions.
		boolean initialize = this.contraption != contraption || holder.getEntity() != contraption.entity;
		this.contraption = contraption;
		this.localPos = localPos;
		if (initialize && contraption.entity != null) {
			// The global position is taken from the block's lower corner at local position, using
			// a partial tick of 0.
			holder.initEntityLevelAndPositions(contraption.entity, localPos, contraption.entity.level(),
					contraption.entity.toGlobalVector(Vec3.atLowerCornerOf(localPos), 0),
					contraption.getBlocks().get(localPos).state());
		}
	}

	public MountedTankStorage owner() {
		// The owner is looked up by ownerPos in the contraption's storage map; while unbound, or
		// when that entry is not a tank storage, this instance is returned.
		if (contraption != null && contraption.getStorage().getAllItemStorages().get(ownerPos) instanceof MountedTankStorage owner) {
			return owner;
		}
		return this;
	}

	@Override
	public void setStorageStack(ItemStack stack) {
		super.setStorageStack(stack);
		dirty = true;
	}

	protected IItemHandlerModifiable getExternalItemHandler() {
		return NoopStorageWrapper.INSTANCE.getInventoryForInputOutput();
	}

	// Only the owner tank holds the real wrapper; other tanks of the group delegate to it
	@Override
	public IStorageWrapper getStorageWrapper() {
		// There are three cases. The owner uses its holder's wrapper. A member whose owner cannot
		// be resolved gets the no-op wrapper. Any other member forwards to its owner; for example,
		// localPos (0,2,0) with ownerPos (0,1,0) returns the wrapper of the tank at (0,1,0).
		return ownerPos.equals(localPos) ? holder.getStorageWrapper() : owner() == this ? NoopStorageWrapper.INSTANCE : owner().getStorageWrapper();
	}

	public void updateWithSyncedStorageStack(ItemStack stack, boolean refreshBlockRender) {
		holder.setStorageItem(stack);
		refreshRender();
	}

	public void afterSync(Contraption contraption, BlockPos localPos) {
		bind(contraption, localPos);
		refreshRender();
	}

	private void refreshRender() {
		if (contraption != null && contraption.getBlockEntityClientSide(localPos) instanceof TankBlockEntity tank) {
			MountedTankStorage owner = owner();
			// A re-render happens only when the owner has a stack and either the block entity or
			// the stack differs from the last render; the owner passes null, while a member passes
			// ownerPos.
			if (!owner.getStorageStack().isEmpty() && (renderedTank != tank || !ItemStack.isSameItemSameComponents(renderedStack, owner.getStorageStack()))) {
				tank.restoreMovingRenderStack(owner.getStorageStack(), owner == this ? null : ownerPos);
				// A copy is stored, so later changes to the owner's stack are still detected.
				renderedStack = owner.getStorageStack().copy();
				renderedTank = tank;
			}
		}
	}

	public void tick(MovementContext context) {
		bind(context.contraption, context.localPos);
		// Only the owner moves and ticks its holder; members only bind and refresh their render.
		if (ownerPos.equals(localPos)) {
			holder.setPosition(context.position);
			holder.tick(context.contraption.entity);
		}
		if (context.world.isClientSide()) {
			refreshRender();
		}
	}

	public boolean isDirty() {
		// It reports true only on a bound, server-side contraption entity, so client copies never
		// ask for a sync.
		return dirty && contraption != null && contraption.entity != null && !contraption.entity.level().isClientSide;
	}

	public void markClean() {
		dirty = false;
	}

	public void unmount(Level level, BlockState state, BlockPos pos, @Nullable BlockEntity blockEntity) {
		if (blockEntity instanceof TankBlockEntity) {
			// A position is recorded only when a tank block entity is placed back; takePlacedPos
			// returns it once and then clears it.
			placedPos = pos.immutable();
		}
	}

	@Nullable
	BlockPos takePlacedPos() {
		BlockPos pos = placedPos;
		placedPos = null;
		return pos;
	}

	public void recordDrop(BlockPos pos) {
		// It is stored immutable and later read and cleared once by takeDroppedPos.
		droppedPos = pos.immutable();
	}

	@Nullable
	BlockPos takeDroppedPos() {
		BlockPos pos = droppedPos;
		droppedPos = null;
		return pos;
	}

	public ItemStack snapshot(ServerLevel level) {
		// The result is a copy of the stack; for the primary linked storage, the wrapper's
		// contents are added to the snapshot.
		ItemStack snapshot = getStorageStack().copy();
		if (holder.isPrimaryLinkedStorage()) {
			return MovingTankContents.snapshotContents(snapshot, holder.getStorageWrapper(), level.registryAccess());
		}
		return snapshot;
	}

	public void onContraptionDestroyed() {
		// Only the owner does this, and only on a server level when its stack carries a linked
		// endpoint component; that endpoint is then detached from its group in the saved link
		// data.
		if (ownerPos.equals(localPos) && holder.getEntity() != null && holder.getEntity().level() instanceof ServerLevel level
				&& getStorageStack().get(ModCoreDataComponents.LINKED_STORAGE_ENDPOINT) instanceof LinkedStorageEndpointData endpoint) {
			LinkedStorageGroupsSavedData.get(level).manager().detachLostEndpoint(endpoint.groupId(), endpoint.endpointId());
		}
	}

	private void updateGroupStates() {
		// Rebuilds the block state of every tank sharing this ownerPos from the stack's block.
		// Each tank keeps its own FACING and FORM and takes this stack's SHOW_TIER (true if
		// absent) and the holder's packed flag.
		if (contraption != null && contraption.entity != null && getStorageStack().getItem() instanceof BlockItem item) {
			contraption.getStorage().getAllItemStorages().forEach((pos, storage) -> {
				if (storage instanceof MountedTankStorage tank && tank.ownerPos.equals(ownerPos)) {
					StructureTemplate.StructureBlockInfo info = contraption.getBlocks().get(pos);
					BlockState state = item.getBlock().defaultBlockState()
							.setValue(TankBlock.FACING, info.state().getValue(TankBlock.FACING))
							.setValue(TankBlock.FORM, info.state().getValue(TankBlock.FORM))
							.setValue(TankBlock.SHOW_TIER, getStorageStack().getOrDefault(ModDataComponents.SHOWS_TIER, true))
							.setValue(TankBlock.PACKED, holder.isPacked());
					// The block info is replaced with no block entity data.
					contraption.entity.setBlock(pos, new StructureTemplate.StructureBlockInfo(pos, state, null));
				}
			});
		}
	}

	public boolean handleInteraction(ServerPlayer player, Contraption contraption, StructureTemplate.StructureBlockInfo info) {
		bind(contraption, info.pos());
		MountedTankStorage owner = owner();
		if (owner != this) {
			// Members redirect to the owner's block info, so every interaction in a group runs
			// against the owner's holder.
			return owner.handleInteraction(player, contraption, contraption.getBlocks().get(ownerPos));
		}
		if (holder.isPacked()) {
			return false;
		}
		// Checks run in this order: ender linker, storage tool, tier upgrade, upgrade items, fluid
		// container, then the menu; the first match decides the result.
		ItemStack held = player.getMainHandItem();
		if (held.getItem() instanceof EnderLinkerItem) {
			return EnderLinkerItem.tryLinkInteractionTarget(player, held, holder, contraption.entity.blockPosition())
					.map(result -> result == LinkedStorageService.LinkResult.SUCCESS)
					.orElse(false);
		}
		if (held.getItem() instanceof StorageToolItem) {
			boolean handled = StorageHolderToolHandler.tryStorageToolInteract(held, holder) == InteractionResult.SUCCESS;
			if (handled) {
				// The group's block states are rebuilt only after a successful tool use, because
				// that can change the packed or tier display.
				updateGroupStates();
			}
			return handled;
		}
		if (held.getItem() instanceof StorageTierUpgradeItem tierUpgrade) {
			InteractionResult result = StorageHolderTierUpgradeHandler.upgrade(player, holder, held, tierUpgrade);
			if (result == InteractionResult.SUCCESS) {
				updateGroupStates();
			}
			// A tier upgrade counts as handled unless the result is PASS, even when it did not
			// succeed.
			return result != InteractionResult.PASS;
		}
		// Without a real tank wrapper, for example an unresolved member's no-op wrapper, nothing
		// further is attempted.
		if (!(getStorageWrapper() instanceof TankStorageWrapper)) {
			return false;
		}
		// If the upgrade cannot be added, the code falls through to the fluid interaction and the
		// menu.
		if (held.getItem() instanceof UpgradeItemBase && StorageBlockBase.tryAddSingleUpgrade(player, InteractionHand.MAIN_HAND, held, getStorageWrapper())) {
			return true;
		}
		IFluidHandler fluidHandler = getExternalFluidHandler();
		if (fluidHandler != null && FluidUtil.interactWithFluidHandler(player, InteractionHand.MAIN_HAND, fluidHandler)) {
			return true;
		}
		// The buffer carries the entity id and localPos in the same order the menu factory uses,
		// followed by the linked data.
		return player.openMenu(new SophisticatedMenuProvider(
				(id, inventory, pl) -> new MountedTankContainerMenu(id, pl, contraption.entity.getId(), localPos),
				holder.getMenuDisplayName(getStorageStack().getHoverName())),
				buffer -> {
					buffer.writeInt(contraption.entity.getId());
					buffer.writeBlockPos(localPos);
					MountedTankContainerMenu.writeLinkedData(buffer, player, this);
				}).isPresent();
	}
}
