// Plain stand-in for Minecraft's LivingEntity: health, hurt and death sounds, fall damage, and the move step.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private final AttributeSupplier attributes;
    private float health;
    private float yHeadRot;
    public float yBodyRot;
    protected float fallDistance;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = DefaultAttributes.getSupplier(type);
        if (attributes == null) throw new IllegalStateException("No attributes registered for " + type);
        health = getMaxHealth();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public double getAttributeValue(Attribute attribute) {
        return attributes.getValue(attribute);
    }

    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(health, getMaxHealth())); }
    @Override public boolean isAlive() { return health > 0.0F; }
    public float getYHeadRot() { return yHeadRot; }
    public void setYHeadRot(float yHeadRot) { this.yHeadRot = yHeadRot; }
    public void setYBodyRot(float yBodyRot) { this.yBodyRot = yBodyRot; }
    /**
     * Movement inputs are ignored in this stub, while Minecraft stores them for travel to use.
     */
    public void setSpeed(float speed) { }
    public void setXxa(float xxa) { }
    public void setYya(float yya) { }
    public void setZza(float zza) { }

    /**
     * Null here, while Minecraft's LivingEntity gives the generic hurt and death sounds, so this
     * stub stays silent unless overridden.
     */
    protected SoundEvent getHurtSound(DamageSource source) { return null; }
    protected SoundEvent getDeathSound() { return null; }
    protected float getSoundVolume() { return 1.0F; }

    /** Takes the damage unless dead or the amount is not positive; plays the hurt or death sound. */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Unlike Minecraft, there are no invulnerability ticks after a hit and no armour or
        // resistance, so every positive hit lands in full.
        if (!isAlive() || amount <= 0.0F) return false;
        setHealth(getHealth() - amount);
        SoundEvent sound = isAlive() ? getHurtSound(source) : getDeathSound();
        if (sound != null) playSound(sound, getSoundVolume(), 1.0F);
        return true;
    }

    /** Falls of more than 3 blocks hurt by the blocks beyond 3 on landing. */
    @Override
    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) {
            if (fallDistance > 3.0F && level() instanceof ServerLevel server)
                hurtServer(server, new DamageSource("fall"), (float) Math.ceil(fallDistance - 3.0F));
            fallDistance = 0.0F;
        } else if (y < 0.0) {
            fallDistance -= (float) y;
        }
    }

    /** Line of sight from eye to eye: no colliding block on the straight line between them. */
    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) return false;
        Vec3 from = new Vec3(getX(), getEyeY(), getZ()), to = new Vec3(other.getX(), other.getEyeY(), other.getZ());
        int steps = (int) Math.ceil(from.distanceTo(to) * 4.0);
        for (int i = 1; i < steps; i++) {
            Vec3 at = from.lerp(to, i / (double) steps);
            BlockPos pos = BlockPos.containing(at.x, at.y, at.z);
            if (!level().getBlockState(pos).getCollisionShape(level(), pos).isEmpty()) return false;
        }
        return true;
    }

    @Override
    public void tick() {
        super.tick();
        aiStep();
    }

    /** On the server: the AI step, then, while alive, the move by motion with gravity and ground contact. */
    public void aiStep() {
        if (level().isClientSide()) return;
        serverAiStep();
        if (isAlive()) travel();
    }

    protected void serverAiStep() {
    }

    /** Gravity 0.08 a tick unless noGravity; after the move, air drag 0.91 sideways and 0.98 down; ground stops sliding. */
    protected void travel() {
        Vec3 motion = getDeltaMovement();
        if (!isNoGravity()) motion = motion.add(0.0, -0.08, 0.0);
        double x0 = getX(), z0 = getZ();
        setDeltaMovement(motion);
        move(motion);
        walkAnimation.update((float) Math.sqrt((getX() - x0) * (getX() - x0) + (getZ() - z0) * (getZ() - z0)));
        Vec3 after = getDeltaMovement();
        // On the ground, horizontal motion is zeroed each tick, unlike Minecraft, which keeps a
        // share set by block friction (about 0.546 on most blocks).
        double drag = onGround() ? 0.0 : 0.91;
        setDeltaMovement(after.x * drag, after.y * 0.98, after.z * drag);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.putFloat("Health", health);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        health = input.getFloatOr("Health", getMaxHealth());
    }
}
