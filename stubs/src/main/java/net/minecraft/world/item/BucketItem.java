// Stand-in for Minecraft.
package net.minecraft.world.item;

public class BucketItem extends Item {
	public final String content;
	public BucketItem(String content) { this.content = content; }
}
