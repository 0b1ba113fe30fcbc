// Plain stand-in for NeoForge's BuildCreativeModeTabContentsEvent: one tab's contents while built.
package net.neoforged.neoforge.event;

import java.util.List;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

public final class BuildCreativeModeTabContentsEvent extends Event {
    private final ResourceKey<CreativeModeTab> tabKey;
    private final List<ItemStack> stacks;

    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey, List<ItemStack> stacks) {
        this.tabKey = tabKey;
        this.stacks = stacks;
    }

    public ResourceKey<CreativeModeTab> getTabKey() {
        return tabKey;
    }

    /** Puts the stack right after the first stack of the existing one's item; search tabs are not modelled. */
    public void insertAfter(ItemStack existing, ItemStack stack, CreativeModeTab.TabVisibility visibility) {
        stacks.add(CreativeModeTabEvents.indexOf(stacks, existing.getItem()) + 1, stack);
    }
}
