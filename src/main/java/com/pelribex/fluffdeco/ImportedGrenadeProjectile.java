/*
 * A thrown projectile that shows as TNT and explodes where it hits, with a blast power and a
 * switch for whether the blast breaks blocks. Both settings are clamped to 0..32 power and written
 * to the entity's save data, so a reloaded grenade keeps them.
 */
package com.pelribex.fluffdeco;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

final class ImportedGrenadeProjectile extends ThrowableItemProjectile {
    /**
     * Default used by the type-only constructor until save data is read.
     */
    private float explosionPower = 4.0f;
    private boolean terrainDamage;

    ImportedGrenadeProjectile(EntityType<? extends ImportedGrenadeProjectile> type, Level level) { super(type, level); }

    ImportedGrenadeProjectile(EntityType<? extends ImportedGrenadeProjectile> type, LivingEntity owner, Level level, float explosionPower, boolean terrainDamage) {
        super(type, owner, level);
        // Clamped into 0..32; for example 50 becomes 32 and -3 becomes 0.
        this.explosionPower = Math.max(0.0f, Math.min(32.0f, explosionPower));
        this.terrainDamage = terrainDamage;
    }

    @Override protected Item getDefaultItem() { return Items.TNT; }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        // Only the server explodes and discards; TNT interaction lets the blast break blocks, NONE
        // leaves terrain intact.
        if (!level().isClientSide) {
            level().explode(this, getX(), getY(), getZ(), explosionPower, terrainDamage ? Level.ExplosionInteraction.TNT : Level.ExplosionInteraction.NONE);
            discard();
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putFloat("ExplosionPower", explosionPower);
        tag.putBoolean("TerrainDamage", terrainDamage);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // Clamped again on load so out-of-range saved values cannot exceed 32; a missing key reads
        // as 0, which gives a zero-power blast.
        explosionPower = Math.max(0.0f, Math.min(32.0f, tag.getFloat("ExplosionPower")));
        terrainDamage = tag.getBoolean("TerrainDamage");
    }
}
