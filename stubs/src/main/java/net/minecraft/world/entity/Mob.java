// Plain stand-in for Minecraft's Mob: goals, navigation, move and look controls, path maluses, spawning hooks.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.PathType;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector goalSelector = new GoalSelector();
    protected MoveControl moveControl;
    protected LookControl lookControl;
    protected PathNavigation navigation;
    private final Map<PathType, Float> pathfindingMalus = new EnumMap<>(PathType.class);
    private int ambientSoundTime;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        moveControl = new MoveControl(this);
        lookControl = new LookControl(this);
        navigation = createNavigation(level);
        if (!level.isClientSide()) registerGoals();
    }

    /**
     * Adds only follow range, while Minecraft starts from the living attributes, which include max
     * health; a type built from this alone makes getMaxHealth throw in the LivingEntity
     * constructor.
     */
    public static AttributeSupplier.Builder createMobAttributes() {
        return AttributeSupplier.builder().add(Attributes.FOLLOW_RANGE, 16.0);
    }

    protected void registerGoals() {
    }

    protected PathNavigation createNavigation(Level level) {
        return new PathNavigation(this, level);
    }

    public PathNavigation getNavigation() { return navigation; }
    public MoveControl getMoveControl() { return moveControl; }
    public LookControl getLookControl() { return lookControl; }

    public void setPathfindingMalus(PathType type, float malus) { pathfindingMalus.put(type, malus); }
    public float getPathfindingMalus(PathType type) { return pathfindingMalus.getOrDefault(type, type.getMalus()); }

    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason reason, SpawnGroupData groupData) {
        return groupData;
    }

    public boolean removeWhenFarAway(double distanceSquared) { return true; }
    public int getMaxSpawnClusterSize() { return 4; }
    public int getMaxHeadYRot() { return 40; }
    protected SoundEvent getAmbientSound() { return null; }

    /**
     * Goals (which stop once they cannot continue, as on death), then, while alive, navigation, customServerAiStep,
     * move and look controls, and an ambient sound every 80 ticks when there is one.
     */
    @Override
    protected void serverAiStep() {
        goalSelector.tick();
        if (!isAlive()) return;
        navigation.tick();
        customServerAiStep((ServerLevel) level());
        moveControl.tick();
        lookControl.tick();
        // A fixed 80-tick beat here, while Minecraft rolls a growing random chance each tick once
        // the interval has passed.
        if (++ambientSoundTime >= 80) {
            ambientSoundTime = 0;
            SoundEvent sound = getAmbientSound();
            if (sound != null) playSound(sound, getSoundVolume(), 1.0F);
        }
    }

    protected void customServerAiStep(ServerLevel level) {
    }
}
