/*
 * A small forest mob that floats, follows a woodland goal and looks around, in that goal priority.
 * This class keeps the synced variant and activity, the alert and call timers, spawn rules and
 * save data. The server writes variant and activity into synced entity data as ordinals. Each
 * tick, the client reads the activity back and eases three blend amounts toward 0 or 1, and the
 * partial-tick getters interpolate those amounts. alert opens a 100-tick window that suppresses
 * ambient calls and, by day, plays an alert sound at most once every 200 ticks.
 */
package com.weldatia.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

public final class Squirrel extends PathfinderMob {
    /**
     * Synced as its ordinal and decoded by getActivity's switch, so adding or reordering constants
     * requires updating that switch.
     */
    public enum Activity {
        GROUND,
        SITTING,
        ALERT,
        CLIMBING,
        TREE_REST,
        DESCENDING,
        FORAGING
    }

    /**
     * VARIANT holds a SquirrelVariant ordinal, and ACTIVITY holds an Activity ordinal; both are
     * synced to clients.
     */
    private static final EntityDataAccessor<Integer> VARIANT = SynchedEntityData.defineId(
            Squirrel.class,
            EntityDataSerializers.INT
    );
    private static final EntityDataAccessor<Integer> ACTIVITY = SynchedEntityData.defineId(
            Squirrel.class,
            EntityDataSerializers.INT
    );

    /**
     * Ticks left in the alert window, counted down on the server.
     */
    private int alertTicks;
    /**
     * Ticks until another alert sound may play.
     */
    private int alertSoundCooldown;
    /**
     * Ticks until the next chance of an ambient call.
     */
    private int callCooldown;
    /**
     * These blend values are updated only on the client, each paired with its value from the
     * previous tick for interpolation.
     */
    private float treeAmount;
    private float previousTreeAmount;
    private float sittingAmount;
    private float previousSittingAmount;
    private float forageAmount;
    private float previousForageAmount;

