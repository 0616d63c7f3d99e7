// Stand-in for the core library mod.
package net.p3pp3rf1y.sophisticatedcore.linkedstorage;

public class LinkedStorageService {
	public enum LinkResult { SUCCESS }
}
