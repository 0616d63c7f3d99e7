package net.p3pp3rf1y.sophisticatedstoragecreateintegration;

import net.neoforged.bus.api.*;
import net.neoforged.fml.common.*;
import net.p3pp3rf1y.sophisticatedstoragecreateintegration.init.*;

/**
 * The mod's start. NeoForge constructs it with the mod's event bus.
 */
@Mod(SophisticatedStorageCreateIntegration.MOD_ID)
public class SophisticatedStorageCreateIntegration {
	public static final String MOD_ID = "sophisticatedstoragecreateintegration";

	public SophisticatedStorageCreateIntegration(IEventBus modBus) {
		ModContent.registerHandlers(modBus);
	}
}
