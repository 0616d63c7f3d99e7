// Stand-in for the core library mod.
package net.p3pp3rf1y.sophisticatedcore.common.gui;

import net.minecraft.network.chat.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;

public record SophisticatedMenuProvider(MenuConstructor constructor, Component getDisplayName) implements MenuConstructor {
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) { return constructor.createMenu(id, inventory, player); }
}
