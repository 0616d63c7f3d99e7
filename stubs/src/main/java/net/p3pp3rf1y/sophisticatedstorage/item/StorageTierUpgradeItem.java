// Stand-in for the storage library mod.
package net.p3pp3rf1y.sophisticatedstorage.item;

import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;

public class StorageTierUpgradeItem extends Item {
	public final Block from;
	public final Block to;
	public StorageTierUpgradeItem(Block from, Block to) { this.from = from; this.to = to; }
}
