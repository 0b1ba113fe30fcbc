/*
 * Three squirrel colour variants, serialized by lowercase name through CODEC and picked by numeric
 * id or by a roll.
 */
package com.weldatia.entity;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

public enum SquirrelVariant implements StringRepresentable {
    RUSSET("russet"),
    BROWN("brown"),
    GREY("grey");

    public static final Codec<SquirrelVariant> CODEC =
        StringRepresentable.fromEnum(SquirrelVariant::values);

    private final String name;

    SquirrelVariant(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return this.name;
    }

    /**
     * Only 1 and 2 give BROWN and GREY; any other id falls back to RUSSET.
     */
    public static SquirrelVariant byId(int id) {
        return id == 1 ? BROWN : id == 2 ? GREY : RUSSET;
    }

    /**
     * Below 55 gives RUSSET, 55 to 89 BROWN, 90 up GREY.
     */
    public static SquirrelVariant fromRoll(int roll) {
        return roll < 55 ? RUSSET : roll < 90 ? BROWN : GREY;
    }
}
