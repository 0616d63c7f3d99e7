/*
 * Checks the integration on bare level, player and contraption classes; the mod is registered once
 * for the class, and assemble builds a fresh water column for each test. The tests cover which
 * blocks mount and how fluid splits between tanks that stay and the moving run. They also cover
 * how interaction on any member reaches the run's owner, how changes reach a client copy, how NBT
 * is read back, and what placement lands, drops and restores.
 */
package net.p3pp3rf1y.sophisticatedstoragecreateintegration;

import com.simibubi.create.content.contraptions.*;

import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.item.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.neoforged.bus.api.*;
import net.neoforged.neoforge.fluids.*;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;
import net.neoforged.neoforge.registries.*;
import net.p3pp3rf1y.sophisticatedcore.init.*;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.*;
import net.p3pp3rf1y.sophisticatedcore.upgrades.*;
import net.p3pp3rf1y.sophisticatedstorage.block.*;
import net.p3pp3rf1y.sophisticatedstorage.init.*;
import net.p3pp3rf1y.sophisticatedstorage.item.*;
import net.p3pp3rf1y.sophisticatedstoragecreateintegration.init.*;
import net.p3pp3rf1y.sophisticatedstoragecreateintegration.storage.*;

import org.junit.jupiter.api.*;

import static org.junit.jupiter.api.Assertions.*;

/** Tanks hold 10000 mB each; columns stand at x=0 from y=0. */
class MountedTankTest {
	/**
	 * Shared by all tests, while JUnit's default per-method lifecycle gives each test a new level
	 * and player.
	 */
	private static final TankBlock TANK = new TankBlock();
	private final ServerLevel level = new ServerLevel();
	private final ServerPlayer player = new ServerPlayer(level);

	@BeforeAll
	static void start() {
		var modBus = BusBuilder.builder().build();
		new SophisticatedStorageCreateIntegration(modBus);
		modBus.post(new RegisterEvent());
	}

	private static BlockPos at(int y) {
		return new BlockPos(0, y, 0);
	}

	/**
	 * Anchor and offset are both zero, so at(y) is both local and world position; assemble(4,
	 * 35000, 1, 2) moves the middle two of four tanks and leaves y=0 and y=3 in place.
	 */
	private Contraption assemble(int height, int water, int... moving) {
		var column = new ItemStack(TANK);
		column.set(ModDataComponents.TANK_HEIGHT, height);
		column.set(ModDataComponents.FLUID, new FluidStack("water", water));
		for (int y = 0; y < height; y++) {
			level.setBlock(at(y), TANK.defaultBlockState());
		}
		((TankBlockEntity) level.getBlockEntity(at(0))).restoreMovingStack(column);
		var contraption = new Contraption();
		for (int y : moving) {
			contraption.addBlock(level, at(y));
		}
		contraption.removeBlocksFromWorld(level, BlockPos.ZERO);
		level.addFreshEntity(new AbstractContraptionEntity(level, contraption) {});
		return contraption;
	}

	private static MountedTankStorage tank(Contraption contraption, int y) {
		return (MountedTankStorage) contraption.getStorage().getAllItemStorages().get(at(y));
	}

	private static int water(ItemStack stack) {
		return stack.getOrDefault(ModDataComponents.FLUID, FluidStack.EMPTY).getAmount();
	}

	private int waterAt(int x, int y) {
		return water(MovingTankContents.snapshot(((TankBlockEntity) level.getBlockEntity(new BlockPos(x, y, 0))).getPrimary().orElseThrow(), null));
	}

	private int rendered(Contraption contraption, int y) {
		return water(((TankBlockEntity) contraption.getBlockEntityClientSide(at(y))).getMovingRenderStack());
	}

	private boolean use(Contraption contraption, int y, Item held) {
		player.setItemInHand(InteractionHand.MAIN_HAND, held == null ? ItemStack.EMPTY : new ItemStack(held));
		return tank(contraption, y).handleInteraction(player, contraption, contraption.getBlocks().get(at(y)));
	}

