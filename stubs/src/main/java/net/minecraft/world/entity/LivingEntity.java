// Stand-in for Minecraft's LivingEntity (host): plain, only what FluffDeco calls.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/** An entity with equipment, body and head yaw, status effects, an item in use and a bed to sleep in. */
public abstract class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
    private ItemStack useItem = ItemStack.EMPTY;
    private int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private BlockPos sleepingPos;
    public boolean swinging;
    public InteractionHand swingingArm = InteractionHand.MAIN_HAND;
    public int swingTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        // Every swing here ends after six ticks, whereas in Minecraft the swing length depends on
        // Haste and Mining Fatigue.
        if (swinging && ++swingTime >= 6) swinging = false;
        activeEffects.values().removeIf(effect -> !effect.tick());
        if (isUsingItem()) {
            if (getItemInHand(usedHand) != useItem) stopUsingItem();
            else if (--useItemRemaining <= 0) completeUsingItem();
        }
    }

    public static EquipmentSlot getSlotForHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(getSlotForHand(hand)); }

    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(getSlotForHand(hand), stack); }

    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }

    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    /** Items are not used up (creative players). */
    public boolean hasInfiniteMaterials() { return false; }

    /** Starts the arm swing (six ticks). */
    public void swing(InteractionHand hand) {
        swinging = true;
        swingingArm = hand;
        swingTime = 0;
    }

    public float getYHeadRot() { return yHeadRot; }

    public void setYHeadRot(float yHeadRot) { this.yHeadRot = yHeadRot; }

    public void setYBodyRot(float yBodyRot) { this.yBodyRot = yBodyRot; }

    public boolean isFallFlying() { return getPose() == Pose.FALL_FLYING; }

    // Status effects: each counts down per tick and is dropped when it runs out.

    /** Adds the effect, or strengthens/lengthens the one already active; true when something changed. */
    public boolean addEffect(MobEffectInstance effect) {
        // This stub has no canBeAffected check, whereas in Minecraft an entity immune to the
        // effect refuses it and addEffect returns false.
        MobEffectInstance current = activeEffects.get(effect.getEffect());
        if (current == null) {
            activeEffects.put(effect.getEffect(), effect);
            return true;
        }
        return current.update(effect);
    }

    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }

    // Using an item (eating, drawing a bow): lasts the stack's use duration, then finishUsingItem.

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        useItemRemaining = stack.getUseDuration(this);
        usedHand = hand;
    }

    public boolean isUsingItem() { return !useItem.isEmpty(); }

    public ItemStack getUseItem() { return useItem; }

    public int getUseItemRemainingTicks() { return isUsingItem() ? useItemRemaining : 0; }

    public InteractionHand getUsedItemHand() { return usedHand; }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    protected void completeUsingItem() {
        ItemStack used = useItem;
        stopUsingItem();
        ItemStack result = used.finishUsingItem(level(), this);
        if (result != used) setItemInHand(usedHand, result);
    }

    /** Eats one of the stack (not for creative players) and returns it. */
    public ItemStack eat(Level level, ItemStack stack, FoodProperties food) {
        // Here eating only consumes the item, whereas Minecraft's eat also plays the eating sound
        // and applies the food's effects.
        stack.consume(1, this);
        return stack;
    }

    // Sleeping: lying on the bed block's top, which is marked occupied.

    public Optional<BlockPos> getSleepingPos() { return Optional.ofNullable(sleepingPos); }

    public boolean isSleeping() { return sleepingPos != null; }

    public void startSleeping(BlockPos pos) {
        stopRiding();
        setBedOccupied(pos, true);
        setPose(Pose.SLEEPING);
        setPos(pos.getX() + 0.5, pos.getY() + 0.6875, pos.getZ() + 0.5);
        sleepingPos = pos.immutable();
    }

    public void stopSleeping() {
        if (sleepingPos == null) return;
        setBedOccupied(sleepingPos, false);
        sleepingPos = null;
        setPose(Pose.STANDING);
    }

    private void setBedOccupied(BlockPos pos, boolean occupied) {
        BlockState state = level().getBlockState(pos);
        if (state.hasProperty(BlockStateProperties.OCCUPIED)) {
            level().setBlock(pos, state.setValue(BlockStateProperties.OCCUPIED, occupied), Block.UPDATE_ALL);
        }
    }
}
