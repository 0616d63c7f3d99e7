// Stand-in for Minecraft.
package net.minecraft.server.level;

import java.util.*;
import java.util.function.*;

import net.minecraft.network.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.level.*;

public class ServerPlayer extends Player {
	public RegistryFriendlyByteBuf sentMenuData;
	private int containerCounter;
	public ServerPlayer(Level level) { super(level); }
	public OptionalInt openMenu(MenuConstructor provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
		// Ids keep rising instead of wrapping at 100 as in Minecraft, and the extra data stays in
		// sentMenuData rather than being sent.
		containerMenu = provider.createMenu(++containerCounter, inventory, this);
		sentMenuData = new RegistryFriendlyByteBuf();
		extraDataWriter.accept(sentMenuData);
		return OptionalInt.of(containerCounter);
	}
}
