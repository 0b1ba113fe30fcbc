// Plain stand-in for Minecraft's EntityDataAccessor: the key of one synched value.
package net.minecraft.network.syncher;

public final class EntityDataAccessor<T> {
    EntityDataAccessor(EntityDataSerializer<T> serializer) {
    }
}