	@Test
	void mountsTanksAndOtherStorageBlocksOnly() {
		level.setBlock(at(5), new StorageBlockBase().defaultBlockState());
		level.setBlock(at(6), new Block().defaultBlockState());
		// Height 1 places only the tank at y=0; the blocks at y=5 and y=6 mount as they stand.
		var mounted = assemble(1, 0, 0, 5, 6).getStorage().getAllItemStorages();
		assertInstanceOf(MountedTankStorage.class, mounted.get(at(0)));
		assertInstanceOf(MountedSophisticatedStorage.class, mounted.get(at(5)));
		assertFalse(mounted.containsKey(at(6)));
		// The storage type is expected to refuse a tank block entity by returning null.
		assertNull(ModContent.MOUNTED_SOPHISTICATED_STORAGE_TYPE.get().mount(level, null, null, new TankBlockEntity(at(0), TANK.defaultBlockState())));
	}

	@Test
	void movingRunGetsItsSliceAndOnlyItsOwnerHoldsFluid() {
		// 35000 mB over four 10000 mB tanks from the bottom is 10000, 10000, 10000 and 5000, so
		// the tanks left at y=0 and y=3 keep 10000 and 5000.
		var contraption = assemble(4, 35000, 1, 2);
		assertEquals(10000, waterAt(0, 0));
		assertEquals(5000, waterAt(0, 3));
		assertEquals(at(1), tank(contraption, 2).getOwnerPos());
		var fluids = contraption.getStorage().getFluids().storages;
		// A non-owner shows zero capacity, so fluid is expected only in the owner.
		assertEquals(0, fluids.get(at(2)).getTankCapacity(0));
		tank(contraption, 1).getStorageStack().set(ModDataComponents.LOCKED, true);
		// Draining first frees room, so a 0 from filling lava means refusal, not a full tank.
		fluids.get(at(1)).drain(1000, FluidAction.EXECUTE);
		assertEquals(0, fluids.get(at(1)).fill(new FluidStack("lava", 1000), FluidAction.EXECUTE));
	}

	@Test
	void interactionGoesToOwnerWhichLinksOpensItsMenuAndRewritesTheGroup() {
		var contraption = assemble(2, 15000, 0, 1);
		assertTrue(use(contraption, 0, new EnderLinkerItem()));
		var link = tank(contraption, 0).getStorageStack().get(ModCoreDataComponents.LINKED_STORAGE_ENDPOINT);
		// An empty hand on the member opens the owner's menu, whose client copy must carry the
		// link made on y=0.
		assertTrue(use(contraption, 1, null));
		assertEquals(link, ModContent.MOUNTED_TANK_CONTAINER_MENU.get().create(2, player.inventory, player.sentMenuData).getLinkedData());
		assertTrue(use(contraption, 1, new BucketItem("empty")));
		// The bucket on the member drew 1000 mB from the owner: 15000 - 1000 = 14000.
		assertEquals(14000, water(tank(contraption, 0).getStorageStack()));
		assertTrue(use(contraption, 0, new StorageToolItem()));
		// Settings changed on the owner are expected on every tank of the run, checked here on the
		// member.
		assertFalse(contraption.getBlocks().get(at(1)).state().getValue(TankBlock.SHOW_TIER));
		var better = new TankBlock();
		assertTrue(use(contraption, 0, new StorageTierUpgradeItem(TANK, better)));
		assertSame(better, contraption.getBlocks().get(at(1)).state().getBlock());
		assertTrue(use(contraption, 0, new UpgradeItemBase()) && player.getMainHandItem().isEmpty());
		tank(contraption, 0).getStorageStack().set(ModDataComponents.PACKED, true);
		assertFalse(use(contraption, 1, new BucketItem("empty")));
		contraption.entity.kill();
		// Destroying the contraption is expected to drop the link endpoint from the saved groups.
		assertFalse(LinkedStorageGroupsSavedData.get(level).endpoints.contains(link));
	}

