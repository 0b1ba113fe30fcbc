/*
 * Implements an ambient flying owl whose variant and perched flag are synced to clients, while
 * call timing and alertness live only on the server. The server tick counts down an alert window
 * and a call cooldown, and plays a call only when the owl is perched and not alerted, more often
 * and louder at night. Clients smooth the perched flag into a flight amount for rendering. Taking
 * damage opens the alert window, and loading a save restores the variant while clearing the perch.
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
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ambient.AmbientCreature;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** Ambient flying owl that perches and calls, more often at night. */
public final class Owl extends AmbientCreature {
	/**
	 * Holds the variant's ordinal, written by setVariant and mapped back by OwlVariant.byId in
	 * getVariant.
	 */
	private static final EntityDataAccessor<Integer> VARIANT = SynchedEntityData.defineId(
		Owl.class, EntityDataSerializers.INT
	);
	private static final EntityDataAccessor<Boolean> PERCHED = SynchedEntityData.defineId(
		Owl.class, EntityDataSerializers.BOOLEAN
	);

	/**
	 * Ticks until the next chance to call; starts between 1200 and 3599.
	 */
	private int callCooldown;
	/**
	 * Ticks left in the alert window; set to 80 by alert and counted down once per server AI step.
	 */
	private int alertTicks;
	private float previousFlightAmount;
	private float flightAmount = 1.0F;

	public Owl(EntityType<? extends Owl> type, Level level) {
		super(type, level);
		// Turns at most 12 degrees per tick, with hovering in place off.
		this.moveControl = new FlyingMoveControl(this, 12, false);
		// A malus of -1 marks fire, fire-adjacent and water nodes as impassable, so paths avoid
		// them.
		setPathfindingMalus(PathType.FIRE, -1.0F);
		setPathfindingMalus(PathType.FIRE_IN_NEIGHBOR, -1.0F);
		setPathfindingMalus(PathType.WATER, -1.0F);
		this.callCooldown = 1200 + random.nextInt(2400);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Mob.createMobAttributes()
			.add(Attributes.MAX_HEALTH, 8.0)
			.add(Attributes.MOVEMENT_SPEED, 0.18)
			.add(Attributes.FLYING_SPEED, 0.38)
			.add(Attributes.FOLLOW_RANGE, 16.0);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(VARIANT, 0);
		builder.define(PERCHED, false);
	}

	@Override
	protected void registerGoals() {
		goalSelector.addGoal(0, new FloatGoal(this));
		goalSelector.addGoal(1, new OwlPerchGoal(this));
		goalSelector.addGoal(2, new LookAtPlayerGoal(this, Player.class, 8.0F, 0.015F));
		goalSelector.addGoal(3, new RandomLookAroundGoal(this));
	}

	@Override
	protected PathNavigation createNavigation(Level level) {
		var navigation = new FlyingPathNavigation(this, level);
		navigation.setCanOpenDoors(false);
		navigation.setCanFloat(true);
		navigation.setRequiredPathLength(32.0F);
		return navigation;
	}

	public OwlVariant getVariant() {
		return OwlVariant.byId(entityData.get(VARIANT));
	}

	public void setVariant(OwlVariant variant) {
		entityData.set(VARIANT, variant.ordinal());
	}

	public boolean isPerched() {
		return entityData.get(PERCHED);
	}

	public boolean isNightActive() {
		return level().isDarkOutside();
	}

	public boolean isAlert() {
		return alertTicks > 0;
	}

	void alert() {
		this.alertTicks = 80;
	}

	void setPerched(boolean perched) {
		entityData.set(PERCHED, perched);
	}

	@Override
	public @Nullable SpawnGroupData finalizeSpawn(
		ServerLevelAccessor level,
		DifficultyInstance difficulty,
		EntitySpawnReason reason,
		@Nullable SpawnGroupData groupData
	) {
		// fromRoll receives a roll from 0 to 99.
		setVariant(OwlVariant.fromRoll(random.nextInt(100)));
		return super.finalizeSpawn(level, difficulty, reason, groupData);
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		output.store("variant", OwlVariant.CODEC, getVariant());
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		// A save without a variant loads as RUSSET, and the perch flag is cleared so a loaded owl
		// starts unperched.
		setVariant(input.read("variant", OwlVariant.CODEC).orElse(OwlVariant.RUSSET));
		setPerched(false);
	}

