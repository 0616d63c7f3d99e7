// Stand-in for Minecraft.
package net.minecraft.core.registries;

import net.minecraft.core.*;
import net.minecraft.world.inventory.*;

public class BuiltInRegistries {
	/**
	 * Starts empty; it holds only what code registers.
	 */
	public static final Registry<MenuType<?>> MENU = new Registry<>();
}
