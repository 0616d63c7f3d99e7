// Stand-in for the core library mod.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import net.minecraft.world.item.*;

public class UpgradeItemBase extends Item {}
