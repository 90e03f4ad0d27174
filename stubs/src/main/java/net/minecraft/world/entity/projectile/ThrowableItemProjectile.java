// Stand-in for Minecraft's ThrowableItemProjectile (host): plain, only what FluffDeco calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A thrown projectile shown as an item: the one set, else its default item (saved as "Item"). */
public abstract class ThrowableItemProjectile extends ThrowableProjectile implements ItemSupplier {
    private ItemStack item = ItemStack.EMPTY;

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, double x, double y, double z, Level level) {
        super(type, x, y, z, level);
    }

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity shooter, Level level) {
        super(type, shooter, level);
    }

    protected abstract Item getDefaultItem();

    public void setItem(ItemStack stack) { item = stack.copyWithCount(1); }

    @Override
    public ItemStack getItem() { return item.isEmpty() ? new ItemStack(getDefaultItem()) : item; }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        // Only the item's registry id is saved here, so the stack's components are lost on reload,
        // whereas Minecraft saves the whole stack under "Item".
        if (!item.isEmpty()) tag.putString("Item", BuiltInRegistries.ITEM.getKey(item.getItem()).toString());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("Item"));
        Item saved = id == null ? null : BuiltInRegistries.ITEM.get(id);
        item = saved == null ? ItemStack.EMPTY : new ItemStack(saved);
    }
}
