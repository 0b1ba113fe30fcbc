/*
 * Lists three woodpecker colorings, serialized by lowercase name through CODEC.
 */
package com.weldatia.entity;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

public enum WoodpeckerVariant implements StringRepresentable {
	RED_CAPPED("red_capped"),
	DARK_BACKED("dark_backed"),
	PALE_BACKED("pale_backed");

	public static final Codec<WoodpeckerVariant> CODEC = StringRepresentable.fromEnum(WoodpeckerVariant::values);

	private final String name;

	WoodpeckerVariant(String name) {
		this.name = name;
	}

	@Override
	public String getSerializedName() {
		return name;
	}

	/**
	 * Ids 1 and 2 map to the other variants; any other id, including negatives, gives RED_CAPPED.
	 */
	public static WoodpeckerVariant byId(int id) {
		return switch (id) {
			case 1 -> DARK_BACKED;
			case 2 -> PALE_BACKED;
			default -> RED_CAPPED;
		};
	}
}
