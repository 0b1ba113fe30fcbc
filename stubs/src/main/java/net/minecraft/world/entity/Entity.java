// Plain stand-in for Minecraft's Entity: position, rotation, motion, gravity flag, synched data and saving.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId;
    private final EntityType<?> type;
    private final Level level;
    private final int id = ++nextId;
    protected final RandomSource random;
    protected final SynchedEntityData entityData;
    public int tickCount;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround, noGravity;
    public boolean horizontalCollision;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        // Seeded from the level's random here; Minecraft gives each entity an unseeded random.
        this.random = RandomSource.create(level.getRandom().nextLong());
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void addAdditionalSaveData(ValueOutput output);

    protected abstract void readAdditionalSaveData(ValueInput input);

    public EntityType<?> getType() { return type; }
    public int getId() { return id; }
    public Level level() { return level; }
    public RandomSource getRandom() { return random; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public double getEyeY() { return y + type.getDimensions().eyeHeight(); }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public boolean onGround() { return onGround; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    /**
     * Always true here; Minecraft's is false once the entity is removed.
     */
    public boolean isAlive() { return true; }
    public boolean isSpectator() { return false; }
    /** There are no vehicles in the stand-in. */
    public boolean isPassenger() { return false; }
    public Pose getPose() { return Pose.STANDING; }
    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }
    public float getBbWidth() { return type.getDimensions().width(); }
    public AABB getBoundingBox() { return type.getDimensions().makeBoundingBox(x, y, z); }

    public double distanceToSqr(double ox, double oy, double oz) { return position().distanceToSqr(ox, oy, oz); }
    public double distanceToSqr(Vec3 pos) { return position().distanceToSqr(pos); }
    public double distanceToSqr(Entity other) { return position().distanceToSqr(other.position()); }

    /**
     * Checks only the feet block; Minecraft measures fluid height across the box each tick.
     */
    public boolean isInWater() { return level.getFluidState(blockPosition()).is(net.minecraft.tags.FluidTags.WATER); }

    public boolean isEyeInFluid(TagKey<Fluid> fluid) {
        return level.getFluidState(BlockPos.containing(x, getEyeY(), z)).is(fluid);
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        // Minecraft skips this for silent entities and passes a sound source; this stub does
        // neither.
        level.playSound(null, x, y, z, sound, volume, pitch);
    }

    public void tick() {
        tickCount++;
    }

    public void handleEntityEvent(byte event) {
    }

    /** Moves by the motion given, stopped per axis (y, then x, then z) by the boxes of colliding blocks. */
    public void move(Vec3 motion) {
        AABB box = getBoundingBox();
        List<AABB> solids = new ArrayList<>();
        for (int bx = (int) Math.floor(Math.min(box.minX, box.minX + motion.x)) - 1; bx <= Math.floor(Math.max(box.maxX, box.maxX + motion.x)); bx++)
            for (int by = (int) Math.floor(Math.min(box.minY, box.minY + motion.y)) - 1; by <= Math.floor(Math.max(box.maxY, box.maxY + motion.y)); by++)
                for (int bz = (int) Math.floor(Math.min(box.minZ, box.minZ + motion.z)) - 1; bz <= Math.floor(Math.max(box.maxZ, box.maxZ + motion.z)); bz++) {
                    BlockPos pos = new BlockPos(bx, by, bz);
                    // Any non-empty shape counts as a full cube here; Minecraft collides with the
                    // real shape.
                    if (!level.getBlockState(pos).getCollisionShape(level, pos).isEmpty())
                        solids.add(new AABB(bx, by, bz, bx + 1, by + 1, bz + 1));
                }
        double dy = motion.y;
        for (AABB s : solids) dy = clip(dy, box.minY, box.maxY, s.minY, s.maxY, box.minX < s.maxX && box.maxX > s.minX && box.minZ < s.maxZ && box.maxZ > s.minZ);
        box = box.move(0, dy, 0);
        // Minecraft takes the larger horizontal axis first and can step up ledges; this stub does
        // neither.
        double dx = motion.x;
        for (AABB s : solids) dx = clip(dx, box.minX, box.maxX, s.minX, s.maxX, box.minY < s.maxY && box.maxY > s.minY && box.minZ < s.maxZ && box.maxZ > s.minZ);
        box = box.move(dx, 0, 0);
        double dz = motion.z;
        for (AABB s : solids) dz = clip(dz, box.minZ, box.maxZ, s.minZ, s.maxZ, box.minX < s.maxX && box.maxX > s.minX && box.minY < s.maxY && box.maxY > s.minY);
        setPos(x + dx, y + dy, z + dz);
        horizontalCollision = dx != motion.x || dz != motion.z;
        onGround = motion.y < 0 && dy != motion.y;
        deltaMovement = new Vec3(dx != motion.x ? 0 : deltaMovement.x, dy != motion.y ? 0 : deltaMovement.y, dz != motion.z ? 0 : deltaMovement.z);
        BlockPos below = BlockPos.containing(x, y - 0.2, z);
        checkFallDamage(dy, onGround, level.getBlockState(below), below);
    }

    private static double clip(double d, double min, double max, double sMin, double sMax, boolean overlaps) {
        if (!overlaps) return d;
        if (d > 0 && sMin >= max - 1.0E-7) return Math.min(d, sMin - max);
        if (d < 0 && sMax <= min + 1.0E-7) return Math.max(d, sMax - min);
        return d;
    }

    /**
     * Empty here; Minecraft builds up fall distance and applies fall damage on landing.
     */
    protected void checkFallDamage(double y, boolean onGround, net.minecraft.world.level.block.state.BlockState state, BlockPos pos) {
    }

    public void saveWithoutId(ValueOutput output) {
        // Minecraft writes Pos, Motion and Rotation lists and a UUID instead of these keys.
        output.putDouble("X", x);
        output.putDouble("Y", y);
        output.putDouble("Z", z);
        output.putFloat("YRot", yRot);
        output.putFloat("XRot", xRot);
        output.putBoolean("NoGravity", noGravity);
        addAdditionalSaveData(output);
    }

    public void load(ValueInput input) {
        setPos(input.getDoubleOr("X", 0.0), input.getDoubleOr("Y", 0.0), input.getDoubleOr("Z", 0.0));
        yRot = input.getFloatOr("YRot", 0.0F);
        xRot = input.getFloatOr("XRot", 0.0F);
        noGravity = input.getBooleanOr("NoGravity", false);
        readAdditionalSaveData(input);
    }
}
