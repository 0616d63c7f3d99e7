/*
 * Moves tank columns between the world and a contraption in four steps. capture splits each column
 * into runs that move and runs that stay, and prepares the moving block states. applyCaptured
 * hands the stacks to the mounted storages. bind wires storages to the contraption, and
 * disassemble splits each column's snapshot back over the placed or dropped positions. Capture and
 * disassemble act only on a server level.
 */
package net.p3pp3rf1y.sophisticatedstoragecreateintegration.storage;

import com.simibubi.create.content.contraptions.Contraption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.p3pp3rf1y.sophisticatedstorage.block.MovingTankContents;
import net.p3pp3rf1y.sophisticatedstorage.block.TankBlock;
import net.p3pp3rf1y.sophisticatedstorage.block.TankBlockEntity;
import net.p3pp3rf1y.sophisticatedstorage.block.TankForm;
import net.p3pp3rf1y.sophisticatedstorage.init.ModDataComponents;

public final class MountedTankLifecycle {
	private MountedTankLifecycle() {}

	/**
	 * Gives every mounted tank item storage and tank fluid view its own map key as its local
	 * position.
	 */
	public static void bind(Contraption contraption) {
		contraption.getStorage().getAllItemStorages().forEach((pos, storage) -> {
			if (storage instanceof MountedTankStorage tank) {
				tank.bind(contraption, pos);
			}
		});
		contraption.getStorage().getFluids().storages.forEach((pos, storage) -> {
			if (storage instanceof MountedTankFluidStorage tank) {
				tank.bind(contraption, pos);
			}
		});
	}

	public static Map<BlockPos, ItemStack> capture(Contraption contraption, Level level, BlockPos worldAnchor) {
		if (!(level instanceof ServerLevel serverLevel)) {
			return Map.of();
		}
		Map<BlockPos, ItemStack> assembled = new HashMap<>();
		Set<BlockPos> processed = new HashSet<>();
		Map<BlockPos, StructureTemplate.StructureBlockInfo> blocks = contraption.getBlocks();
		for (BlockPos local : new ArrayList<>(blocks.keySet())) {
			// Skips non-tank blocks and any segment already covered by a column handled earlier in
			// this loop.
			if (!(level.getBlockEntity(local.offset(worldAnchor)) instanceof TankBlockEntity start) || processed.contains(start.getBlockPos())) {
				continue;
			}
			// Starts from the column's primary so each column is captured once, whichever of its
			// segments is met first.
			start = start.getPrimary().orElse(start);
			if (!processed.add(start.getBlockPos())) {
				continue;
			}
			assembled.putAll(captureColumn(contraption, serverLevel, worldAnchor, start, processed));
		}
		return assembled;
	}

	public static void applyCaptured(Contraption contraption, Map<BlockPos, ItemStack> captured) {
		captured.forEach((primary, stack) -> {
			// Height comes from the stack's height component, defaulting to one; only the bottom
			// segment receives the stack, while higher segments get the same owner with an empty
			// stack.
			int height = stack.getOrDefault(ModDataComponents.TANK_HEIGHT, 1);
			for (int offset = 0; offset < height; offset++) {
				BlockPos segment = primary.above(offset);
				if (contraption.getStorage().getAllItemStorages().get(segment) instanceof MountedTankStorage tank) {
					tank.assign(primary, offset == 0 ? stack : ItemStack.EMPTY);
				}
			}
		});
	}

	public static void disassemble(Contraption contraption, Level level) {
		if (!(level instanceof ServerLevel serverLevel)) {
			return;
		}
		Map<BlockPos, BlockPos> placed = new HashMap<>();
		Map<BlockPos, BlockPos> dropped = new HashMap<>();
		collectDisassemblyPositions(contraption, serverLevel, placed, dropped);
		contraption.getStorage().getAllItemStorages().forEach((start, storage) -> {
			// Only owner entries are restored, so each column is snapshotted once.
			if (storage instanceof MountedTankStorage tank && tank.getOwnerPos().equals(start)) {
				restoreColumn(serverLevel, start, tank.snapshot(serverLevel), placed, dropped);
			}
		});
	}

	/**
	 * Splits a column into alternating runs of moving and staying segments. For height 4 with
	 * offsets 0 and 1 inside the contraption, the first run covers 0 to 1; its slice is keyed by
	 * the primary's local position, and those segments are prepared to move. The second run covers
	 * 2 to 3; its slice is restored onto segment 2, which becomes the bottom of the column left in
	 * the world.
	 */
	private static Map<BlockPos, ItemStack> captureColumn(Contraption contraption, ServerLevel level, BlockPos worldAnchor, TankBlockEntity primary, Set<BlockPos> processed) {
		ItemStack source = MovingTankContents.snapshot(primary, level.registryAccess());
		int height = source.getOrDefault(ModDataComponents.TANK_HEIGHT, 1);
		List<TankBlockEntity> segments = detachColumnSegments(level, primary.getBlockPos(), height, processed);
		Map<BlockPos, ItemStack> assembled = new HashMap<>();
		int index = 0;
		Map<BlockPos, StructureTemplate.StructureBlockInfo> blocks = contraption.getBlocks();
		while (index < height) {
			BlockPos segment = primary.getBlockPos().above(index);
			boolean moved = blocks.containsKey(segment.subtract(worldAnchor));
			int run = index + 1;
			// Extends the run while membership in the contraption matches that of the run's first
			// segment.
			while (run < height && blocks.containsKey(primary.getBlockPos().above(run).subtract(worldAnchor)) == moved) {
				run++;
			}
			ItemStack part = MovingTankContents.slice(source, index, run - index);
			MovingTankContents.commitLinkedSlice(level, part);
			if (moved) {
				assembled.put(segment.subtract(worldAnchor), part);
				prepareMovingRun(contraption, worldAnchor, segments.subList(index, run));
			} else {
				segments.get(index).restoreMovingStack(part);
			}
			index = run;
		}
		return assembled;
	}

