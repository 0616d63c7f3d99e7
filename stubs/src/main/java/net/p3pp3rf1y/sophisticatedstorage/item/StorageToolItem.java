// Stand-in for the storage library mod.
package net.p3pp3rf1y.sophisticatedstorage.item;

import net.minecraft.world.item.*;

public class StorageToolItem extends Item {}
