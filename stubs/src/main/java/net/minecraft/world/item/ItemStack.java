// Plain stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

public final class ItemStack {
	private final Item item;

	public ItemStack(Item item) {
		this.item = item;
	}

	public Item getItem() {
		return item;
	}

	@Override
	public String toString() {
		// The count is always one.
		return "1 " + item;
	}
}