	@Test
	void changedTankIsSentOnceAndClientsRenderItWhenTickedOrSynced() {
		var contraption = assemble(2, 15000, 0, 1);
		contraption.entity.tick();
		use(contraption, 0, new BucketItem("empty"));
		// A change marks the tank dirty, and the next tick clears it, so each change is sent once.
		assertTrue(tank(contraption, 0).isDirty());
		contraption.entity.tick();
		assertFalse(tank(contraption, 0).isDirty());
		var client = new Contraption();
		new AbstractContraptionEntity(new Level(true), client) {};
		client.readNBT(client.entity.level(), contraption.writeNBT(null, false), false);
		// Non-spawn data leaves render stacks empty until the client entity ticks.
		assertEquals(0, rendered(client, 1));
		client.entity.tick();
		assertEquals(14000, rendered(client, 1));
		assertFalse(tank(client, 0).isDirty());
		tank(client, 0).updateWithSyncedStorageStack(new ItemStack(TANK), true);
		// A synced stack without fluid empties the render stack at once, with no tick.
		assertEquals(0, rendered(client, 0));
		client.readNBT(client.entity.level(), contraption.writeNBT(null, true), true);
		assertEquals(14000, rendered(client, 0));
	}

	@Test
	void readBackKeepsTanksAndGivesServerLevelOnlyDuringRead() {
		var nbt = assemble(2, 15000, 0, 1).writeNBT(null, false);
		var read = new Contraption();
		read.readNBT(level, nbt, false);
		assertEquals(15000, read.getStorage().getFluids().storages.get(at(0)).getFluidInTank(0).getAmount());
		assertEquals(at(0), tank(read, 1).getOwnerPos());
		// The holder got the server level during the read, and the read context is empty again
		// afterwards.
		assertSame(level, tank(read, 0).getHolder().getLevel());
		assertTrue(MountedStorageReadContext.getServerLevel().isEmpty());
		new AbstractContraptionEntity(new Level(true), read) {};
		read.readNBT(read.entity.level(), nbt, false);
		assertSame(read.entity, tank(read, 1).getHolder().getEntity());
	}

	@Test
	void disassemblyRegroupsLandedRunsDropsBlockedSegmentAndReturnsContents() {
		level.setBlock(at(5), new StorageBlockBase().defaultBlockState());
		((StorageBlockEntity) level.getBlockEntity(at(5))).getStorageWrapper().getInventoryForInputOutput().setStackInSlot(0, new ItemStack(TANK));
		level.setBlock(at(6), new Block().defaultBlockState());
		var contraption = assemble(3, 25000, 0, 1, 2, 5, 6);
		// Unbreakable cells at the targets of y=1 and y=6 make those two blocks drop.
		level.setBlock(new BlockPos(5, 1, 0), new Block(-1).defaultBlockState());
		level.setBlock(new BlockPos(5, 6, 0), new Block(-1).defaultBlockState());
		contraption.addBlocksToWorld(level, new StructureTransform(new BlockPos(5, 0, 0), false));
		// The landed tanks at y=0 and y=2 no longer touch, so each keeps its own share.
		assertEquals(10000, waterAt(5, 0));
		assertEquals(5000, waterAt(5, 2));
		assertEquals(3, level.getAllEntities().size());
		// The dropped tank carries its 10000 mB, so 10000 + 10000 + 5000 = 25000 is kept.
		assertEquals(10000, level.getAllEntities().stream().mapToInt(entity -> entity instanceof ItemEntity item ? water(item.getItem()) : 0).sum());
		assertFalse(((StorageBlockEntity) level.getBlockEntity(new BlockPos(5, 5, 0))).getStorageWrapper().getInventoryForInputOutput().getStackInSlot(0).isEmpty());
		assemble(2, 15000, 0, 1).addBlocksToWorld(level, new StructureTransform(new BlockPos(5, 10, 0), true));
		assertEquals(15000, waterAt(5, 10));
	}
}
