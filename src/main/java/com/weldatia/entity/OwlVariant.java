/*
 * Three owl colour variants, each serialized by its lowercase name through CODEC and picked either
 * by a numeric id or by a roll.
 */
package com.weldatia.entity;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

public enum OwlVariant implements StringRepresentable {
    RUSSET("russet"),
    BROWN("brown"),
    PALE("pale");

    public static final Codec<OwlVariant> CODEC = StringRepresentable.fromEnum(OwlVariant::values);

    private final String name;

    OwlVariant(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return this.name;
    }

    /**
     * Only ids 1 and 2 select BROWN and PALE; any other id, negative ones included, falls back to
     * RUSSET.
     */
    public static OwlVariant byId(int id) {
        return switch (id) {
            case 1 -> BROWN;
            case 2 -> PALE;
            default -> RUSSET;
        };
    }

    /**
     * Below 70 gives RUSSET, 70 to 94 BROWN, and 95 up PALE; a roll of 80 gives BROWN.
     */
    public static OwlVariant fromRoll(int roll) {
        return roll < 70 ? RUSSET : roll < 95 ? BROWN : PALE;
    }
}
