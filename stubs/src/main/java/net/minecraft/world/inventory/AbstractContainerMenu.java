// Stand-in for Minecraft.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
	public final int containerId;
	/**
	 * The menu type is dropped, not kept as in Minecraft.
	 */
	protected AbstractContainerMenu(MenuType<?> menuType, int containerId) { this.containerId = containerId; }
}
