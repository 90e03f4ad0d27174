// Stand-in for Minecraft's Player (host): plain, only what FluffDeco calls.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import com.mojang.datafixers.util.Either;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Unit;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.CanContinueSleepingEvent;
import net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent;

/** A player: inventory (its hands and armor), abilities, hunger, open menu, fishing hook, beds. */
public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    public FishingHook fishing;

    protected Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        this.uuid = gameProfile.getId();
        this.inventoryMenu = new InventoryMenu(inventory);
        this.containerMenu = inventoryMenu;
    }

    /**
     * Sneaking leaves a vehicle. Server side: keeps a sleeper asleep while CanContinueSleepingEvent allows, closes a
     * menu no longer valid, wears off hunger (not in creative), ticks the inventory.
     */
    @Override
    public void tick() {
        super.tick();
        if (isShiftKeyDown() && isPassenger()) stopRiding();
        if (!isSleeping() && getPose() != Pose.FALL_FLYING) setPose(isShiftKeyDown() ? Pose.CROUCHING : Pose.STANDING);
        if (level().isClientSide()) return;
        if (isSleeping()) {
            BlockPos bed = getSleepingPos().get();
            BedSleepingProblem problem = !isBed(bed) ? BedSleepingProblem.NOT_POSSIBLE_HERE
                    : level().isDay() && !level().isThundering() ? BedSleepingProblem.NOT_POSSIBLE_NOW : null;
            if (!NeoForge.EVENT_BUS.post(new CanContinueSleepingEvent(this, problem)).mayContinueSleeping()) stopSleeping();
        }
        if (containerMenu != inventoryMenu && !containerMenu.stillValid(this)) {
            System.out.println("[menu] closed, no longer valid: " + containerMenu);
            closeContainer();
        }
        if (!isCreative()) foodData.tick();
        getInventory().tick();
    }

    public GameProfile getGameProfile() { return gameProfile; }

    public Component getName() { return Component.literal(gameProfile.getName()); }

    public Inventory getInventory() { return inventory; }

    public Abilities getAbilities() { return abilities; }

    public boolean isCreative() { return getAbilities().instabuild; }

    public FoodData getFoodData() { return foodData; }

    /** A melee hit (left click): the arm swings and a living target gets the main-hand item's hurtEnemy. */
    public void attack(Entity target) {
        swing(InteractionHand.MAIN_HAND);
        if (target instanceof LivingEntity living) getMainHandItem().getItem().hurtEnemy(getMainHandItem(), living, this);
    }

    @Override
    public boolean hasInfiniteMaterials() { return getAbilities().instabuild; }

    /** Reach for using blocks. */
    public double blockInteractionRange() { return isCreative() ? 5.0 : 4.5; }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) { return getInventory().getItem(inventorySlot(slot)); }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { getInventory().setItem(inventorySlot(slot), stack); }

    private int inventorySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> getInventory().selected;
            case OFFHAND -> Inventory.SLOT_OFFHAND;
            default -> Inventory.INVENTORY_SIZE + slot.getIndex();
        };
    }

    /** When hungry, or for food that is always edible, or in creative. */
    public boolean canEat(boolean canAlwaysEat) { return canAlwaysEat || foodData.needsFood() || isCreative(); }

    @Override
    public ItemStack eat(Level level, ItemStack stack, FoodProperties food) {
        foodData.eat(food);
        return super.eat(level, stack, food);
    }

    /** Prints the message (action-bar text marked so). */
    public void displayClientMessage(Component message, boolean actionBar) {
        System.out.println((actionBar ? "[action bar] " : "") + message.getString());
    }

    public void sendSystemMessage(Component message) { System.out.println(message.getString()); }

    /** Back to the player's own inventory menu. */
    public void closeContainer() {
        if (containerMenu != inventoryMenu) containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }

    @Override
    public float getBbWidth() { return getPose() == Pose.SLEEPING ? 0.2F : 0.6F; }

    @Override
    public float getBbHeight() {
        return switch (getPose()) {
            case SLEEPING -> 0.2F;
            case CROUCHING -> 1.5F;
            case FALL_FLYING, SWIMMING, SPIN_ATTACK -> 0.6F;
            default -> 1.8F;
        };
    }

    @Override
    public float getEyeHeight(Pose pose) {
        return switch (pose) {
            case SLEEPING -> 0.2F;
            case CROUCHING -> 1.27F;
            case FALL_FLYING, SWIMMING, SPIN_ATTACK -> 0.4F;
            default -> 1.62F;
        };
    }

    private boolean isBed(BlockPos pos) {
        BlockState state = level().getBlockState(pos);
        return state.getBlock().isBed(state, level(), pos, this);
    }

    /**
     * Tries to sleep in the bed at pos. The host's own check finds (first match) OTHER_PROBLEM (asleep already or
     * dead), NOT_POSSIBLE_HERE (no bed), NOT_POSSIBLE_NOW (day without thunder), TOO_FAR_AWAY (more than 3 blocks
     * across or 2 up from the bed), OBSTRUCTED (something solid above the bed); CanPlayerSleepEvent may change it.
     * Right when sleep began.
     */
    public Either<BedSleepingProblem, Unit> startSleepInBed(BlockPos pos) {
        BedSleepingProblem problem = null;
        if (isSleeping() || !isAlive()) problem = BedSleepingProblem.OTHER_PROBLEM;
        else if (!isBed(pos)) problem = BedSleepingProblem.NOT_POSSIBLE_HERE;
        else if (level().isDay() && !level().isThundering()) problem = BedSleepingProblem.NOT_POSSIBLE_NOW;
        else if (Math.abs(getX() - pos.getX() - 0.5) > 3.0 || Math.abs(getY() - pos.getY()) > 2.0 || Math.abs(getZ() - pos.getZ() - 0.5) > 3.0)
            problem = BedSleepingProblem.TOO_FAR_AWAY;
        else if (!level().getBlockState(pos.above()).getCollisionShape(level(), pos.above(), CollisionContext.of(this)).isEmpty())
            problem = BedSleepingProblem.OBSTRUCTED;
        problem = NeoForge.EVENT_BUS.post(new CanPlayerSleepEvent(this, pos, problem)).getProblem();
        if (problem != null) return Either.left(problem);
        startSleeping(pos);
        return Either.right(Unit.INSTANCE);
    }

    public enum BedSleepingProblem {
        NOT_POSSIBLE_HERE("You can't sleep here"),
        NOT_POSSIBLE_NOW("You can only sleep at night or during a thunderstorm"),
        TOO_FAR_AWAY("The bed is too far away"),
        OBSTRUCTED("The bed is obstructed"),
        OTHER_PROBLEM(null);

        private final String message;

        BedSleepingProblem(String message) {
            this.message = message;
        }

        /** What the player is told; null when nothing is said. */
        public Component getMessage() { return message == null ? null : Component.literal(message); }
    }
}
