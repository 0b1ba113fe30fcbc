// Plain stand-in for Minecraft's LiquidSettings.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public enum LiquidSettings {
	APPLY_WATERLOGGING,
	IGNORE_WATERLOGGING
}
