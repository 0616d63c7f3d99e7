// Stand-in for the storage library mod.
package net.p3pp3rf1y.sophisticatedstorage.block;

public enum TankForm {
	SINGLE, BOTTOM, MIDDLE, TOP;
	public static TankForm at(int index, int size) { return size == 1 ? SINGLE : index == 0 ? BOTTOM : index == size - 1 ? TOP : MIDDLE; }
}
