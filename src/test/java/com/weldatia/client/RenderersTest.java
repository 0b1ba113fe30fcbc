/*
 * Tests that the three entity renderers pose their models from entity state and choose variant
 * textures that exist. Each test builds client-side entities in a fabric-started ClientWorld, can
 * force one synched value through ClientWorld.sync, and ticks the entity so eased values settle.
 * It then renders at partial tick 1 and reads the pose from the renderer's model parts. part walks
 * child names from the model root, so the names must match the model's part tree, for example owl
 * and then left_wing.
 */
package com.weldatia.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldatia.entity.Owl;
import com.weldatia.entity.OwlContent;
import com.weldatia.entity.OwlVariant;
import com.weldatia.entity.Squirrel;
import com.weldatia.entity.SquirrelContent;
import com.weldatia.entity.SquirrelVariant;
import com.weldatia.entity.Woodpecker;
import com.weldatia.entity.WoodpeckerContent;
import com.weldatia.entity.WoodpeckerVariant;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class RenderersTest {
    /**
     * A field initializer, so JUnit's default per-method instance gives every test a fresh client.
     */
    final ClientWorld world = new ClientWorld("fabric");

    /** A client-side entity of the type, ticked on the client so its easing runs. */
    <T extends Mob> T entity(EntityType<T> type, int ticks, String accessor, Object synced) throws ReflectiveOperationException {
        T entity = type.create(world.level, EntitySpawnReason.NATURAL);
        // With no gravity at y 70 the entity stays in place while it ticks, so its pose depends
        // only on the synced value and the ticks run.
        entity.setPos(0.5, 70, 0.5);
        entity.setNoGravity(true);
        // accessor names a static EntityDataAccessor field on the entity's own class; null skips
        // the sync.
        if (accessor != null) {
            ClientWorld.sync(entity, accessor, synced);
        }
        for (int i = 0; i < ticks; i++) {
            entity.tick();
        }
        return entity;
    }

    @SuppressWarnings("unchecked")
    static <T extends Mob> MobRenderer<T, LivingEntityRenderState, EntityModel<LivingEntityRenderState>> renderer(T entity) {
        return (MobRenderer<T, LivingEntityRenderState, EntityModel<LivingEntityRenderState>>) Launcher.renderers().get(entity.getType());
    }

    static ModelPart part(Mob entity, String... path) {
        // Read after render, because setupAnim writes the pose into these parts of the renderer's
        // one model.
        ModelPart part = renderer(entity).getModel().root();
        for (String name : path) {
            part = part.getChild(name);
        }
        return part;
    }

    @Test
    void climbingSquirrelTilts() throws ReflectiveOperationException {
        Squirrel squirrel = entity(SquirrelContent.type(), 10, "ACTIVITY", Squirrel.Activity.CLIMBING.ordinal());
        renderer(squirrel).render(squirrel, 1);
        assertTrue(part(squirrel, "squirrel").xRot < -0.75f, "tilt " + part(squirrel, "squirrel").xRot);
    }

    @Test
    void clingingWoodpeckerFacesTheBark() throws ReflectiveOperationException {
        // CONTACT holds the direction's 2D value plus one; EAST's 2D value is 3, so 4 is synced.
        Woodpecker bird = entity(WoodpeckerContent.type(), 6, "CONTACT", Direction.EAST.get2DDataValue() + 1);
        bird.setYBodyRot(10);
        bird.setYHeadRot(30);
        LivingEntityRenderState state = renderer(bird).render(bird, 1);
        // Body turned into the east face; the head keeps its world yaw of 30, clamped to -48.
        assertEquals(90, state.bodyRot, 1e-4);
        assertEquals(-48 * Mth.DEG_TO_RAD, part(bird, "bird", "head").yRot, 1e-4);
        assertTrue(part(bird, "bird", "feet").y < 2, "feet pulled to the bark");
    }

    @Test
    void flyingOwlSpreadsItsWingsAndPerchedFoldsThem() throws ReflectiveOperationException {
        Owl owl = entity(OwlContent.type(), 15, null, null);
        renderer(owl).render(owl, 1);
        // OwlModel pitches the whole owl by flight * 0.7, so xRot above 0.5 needs a flightAmount
        // above about 0.71.
        assertTrue(part(owl, "owl", "left_wing").zRot < -0.5f && part(owl, "owl", "right_wing").zRot > 0.5f);
        assertTrue(part(owl, "owl").xRot > 0.5f);
        ClientWorld.sync(owl, "PERCHED", true);
        for (int i = 0; i < 60; i++) {
            owl.tick();
        }
        renderer(owl).render(owl, 1);
        // After 60 perched ticks, flightAmount has eased to 0, and flap = 0 * (1.3 + sine term) is
        // 0 whatever the sine gives.
        assertEquals(0, part(owl, "owl", "left_wing").zRot, 1e-3);
    }

    @Test
    void textureFollowsTheVariantAndExists() throws ReflectiveOperationException {
        Owl owl = entity(OwlContent.type(), 0, null, null);
        for (OwlVariant variant : OwlVariant.values()) {
            owl.setVariant(variant);
            // Expects weldatia:textures/entity/owl/<serialized name>.png for each variant.
            texture(owl, "owl/" + variant.getSerializedName());
        }
        Squirrel squirrel = entity(SquirrelContent.type(), 0, null, null);
        for (SquirrelVariant variant : SquirrelVariant.values()) {
            squirrel.setVariant(variant);
            texture(squirrel, "squirrel/" + variant.getSerializedName());
        }
        for (WoodpeckerVariant variant : WoodpeckerVariant.values()) {
            // Woodpeckers get their variant by syncing VARIANT with the ordinal, so a new entity
            // is built for each variant.
            texture(entity(WoodpeckerContent.type(), 0, "VARIANT", variant.ordinal()), "woodpecker/" + variant.getSerializedName());
        }
    }

    static void texture(Mob entity, String name) {
        // Renders first so that the state carries the current variant, then asks the renderer for
        // that state's texture.
        Identifier texture = renderer(entity).getTextureLocation(renderer(entity).render(entity, 1));
        assertEquals(Identifier.fromNamespaceAndPath("weldatia", "textures/entity/" + name + ".png"), texture);
        // The png must exist on the test classpath under assets/weldatia/, so a variant with no
        // texture file fails here.
        assertNotNull(ClassLoader.getSystemResource("assets/weldatia/" + texture.getPath()), texture.toString());
    }
}
