// Stand-in for Minecraft's LocalPlayer (host): plain, only what FluffDeco calls.
package net.minecraft.client.player;

import java.util.Optional;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * The client's own player. In this one-process game it shares the server player's inventory,
 * abilities, vehicle, sleep and item in use, and takes its position, rotation, pose, sneaking
 * and fishing hook at each client tick (sync).
 */
public class LocalPlayer extends AbstractClientPlayer {
    private final ServerPlayer server;

    public LocalPlayer(ClientLevel level, ServerPlayer server) {
        super(level, server.getGameProfile());
        this.server = server;
        sync();
    }

    /** Takes the server player's position, rotation, pose and sneaking. */
    public void sync() {
        xRotO = getXRot();
        yRotO = getYRot();
        yHeadRotO = yHeadRot;
        yBodyRotO = yBodyRot;
        setPos(server.getX(), server.getY(), server.getZ());
        setXRot(server.getXRot());
        setYRot(server.getYRot());
        setYHeadRot(server.getYHeadRot());
        setYBodyRot(server.yBodyRot);
        setPose(server.getPose());
        setShiftKeyDown(server.isShiftKeyDown());
        setDeltaMovement(server.getDeltaMovement());
        fishing = server.fishing;
    }

    @Override
    public Inventory getInventory() { return server.getInventory(); }

    @Override
    public Abilities getAbilities() { return server.getAbilities(); }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) { return server.getItemBySlot(slot); }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { server.setItemSlot(slot, stack); }

    @Override
    public Entity getVehicle() { return server.getVehicle(); }

    @Override
    public boolean isUsingItem() { return server.isUsingItem(); }

    @Override
    public ItemStack getUseItem() { return server.getUseItem(); }

    @Override
    public int getUseItemRemainingTicks() { return server.getUseItemRemainingTicks(); }

    @Override
    public InteractionHand getUsedItemHand() { return server.getUsedItemHand(); }

    @Override
    public boolean isSleeping() { return server.isSleeping(); }

    @Override
    public Optional<BlockPos> getSleepingPos() { return server.getSleepingPos(); }
}
