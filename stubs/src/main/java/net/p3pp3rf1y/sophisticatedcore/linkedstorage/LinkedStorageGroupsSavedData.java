// Stand-in for the core library mod.
package net.p3pp3rf1y.sophisticatedcore.linkedstorage;

import java.util.*;

import net.minecraft.server.level.*;

public class LinkedStorageGroupsSavedData {
	private static final Map<ServerLevel, LinkedStorageGroupsSavedData> BY_LEVEL = new WeakHashMap<>();
	public final Set<LinkedStorageEndpointData> endpoints = new HashSet<>();
	public static LinkedStorageGroupsSavedData get(ServerLevel level) { return BY_LEVEL.computeIfAbsent(level, key -> new LinkedStorageGroupsSavedData()); }
	public LinkedStorageGroupsSavedData manager() { return this; }
	public void detachLostEndpoint(UUID groupId, UUID endpointId) { endpoints.remove(new LinkedStorageEndpointData(groupId, endpointId)); }
}
