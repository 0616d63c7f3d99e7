// Stand-in for NeoForge.
package net.neoforged.neoforge.fluids;

import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.neoforged.neoforge.fluids.capability.*;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;

public class FluidUtil {
	/**
	 * Only bucket items moving exactly 1000 units work here, and the held stack is replaced by one
	 * new bucket.
	 */
	public static boolean interactWithFluidHandler(Player player, InteractionHand hand, IFluidHandler handler) {
		if (!(player.getItemInHand(hand).getItem() instanceof BucketItem bucket)) {
			return false;
		}
		boolean empty = bucket.content.equals(FluidStack.EMPTY.fluid());
		var moved = empty ? handler.drain(1000, FluidAction.SIMULATE) : new FluidStack(bucket.content, handler.fill(new FluidStack(bucket.content, 1000), FluidAction.SIMULATE));
		if (moved.getAmount() != 1000) {
			return false;
		}
		if (empty) {
			handler.drain(1000, FluidAction.EXECUTE);
		} else {
			handler.fill(moved, FluidAction.EXECUTE);
		}
		player.setItemInHand(hand, new ItemStack(new BucketItem(empty ? moved.getFluid() : FluidStack.EMPTY.fluid())));
		return true;
	}
}
