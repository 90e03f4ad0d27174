// Stand-in for Minecraft's MultiPlayerGameMode (host): plain, only what FluffDeco calls.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The client's uses, carried out by the server player in the server level (the integrated
 * server's side of the use packets of this one-process game).
 */
public class MultiPlayerGameMode {
    private final ServerPlayer player;

    public MultiPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /**
     * Right-click on a block: unless sneaking with an item, the block's useItemOn; on
     * PASS_TO_DEFAULT_BLOCK_INTERACTION with the main hand, its useWithoutItem; if nothing took
     * it, the held item's useOn.
     */
    public InteractionResult useItemOn(InteractionHand hand, BlockHitResult hit) {
        Level level = player.level();
        ItemStack stack = player.getItemInHand(hand);
        BlockState state = level.getBlockState(hit.getBlockPos());
        boolean holding = !player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty();
        if (!(player.isShiftKeyDown() && holding)) {
            ItemInteractionResult result = state.useItemOn(stack, level, player, hand, hit);
            if (result.consumesAction()) return result.result();
            if (result == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
                InteractionResult plain = state.useWithoutItem(level, player, hit);
                if (plain.consumesAction()) return plain;
            }
        }
        return stack.isEmpty() ? InteractionResult.PASS : stack.useOn(new UseOnContext(player, hand, hit));
    }

    /**
     * Right-click with the item in the hand (on air, or when the block did not take it): first the
     * client's use (local player, client level; what it changed in the shared inventory is put
     * back, as the server's resend would), then the server player's, whose result counts.
     */
    public InteractionResult useItem(InteractionHand hand) {
        Minecraft minecraft = Minecraft.getInstance();
        Inventory inventory = player.getInventory();
        ItemStack[] before = new ItemStack[inventory.getContainerSize()];
        for (int slot = 0; slot < before.length; slot++) before[slot] = inventory.getItem(slot).copy();
        minecraft.player.getItemInHand(hand).use(minecraft.level, minecraft.player, hand);
        for (int slot = 0; slot < before.length; slot++) {
            ItemStack now = inventory.getItem(slot);
            if (now.getCount() != before[slot].getCount() || !ItemStack.isSameItemSameComponents(now, before[slot])) inventory.setItem(slot, before[slot]);
        }
        var result = player.getItemInHand(hand).use(player.level(), player, hand);
        player.setItemInHand(hand, result.getObject());
        return result.getResult();
    }
}
