// Plain stand-in for Fabric API's CreativeModeTabEvents.
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class CreativeModeTabEvents {
    private static final Map<ResourceKey<CreativeModeTab>, Event<ModifyOutput>> EVENTS = new HashMap<>();

    private CreativeModeTabEvents() {
    }

    /** One event per tab; its listeners run when the tab's contents are built. */
    public static Event<ModifyOutput> modifyOutputEvent(ResourceKey<CreativeModeTab> tab) {
        return EVENTS.computeIfAbsent(tab, key -> new Event<>());
    }

    @FunctionalInterface
    public interface ModifyOutput {
        void modifyOutput(Output entries);
    }

    /** The tab's contents while they are built. */
    public static final class Output {
        private final List<ItemStack> stacks;

        public Output(List<ItemStack> stacks) {
            this.stacks = stacks;
        }

        /** Puts the items, in order, right after the first stack of {@code after}. */
        public void insertAfter(Item after, Item... items) {
            int at = indexOf(stacks, after) + 1;
            for (Item item : items) {
                stacks.add(at++, new ItemStack(item));
            }
        }
    }

    /** Index of the first stack holding the item; the anchor must be in the tab. */
    public static int indexOf(List<ItemStack> stacks, Item item) {
        for (int i = 0; i < stacks.size(); i++) {
            if (stacks.get(i).getItem() == item) {
                return i;
            }
        }
        throw new IllegalStateException("no " + item + " in the creative tab");
    }
}
