// Stand-in for the core library mod.
package net.p3pp3rf1y.sophisticatedcore.linkedstorage;

import java.util.*;

public record LinkedStorageEndpointData(UUID groupId, UUID endpointId) {}
