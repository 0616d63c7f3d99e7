// Stand-in for Minecraft.
package net.minecraft.world.item;

import com.mojang.serialization.*;

import java.util.*;

import net.minecraft.core.component.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.level.block.*;

public class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(null, 0, Map.of());
	public static final Codec<ItemStack> OPTIONAL_CODEC = ItemStack::copy;
	private final Item item;
	private int count;
	private final Map<DataComponentType<?>, Object> components;
	public ItemStack(Block block) { this(block.asItem()); }
	public ItemStack(Item item) { this(item, 1); }
	public ItemStack(Item item, int count) { this(item, count, new HashMap<>()); }
	private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components) { this.item = item; this.count = count; this.components = components; }
	/**
	 * Empty stacks give null here, where Minecraft gives the air item.
	 */
	public Item getItem() { return isEmpty() ? null : item; }
	public boolean isEmpty() { return item == null || count <= 0; }
	public int getCount() { return count; }
	public void shrink(int amount) { count -= amount; }
	public ItemStack copy() { return copyWithCount(count); }
	public ItemStack copyWithCount(int count) { return isEmpty() ? EMPTY : new ItemStack(item, count, new HashMap<>(components)); }
	public ItemStack transmuteCopy(Item item) { return new ItemStack(item, count, new HashMap<>(components)); }
	public <T> T get(DataComponentType<T> type) { return (T) components.get(type); }
	public <T> T getOrDefault(DataComponentType<T> type, T defaultValue) {
		var value = get(type);
		return value == null ? defaultValue : value;
	}
	public <T> void set(DataComponentType<T> type, T value) {
		if (value == null) {
			components.remove(type);
		} else {
			components.put(type, value);
		}
	}
	/**
	 * The name is the item object's toString, not a translated name as in Minecraft.
	 */
	public Component getHoverName() { return Component.literal(String.valueOf(item)); }
	public static boolean isSameItemSameComponents(ItemStack first, ItemStack second) { return first.getItem() == second.getItem() && first.components.equals(second.components); }
}