	/**
	 * Dappled Forest, a solid leaf or log perch with two air blocks above it,
	 * no fluid at the spawn position, and inside the world border.
	 */
	public static boolean checkSpawnRules(
		EntityType<Owl> type,
		ServerLevelAccessor level,
		EntitySpawnReason reason,
		BlockPos pos,
		RandomSource random
	) {
		return level.getBiome(pos).is(Biomes.DAPPLED_FOREST)
			&& suitablePerch(level, pos)
			&& level.getWorldBorder().isWithinBounds(pos);
	}

	public static boolean suitablePerch(LevelReader level, BlockPos pos) {
		// Both the candidate position and the block below must be in loaded chunks before any
		// block state is read.
		if (!level.hasChunkAt(pos) || !level.hasChunkAt(pos.below())) return false;
		BlockPos perch = pos.below();
		BlockState state = level.getBlockState(perch);
		// The block below must be leaves or a log with a collision shape, and the spawn block and
		// the one above must be air; an owl at y=70 needs a leaf block at 69 and air at 70 and 71.
		return (state.is(BlockTags.LEAVES) || state.is(BlockTags.LOGS))
			&& !state.getCollisionShape(level, perch).isEmpty()
			&& level.getBlockState(pos).isAir()
			&& level.getBlockState(pos.above()).isAir()
			&& level.getFluidState(pos).isEmpty();
	}

	@Override
	protected void customServerAiStep(ServerLevel level) {
		super.customServerAiStep(level);
		if (alertTicks > 0) alertTicks--;
		// The decrement happens before the test, so the call chance comes when the countdown
		// reaches zero; the cooldown resets whether or not a sound plays.
		if (--callCooldown <= 0) {
			boolean night = isNightActive();
			// Night gives 1800 to 3599 ticks, day 3600 to 5999.
			callCooldown = night ? 1800 + random.nextInt(1800)
				: 3600 + random.nextInt(2400);
			// Night: 75% chance, a hoot at volume 0.55; day: 35% chance, the ambient call at 0.25;
			// pitch varies from 0.95 to 1.05.
			if (isPerched() && !isAlert() && random.nextFloat() < (night ? 0.75F : 0.35F)) {
				playSound(night ? OwlContent.HOOT : OwlContent.AMBIENT,
					night ? 0.55F : 0.25F,
					0.95F + random.nextFloat() * 0.1F);
			}
		}
	}

	@Override
	public void aiStep() {
		super.aiStep();
		Vec3 movement = getDeltaMovement();
		// Scales downward speed by 0.6 each tick while airborne, so a falling owl glides instead
		// of dropping.
		if (!onGround() && !isPassenger() && movement.y < 0.0) {
			setDeltaMovement(movement.multiply(1.0, 0.6, 1.0));
		}
	}

	@Override
	public void tick() {
		super.tick();
		if (level().isClientSide()) {
			previousFlightAmount = flightAmount;
			// Eases 20% of the way toward 0 when perched or 1 when flying; after perching it goes
			// 1.0, 0.8, 0.64 over successive ticks.
			flightAmount += ((isPerched() ? 0.0F : 1.0F) - flightAmount) * 0.2F;
		}
	}

	public float getFlightAmount(float partialTick) {
		// Interpolates between the last two ticks' values by the frame's partial tick.
		return previousFlightAmount
			+ (flightAmount - previousFlightAmount) * partialTick;
	}

	@Override
	protected void checkFallDamage(
		double y,
		boolean onGround,
		BlockState state,
		BlockPos pos
	) {
		// Owls take no fall damage.
	}

	@Override
	public int getMaxSpawnClusterSize() {
		return 2;
	}

	@Override
	public int getMaxHeadYRot() {
		return 90;
	}

	@Override
	protected @Nullable SoundEvent getAmbientSound() {
		// No sound from the base ambient loop; calls come only from customServerAiStep.
		return null;
	}

	@Override
	protected SoundEvent getHurtSound(DamageSource source) {
		return OwlContent.HURT;
	}

	@Override
	protected SoundEvent getDeathSound() {
		return OwlContent.DEATH;
	}

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		// Only damage that the base class accepts opens the alert window, which suppresses calls
		// for 80 ticks.
		if (super.hurtServer(level, source, amount)) {
			alert();
			return true;
		}
		return false;
	}
}
