package net.p3pp3rf1y.sophisticatedstoragecreateintegration.storage;

import java.util.*;

import net.minecraft.server.level.*;

/**
 * The server level whose contraption storages are being read, held only while they are read.
 */
public final class MountedStorageReadContext {
	private static final ThreadLocal<ServerLevel> SERVER_LEVEL = new ThreadLocal<>();

	private MountedStorageReadContext() {}

	public static void setServerLevel(ServerLevel level) {
		SERVER_LEVEL.set(level);
	}

	public static void clearServerLevel() {
		SERVER_LEVEL.remove();
	}

	public static Optional<ServerLevel> getServerLevel() {
		return Optional.ofNullable(SERVER_LEVEL.get());
	}
}
