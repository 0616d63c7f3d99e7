/*
 * Mixin into Create's Contraption that hooks mounted tanks into assembly, disassembly, entity
 * creation and NBT loading. At the start of removeBlocksFromWorld, tanks are captured into a
 * per-contraption map. onEntityCreated then applies that map, resets it and binds tank
 * capabilities, so the capture must happen before the entity is created. During addBlocksToWorld,
 * drops of tank blocks that belong to a mounted tank storage are recorded instead of performed,
 * and tank columns are restored when the method returns. readNBT exposes the server level through
 * MountedStorageReadContext only while MountedStorageManager.read runs, then binds capabilities.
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

/**
 * With remap false, targets use Create's own names; the dropResources wrap sets remap true on its
 * own target.
 */
@Mixin(value = Contraption.class, remap = false)
public class MixinContraption {

    /**
     * Holds tanks captured during block removal until onEntityCreated consumes them; the empty
     * Map.of() default means applyCaptured receives an empty map if no capture happened.
     */
    @Unique
    private Map<BlockPos, ItemStack> sophisticatedStorage$capturedTanks = Map.of();

    /**
     * When Contraption.addBlocksToWorld would drop one of our tanks via Block.dropResources and the
     * tank's position matches a mounted tank storage, route through MountedTankStorage.recordDrop()
     * instead of dropping the block's resources.
     */
    @WrapOperation(
            method = "addBlocksToWorld",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/world/level/block/Block;dropResources(Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/world/level/LevelAccessor;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/entity/BlockEntity;)V",
                    remap = true))

    private void preserveDroppedTank(BlockState state, LevelAccessor level, BlockPos pos, BlockEntity blockEntity,
            Operation<Void> original, Level world, StructureTransform transform) {
        // Blocks that are not a TankBlock skip the search and drop normally.
        if ((Object) state.m_60734_() instanceof TankBlock) {
            // Casting through Object gives access to the Contraption members of the instance this
            // mixin is applied to.
            Contraption self = (Contraption) (Object) this;
            // Each mounted storage key is run through the placement transform, and the first match
            // that is a MountedTankStorage claims the drop.
            for (Map.Entry<BlockPos, MountedItemStorage> entry
                    : self.getStorage().getAllItemStorages().entrySet()) {
                var originPos = transform.apply(entry.getKey());
                // When m_123342_ of the transformed position equals the level's m_141937_, the
                // position is replaced by its m_7494_ before comparing.
                if (originPos.m_123342_() == level.m_141937_()) originPos = originPos.m_7494_();
                // A matching position whose storage is not a MountedTankStorage does not stop the
                // loop, and later entries are still checked.
                if (originPos.equals(pos) && entry.getValue() instanceof MountedTankStorage msTank) {
                    msTank.recordDrop(pos);
                    return;
                }
            }
        }

        // Reached only when no mounted tank claimed this position, so other blocks keep Create's
        // drop behaviour.
        original.call(state, level, pos, blockEntity);
    }

    /**
     * Captures tanks before Create removes the contraption's blocks from the world.
     */
    @Inject(method = "removeBlocksFromWorld", at = @At("HEAD"))
    private void partitionTanksBeforeAssembly(Level level, BlockPos offset, CallbackInfo ci) {
        Contraption self = (Contraption) (Object) this;
        // The capture position is the anchor shifted by the removal offset, and the result waits
        // in the field until the entity exists.
        sophisticatedStorage$capturedTanks =
                MountedTankLifecycle.capture(self, level, self.anchor.m_121955_(offset));
    }

    /** Restores tank columns once the contraption's blocks have been placed back in the world. */
    @Inject(method = "addBlocksToWorld", at = @At("RETURN"))
    private void restoreTankColumns(Level level, StructureTransform transform, CallbackInfo ci) {
        // Runs at RETURN, after every block has been placed back.
        MountedTankLifecycle.disassemble((Contraption) (Object) this, level);
    }

    @Inject(method = "onEntityCreated", at = @At("RETURN"))
    private void bindTankCapabilities(AbstractContraptionEntity entity, CallbackInfo ci) {
        Contraption self = (Contraption) (Object) this;
        // Captured tanks are applied once and then replaced with an empty map, so a later entity
        // creation cannot reapply stale captures.
        MountedTankLifecycle.applyCaptured(self, sophisticatedStorage$capturedTanks);
        sophisticatedStorage$capturedTanks = Map.of();
        // Binding runs after the captured tanks have been applied.
        MountedTankLifecycle.bind(self);
    }

    @Inject(method = "readNBT", at = @At("RETURN"))
    private void bindLoadedTankCapabilities(Level level, CompoundTag nbt, boolean spawnData, CallbackInfo ci) {
        // Contraptions read from NBT get the same bind call, so capabilities exist after loading
        // as well as after assembly.
        MountedTankLifecycle.bind((Contraption) (Object) this);
    }

    @Inject(method = "readNBT", at = @At(value = "INVOKE",
            target = "Lcom/simibubi/create/content/contraptions/MountedStorageManager;read(Lnet/minecraft/nbt/CompoundTag;ZLcom/simibubi/create/content/contraptions/Contraption;)V"))
    private void setMountedStorageReadLevel(Level level, CompoundTag nbt, boolean spawnData, CallbackInfo ci) {
        // Only a ServerLevel is published; client-side reads leave the context unset.
        if (level instanceof ServerLevel serverLevel) {
            MountedStorageReadContext.setServerLevel(serverLevel);
        }
    }

    @Inject(method = "readNBT", at = @At(value = "INVOKE",
            target = "Lcom/simibubi/create/content/contraptions/MountedStorageManager;read(Lnet/minecraft/nbt/CompoundTag;ZLcom/simibubi/create/content/contraptions/Contraption;)V",
            shift = At.Shift.AFTER))
    private void clearMountedStorageReadLevel(Level level, CompoundTag nbt, boolean spawnData, CallbackInfo ci) {
        // Clearing mirrors the ServerLevel check above, so the context holds a level only while
        // MountedStorageManager.read runs.
        if (level instanceof ServerLevel) {
            MountedStorageReadContext.clearServerLevel();
        }
    }
}