	private static List<TankBlockEntity> detachColumnSegments(ServerLevel level, BlockPos primary, int height, Set<BlockPos> processed) {
		List<TankBlockEntity> segments = new ArrayList<>();
		for (int offset = 0; offset < height; offset++) {
			BlockPos segmentPos = primary.above(offset);
			// The cast assumes every offset below the stored height holds a tank block entity.
			segments.add((TankBlockEntity) level.getBlockEntity(segmentPos));
			processed.add(segmentPos);
		}

		// Configure every segment as a group of one before the column is split into runs.
		segments.forEach(segment -> segment.configureGroup(1));
		return segments;
	}

	/**
	 * Rewrites each moving segment's captured state so its form matches its place within the run,
	 * and drops the captured block entity data, which is set to null.
	 */
	private static void prepareMovingRun(Contraption contraption, BlockPos worldAnchor, List<TankBlockEntity> segments) {
		for (int index = 0; index < segments.size(); index++) {
			TankBlockEntity segment = segments.get(index);
			BlockPos localPos = segment.getBlockPos().subtract(worldAnchor);
			int runIndex = index;
			// Called before the blocks are removed.
			segment.suppressTransactionalRemoval();
			contraption.getBlocks().computeIfPresent(localPos, (pos, info) -> new StructureTemplate.StructureBlockInfo(
					info.pos(),
					info.state().setValue(TankBlock.FORM, TankForm.at(runIndex, segments.size())),
					null));
		}
	}

	/**
	 * Collects recorded drop and placement targets for each mounted tank, keyed by local position,
	 * and resets each placed tank to a group of one before columns are rebuilt.
	 */
	private static void collectDisassemblyPositions(Contraption contraption, ServerLevel level, Map<BlockPos, BlockPos> placed, Map<BlockPos, BlockPos> dropped) {
		contraption.getStorage().getAllItemStorages().forEach((localPos, storage) -> {
			if (!(storage instanceof MountedTankStorage tank)) {
				return;
			}
			BlockPos drop = tank.takeDroppedPos();
			if (drop != null) {
				dropped.put(localPos, drop);
			}
			BlockPos landing = tank.takePlacedPos();
			if (landing != null) {
				placed.put(localPos, landing);
				((TankBlockEntity) level.getBlockEntity(landing)).configureGroup(1);
			}
		});
	}

	/**
	 * Walks the column's snapshot from the bottom up. A segment that was not placed is dropped
	 * alone, but only if a drop target was recorded; otherwise its slice is skipped. Each placed
	 * run gets one slice restored onto its lowest world block.
	 */
	private static void restoreColumn(ServerLevel level, BlockPos localOrigin, ItemStack source, Map<BlockPos, BlockPos> placed, Map<BlockPos, BlockPos> dropped) {
		int height = source.getOrDefault(ModDataComponents.TANK_HEIGHT, 1);
		int index = 0;
		while (index < height) {
			BlockPos local = localOrigin.above(index);
			BlockPos origin = placed.get(local);
			if (origin == null) {
				dropColumnSegment(level, dropped.get(local), source, index);
				index++;
				continue;
			}

			PlacedTankRun run = findVerticalRun(placed, localOrigin, origin, index, height);
			ItemStack part = MovingTankContents.slice(source, index, run.endExclusive() - index);
			MovingTankContents.commitLinkedSlice(level, part);
			TankBlockEntity primary = (TankBlockEntity) level.getBlockEntity(run.bottom());
			primary.restoreMovingStack(part);
			index = run.endExclusive();
		}
	}

	private static void dropColumnSegment(ServerLevel level, @Nullable BlockPos dropPos, ItemStack source, int columnOffset) {
		if (dropPos != null) {
			ItemStack part = MovingTankContents.slice(source, columnOffset, 1);
			MovingTankContents.commitLinkedSlice(level, part);
			Block.popResource(level, dropPos, part);
		}
	}

	/**
	 * Grows a run while each next segment was placed in the same column, one block from the
	 * previous segment, always in the same direction. For placements (5,12,5), (5,11,5), (5,10,5)
	 * from startIndex 1 with height 4, the direction is -1, the end is 4 and the bottom is
	 * (5,10,5), so columns flipped by the transform are still restored as a single run.
	 */
	private static PlacedTankRun findVerticalRun(Map<BlockPos, BlockPos> placed, BlockPos localOrigin, BlockPos first, int startIndex, int height) {
		int endIndex = startIndex + 1;
		BlockPos bottom = first;
		BlockPos previous = first;
		int direction = 0;
		while (endIndex < height) {
			BlockPos next = placed.get(localOrigin.above(endIndex));
			if (next == null || next.getX() != first.getX() || next.getZ() != first.getZ() || Math.abs(next.getY() - previous.getY()) != 1) {
				break;
			}
			int delta = next.getY() - previous.getY();
			if (direction != 0 && direction != delta) {
				break;
			}
			direction = delta;
			if (next.getY() < bottom.getY()) {
				bottom = next;
			}
			previous = next;
			endIndex++;
		}
		return new PlacedTankRun(endIndex, bottom);
	}

	/**
	 * endExclusive is a column offset in the snapshot, while bottom is a world position.
	 */
	private record PlacedTankRun(int endExclusive, BlockPos bottom) {}

}
