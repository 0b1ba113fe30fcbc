/*
 * Defines a small flying ambient mob that can fly toward a log, cling to one horizontal bark face,
 * and tap it. Four synced values carry its state to clients: the variant, the clinging face, an
 * alert flag and an approaching flag. approach() starts a fixed-velocity glide, attach() pins the
 * bird to a face, and release() frees it. While approaching or clinging, the custom move control
 * replaces normal flight with that velocity. tap() sends an entity event that restarts a client
 * tick counter, and the client tick eases the cling and wing amounts that the renderer reads
 * through interpolating getters. Damage and loading from save both release the bird.
 */
package com.weldatia.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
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
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ambient.AmbientCreature;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public final class Woodpecker extends AmbientCreature {
    /**
     * Holds an index for WoodpeckerVariant.byId: finalizeSpawn picks 0 to 2, and loading restores
     * it from the saved variant's ordinal.
     */
    private static final EntityDataAccessor<Integer> VARIANT = SynchedEntityData.defineId(Woodpecker.class, EntityDataSerializers.INT);
    // 0 when not clinging, otherwise the 2D data value of the bark face plus one
    private static final EntityDataAccessor<Integer> CONTACT = SynchedEntityData.defineId(Woodpecker.class, EntityDataSerializers.INT);
    /**
     * Read through alert(); while it is set the periodic chirp stays silent.
     */
    private static final EntityDataAccessor<Boolean> ALERT = SynchedEntityData.defineId(Woodpecker.class, EntityDataSerializers.BOOLEAN);
    /**
     * Synced so the client can use the reduced 0.42 wing flap during an approach; approachVelocity
     * itself is a plain field and is not synced.
     */
    private static final EntityDataAccessor<Boolean> APPROACHING = SynchedEntityData.defineId(Woodpecker.class, EntityDataSerializers.BOOLEAN);
    /**
     * Entity event byte sent by tap() and matched in handleEntityEvent; all other bytes go to the
     * superclass.
     */
    private static final byte TAP_EVENT = 62;
    /**
     * Non-null only between approach() and attach() or release(); the move control reapplies it as
     * delta movement every tick.
     */
    @Nullable private Vec3 approachVelocity;
    /**
     * Ticks until the next chirp check: the first check falls 600 to 1799 ticks after creation,
     * later ones 1000 to 3199 ticks apart.
     */
    private int callCooldown = 600 + random.nextInt(1_200);
    /**
     * Game time before which startle() stays quiet.
     */
    private long nextAlertSound;
    /**
     * Ticks since the last tap, capped at 20; starting at 20 means a new bird shows no tap
     * animation.
     */
    private int clientTap = 20;
    /**
     * Wing and cling amounts are eased once per client tick, and the previous values are kept for
     * partial-tick interpolation.
     */
    private float wingAmount;
    private float oldWingAmount;
    private float clingAmount;
    private float oldClingAmount;
    /**
     * Set when damage lands and cleared by consumeHurt().
     */
    private boolean hurt;

    public Woodpecker(EntityType<? extends Woodpecker> type, Level level) {
        super(type, level);
        // Turns at most 18 degrees per tick and, with hoversInPlace false, keeps normal gravity
        // handling during free flight.
        moveControl = new FlyingMoveControl(this, 18, false) {
            @Override
            public void tick() {
                // Normal flying control runs only when the bird is neither clinging nor
                // approaching.
                if (contactFace() == null && approachVelocity == null) {
                    super.tick();
                    return;
                }
                // WAIT drops any move target, and the zeroed inputs leave the delta movement set
                // below as the only motion: the approach velocity, or zero while clinging with
                // gravity off.
                operation = MoveControl.Operation.WAIT;
                setNoGravity(true);
                setSpeed(0.0F);
                setXxa(0.0F);
                setYya(0.0F);
                setZza(0.0F);
                setDeltaMovement(approachVelocity == null ? Vec3.ZERO : approachVelocity);
            }
        };
        // A malus of -1 makes water and fire cells impassable for pathfinding.
        setPathfindingMalus(PathType.WATER, -1.0F);
        setPathfindingMalus(PathType.FIRE, -1.0F);
        setPathfindingMalus(PathType.FIRE_IN_NEIGHBOR, -1.0F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 6.0)
                .add(Attributes.MOVEMENT_SPEED, 0.15)
                .add(Attributes.FLYING_SPEED, 0.43)
                .add(Attributes.FOLLOW_RANGE, 16.0);
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        FlyingPathNavigation navigation = new FlyingPathNavigation(this, level);
        navigation.setCanOpenDoors(false);
        navigation.setCanFloat(true);
        navigation.setRequiredPathLength(24.0F);
        return navigation;
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new WoodpeckerTrunkGoal(this));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder data) {
        super.defineSynchedData(data);
        data.define(VARIANT, 0);
        data.define(CONTACT, 0);
        data.define(ALERT, false);
        data.define(APPROACHING, false);
    }

    public WoodpeckerVariant variant() {
        return WoodpeckerVariant.byId(entityData.get(VARIANT));
    }

    public boolean alert() {
        return entityData.get(ALERT);
    }

    @Nullable
    public Direction contactFace() {
        int face = entityData.get(CONTACT);
        // Decodes the stored value: for example 3 gives 2D data value 2, which is NORTH, while 0
        // means not clinging.
        return face == 0 ? null : Direction.from2DDataValue(face - 1);
    }

    void approach(Vec3 velocity) {
        approachVelocity = velocity;
        entityData.set(APPROACHING, true);
    }

    /**
     * Clears any approach, then stores the face as its 2D value plus one so 0 stays free for "not
     * clinging"; EAST (2D value 3) is stored as 4.
     */
    void attach(Direction face) {
        approachVelocity = null;
        entityData.set(APPROACHING, false);
        entityData.set(CONTACT, face.get2DDataValue() + 1);
        setDeltaMovement(Vec3.ZERO);
        setNoGravity(true);
        faceBark(face);
    }

    void faceBark(Direction face) {
        // The bird looks away from the face, toward the log: for face EAST the yaw is that of
        // WEST, 90 degrees.
        float yaw = face.getOpposite().toYRot();
        setYRot(yaw);
        setYBodyRot(yaw);
        setXRot(0.0F);
    }

    /**
     * Restores gravity and stops any path, so the move control resumes normal flight on its next
     * tick.
     */
    void release() {
        approachVelocity = null;
        entityData.set(APPROACHING, false);
        entityData.set(CONTACT, 0);
        setNoGravity(false);
        getNavigation().stop();
    }

    void setAlert(boolean alert) {
        entityData.set(ALERT, alert);
    }

    /**
     * Reports whether any hit landed since the previous call, then resets, so several hits count
     * once.
     */
    boolean consumeHurt() {
        boolean value = hurt;
        hurt = false;
        return value;
    }

    /**
     * Silent at night and limited to one sound per 240 ticks: a sound at time 1000 blocks the next
     * until 1240.
     */
    void startle(long now) {
        if (!level().isDarkOutside() && now >= nextAlertSound) {
            playSound(WoodpeckerContent.ALERT, 0.24F, 0.93F + random.nextFloat() * 0.14F);
            nextAlertSound = now + 240L;
        }
    }

    /**
     * Particles use the log's own block state and appear 0.52 from the block centre along the
     * face, just outside the bark, and 0.53 above the given feet position.
     */
    void tap(ServerLevel level, BlockPos log, Direction face, Vec3 feet) {
        level().broadcastEntityEvent(this, TAP_EVENT);
        playSound(WoodpeckerContent.TAP, 0.38F, 0.91F + random.nextFloat() * 0.18F);
        level.sendParticles(
                new BlockParticleOption(ParticleTypes.BLOCK, level.getBlockState(log)),
                log.getX() + 0.5 + face.getStepX() * 0.52,
                feet.y() + 0.53,
                log.getZ() + 0.5 + face.getStepZ() * 0.52,
                3,
                0.035,
                0.045,
                0.035,
                0.025
        );
    }

    @Override
    public void handleEntityEvent(byte event) {
        if (event == TAP_EVENT) {
            clientTap = 0;
        } else {
            super.handleEntityEvent(event);
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) {
            // Counts up after a tap event has reset it to 0.
            clientTap = Math.min(20, clientTap + 1);
            boolean attached = contactFace() != null;
            oldClingAmount = clingAmount;
            oldWingAmount = wingAmount;
            // Closes 52% of the remaining gap each tick: attaching from 0 gives 0.52, then about
            // 0.77.
            clingAmount += ((attached ? 1.0F : 0.0F) - clingAmount) * 0.52F;
            // Wing target is 0 when clinging or grounded, 0.42 while approaching and 1 in free
            // flight.
            float flight = attached || onGround()
                    ? 0.0F
                    : entityData.get(APPROACHING) ? 0.42F : 1.0F;
            wingAmount += (flight - wingAmount) * 0.42F;
        }
    }

    public float wings(float delta) {
        return oldWingAmount + (wingAmount - oldWingAmount) * delta;
    }

    public float cling(float delta) {
        return oldClingAmount + (clingAmount - oldClingAmount) * delta;
    }

    /**
     * After the event sets clientTap to 0 and the next tick raises it to 1, the age runs from
     * delta upward; the clamp hides the negative value in the frame before that tick.
     */
    public float tapAge(float delta) {
        return Math.max(0.0F, clientTap + delta - 1.0F);
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        // The cooldown resets even when the chirp is suppressed, which happens unless the bird is
        // clinging, not alert, and it is neither dark nor raining.
        if (--callCooldown <= 0) {
            callCooldown = 1_000 + random.nextInt(2_200);
            if (!level().isDarkOutside()
                    && !level().isRaining()
                    && !alert()
                    && contactFace() != null) {
                playSound(WoodpeckerContent.CHIRP, 0.3F, 0.93F + random.nextFloat() * 0.14F);
            }
        }
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Only damage the superclass accepted sets the flag and releases the bird.
        if (!super.hurtServer(level, source, amount)) {
            return false;
        }
        hurt = true;
        release();
        return true;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        Vec3 motion = getDeltaMovement();
        // Slows free falls: a vertical speed of -0.5 becomes -0.34 on that tick.
        if (contactFace() == null && approachVelocity == null && !onGround() && motion.y < 0.0) {
            setDeltaMovement(motion.multiply(1.0, 0.68, 1.0));
        }
    }

    /**
     * Empty so the bird never takes fall damage.
     */
    @Override
    protected void checkFallDamage(double y, boolean ground, BlockState state, BlockPos pos) {
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return WoodpeckerContent.HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return WoodpeckerContent.DEATH;
    }

    @Override
    public int getMaxSpawnClusterSize() {
        return 2;
    }

    public static boolean checkSpawnRules(EntityType<Woodpecker> type, ServerLevelAccessor level, EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        // Spawners skip every placement check.
        if (EntitySpawnReason.isSpawner(reason)) {
            return true;
        }
        // Needs a loaded chunk inside the world border, the dappled forest biome, and air at the
        // position and above it.
        if (!level.hasChunkAt(pos) || !level.getWorldBorder().isWithinBounds(pos) || !level.getBiome(pos).is(Biomes.DAPPLED_FOREST) || !level.getBlockState(pos).isAir() || !level.getBlockState(pos.above()).isAir()) {
            return false;
        }
        BlockState below = level.getBlockState(pos.below());
        // Perch spawn: the block below is leaves or a peckable log with a non-empty collision
        // shape, and the position sees the sky.
        if ((below.is(BlockTags.LEAVES) || below.is(WoodpeckerContent.PECKABLE_LOGS))
                && level.canSeeSky(pos) && !below.getCollisionShape(level, pos.below()).isEmpty()) {
            return true;
        }
        // Ground spawn: an animal-spawnable block, at the top surface when leaves are ignored.
        return below.is(BlockTags.ANIMALS_SPAWNABLE_ON)
                && pos.getY() == level.getHeight(
                        Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                        pos.getX(),
                        pos.getZ()
                );
    }

    @Nullable
    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason reason, @Nullable SpawnGroupData data) {
        entityData.set(VARIANT, random.nextInt(3));
        return super.finalizeSpawn(level, difficulty, reason, data);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.store("variant", WoodpeckerVariant.CODEC, variant());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A missing or unreadable variant falls back to RED_CAPPED; releasing and clearing alert
        // drops any clinging state, since the approach velocity is not saved.
        entityData.set(VARIANT, input.read("variant", WoodpeckerVariant.CODEC).orElse(WoodpeckerVariant.RED_CAPPED).ordinal());
        release();
        setAlert(false);
    }
}