    public Squirrel(EntityType<? extends Squirrel> type, Level level) {
        super(type, level);
        // A malus of -1 makes water and fire cells impassable for pathfinding.
        this.setPathfindingMalus(PathType.WATER, -1.0F);
        this.setPathfindingMalus(PathType.FIRE, -1.0F);
        this.setPathfindingMalus(PathType.FIRE_IN_NEIGHBOR, -1.0F);
        // The first call chance comes 800 to 2399 ticks after creation.
        this.callCooldown = 800 + random.nextInt(1600);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 6.0)
                .add(Attributes.MOVEMENT_SPEED, 0.27)
                .add(Attributes.FOLLOW_RANGE, 16.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder entityData) {
        super.defineSynchedData(entityData);
        entityData.define(VARIANT, 0);
        // A new squirrel starts out sitting.
        entityData.define(ACTIVITY, Activity.SITTING.ordinal());
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new SquirrelWoodlandGoal(this));
        goalSelector.addGoal(2, new LookAtPlayerGoal(this, Player.class, 7.0F, 0.025F));
        goalSelector.addGoal(3, new RandomLookAroundGoal(this));
    }

    public SquirrelVariant getVariant() {
        return SquirrelVariant.byId(entityData.get(VARIANT));
    }

    public void setVariant(SquirrelVariant variant) {
        entityData.set(VARIANT, variant.ordinal());
    }

    public Activity getActivity() {
        // Cases follow the enum ordinals; 1 and any unknown value fall back to SITTING.
        return switch (entityData.get(ACTIVITY)) {
            case 0 -> Activity.GROUND;
            case 2 -> Activity.ALERT;
            case 3 -> Activity.CLIMBING;
            case 4 -> Activity.TREE_REST;
            case 5 -> Activity.DESCENDING;
            case 6 -> Activity.FORAGING;
            default -> Activity.SITTING;
        };
    }

    void setActivity(Activity activity) {
        entityData.set(ACTIVITY, activity.ordinal());
    }

    public boolean isNightRest() {
        // Darkness counts as rest, which silences both calls and alert sounds.
        return level().isDarkOutside();
    }

    public boolean isAlert() {
        return alertTicks > 0;
    }

    void alert() {
        alertTicks = 100;
        // The alert window always restarts at 100 ticks, but the sound waits for its cooldown and
        // for daylight.
        if (alertSoundCooldown == 0 && !isNightRest()) {
            playSound(SquirrelContent.ALERT, 0.22F, 0.95F + random.nextFloat() * 0.1F);
            alertSoundCooldown = 200;
        }
    }

    public static boolean checkSpawnRules(
            EntityType<Squirrel> type,
            ServerLevelAccessor level,
            EntitySpawnReason reason,
            BlockPos pos,
            RandomSource random
    ) {
        // Raw light must be above 8 unless the spawn reason ignores light, so a spot at light 8
        // fails and one at 9 passes.
        return level.getBiome(pos).is(Biomes.DAPPLED_FOREST)
                && level.getBlockState(pos.below()).is(BlockTags.ANIMALS_SPAWNABLE_ON)
                && level.getFluidState(pos).isEmpty()
                && level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()
                && (EntitySpawnReason.ignoresLightRequirements(reason) || level.getRawBrightness(pos, 0) > 8)
                && level.getWorldBorder().isWithinBounds(pos);
    }

    @Override
    public @Nullable SpawnGroupData finalizeSpawn(
            ServerLevelAccessor level,
            DifficultyInstance difficulty,
            EntitySpawnReason reason,
            @Nullable SpawnGroupData groupData
    ) {
        // The variant is rolled only here, on spawn; a loaded squirrel keeps its saved variant.
        setVariant(SquirrelVariant.fromRoll(random.nextInt(100)));
        return super.finalizeSpawn(level, difficulty, reason, groupData);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.store("variant", SquirrelVariant.CODEC, getVariant());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A missing variant falls back to RUSSET.
        setVariant(input.read("variant", SquirrelVariant.CODEC).orElse(SquirrelVariant.RUSSET));
        // Activity is not saved, so a loaded squirrel restarts sitting; any saved no-gravity flag
        // is cleared as well.
        setNoGravity(false);
        setActivity(Activity.SITTING);
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        if (alertTicks > 0) alertTicks--;
        if (alertSoundCooldown > 0) alertSoundCooldown--;
        // The cooldown resets at every expiry, but a call plays only 40% of the time, by day and
        // when the squirrel is not alert; calls play here because getAmbientSound returns null.
        if (--callCooldown <= 0) {
            callCooldown = 800 + random.nextInt(1600);
            if (!isNightRest() && !isAlert() && random.nextFloat() < 0.4F) {
                playSound(SquirrelContent.AMBIENT, 0.16F, 0.95F + random.nextFloat() * 0.1F);
            }
        }
    }

    @Override
    public void tick() {
        super.tick();
        // Only the client updates the blends, reading the synced activity.
        if (level().isClientSide()) {
            previousTreeAmount = treeAmount;
            previousSittingAmount = sittingAmount;
            previousForageAmount = forageAmount;
            Activity activity = getActivity();
            boolean tree = activity == Activity.CLIMBING
                    || activity == Activity.TREE_REST
                    || activity == Activity.DESCENDING;
            boolean sitting = activity == Activity.SITTING
                    || activity == Activity.ALERT
                    || activity == Activity.TREE_REST;
            // Each tick closes 20% of the gap to the target (30% for foraging); from 0 toward 1,
            // that gives 0.2, 0.36, 0.488.
            treeAmount += ((tree ? 1.0F : 0.0F) - treeAmount) * 0.2F;
            sittingAmount += ((sitting ? 1.0F : 0.0F) - sittingAmount) * 0.2F;
            forageAmount += ((activity == Activity.FORAGING ? 1.0F : 0.0F) - forageAmount) * 0.3F;
        }
    }

    public float getTreeAmount(float partialTick) {
        // A partialTick of 0 gives the previous tick's value, and 1 gives the current one.
        return previousTreeAmount + (treeAmount - previousTreeAmount) * partialTick;
    }

    public float getSittingAmount(float partialTick) {
        return previousSittingAmount + (sittingAmount - previousSittingAmount) * partialTick;
    }

    public float getForageAmount(float partialTick) {
        return previousForageAmount + (forageAmount - previousForageAmount) * partialTick;
    }

    @Override
    public boolean removeWhenFarAway(double distanceSquared) {
        // Squirrels are never despawned for being far from players.
        return false;
    }

    @Override
    public int getMaxSpawnClusterSize() {
        // At most two squirrels spawn together in a cluster.
        return 2;
    }

    @Override
    public int getMaxHeadYRot() {
        return 65;
    }

    /**
     * The empty override skips the base fall handling, so falls never add up to fall damage.
     */
    @Override
    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {
    }

    @Override
    protected @Nullable SoundEvent getAmbientSound() {
        // Null so the standard ambient timer plays nothing; calls come from customServerAiStep
        // instead.
        return null;
    }

    @Override
    protected float getSoundVolume() {
        return 0.35F;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SquirrelContent.HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SquirrelContent.DEATH;
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Only damage the base class accepts triggers an alert, and only if the squirrel survives
        // it.
        if (super.hurtServer(level, source, amount)) {
            if (isAlive()) alert();
            return true;
        }
        return false;
    }
}
