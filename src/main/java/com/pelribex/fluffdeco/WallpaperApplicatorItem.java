/*
 * Stores a chosen wallpaper id in the item's custom data and applies or removes it on blocks.
 * Using it toward air on the client opens the selection screen. Using it on a supported wallpaper
 * block turns the WALLPAPER property on and writes the selected id into a WallpaperBlockEntity;
 * sneaking clears both instead. selectedWallpaper falls back to the first known wallpaper when the
 * stored id is missing or unknown. The custom name and tooltip read that resolved choice.
 */
package com.pelribex.fluffdeco;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;

public final class WallpaperApplicatorItem extends Item {
    /**
     * Key of the selected id inside the item's custom data tag.
     */
    private static final String SELECTION = "FluffDecoWallpaper";

    public WallpaperApplicatorItem(Properties properties) {
        // Capped at one per stack, so each applicator keeps its own selection.
        super(properties.stacksTo(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Picks within block reach without fluids. A MISS means no block is targeted, so a block
        // hit returns pass and leaves the work to useOn.
        boolean aimingAtAir = player.pick(player.blockInteractionRange(), 1.0F, false).getType() == HitResult.Type.MISS;
        if (level.isClientSide && aimingAtAir) {
            FluffDecoClientEvents.openWallpaperScreen();
        }
        return aimingAtAir ? InteractionResultHolder.sidedSuccess(stack, level.isClientSide()) : InteractionResultHolder.pass(stack);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockState state = level.getBlockState(context.getClickedPos());
        if (!(state.getBlock() instanceof WallpaperImportedBlock block)
            || !block.supportsSelectableWallpaper()
            || !state.hasProperty(WallpaperImportedBlock.WALLPAPER)) {
            return InteractionResult.PASS;
        }
        // True means apply and false means remove; a use with no player always applies.
        boolean targetState = context.getPlayer() == null || !context.getPlayer().isShiftKeyDown();
        // Removing from a block that already has no wallpaper does nothing.
        if (!targetState && !state.getValue(WallpaperImportedBlock.WALLPAPER)) {
            return InteractionResult.PASS;
        }
        // Only the server changes the world; the client just reports success.
        if (!level.isClientSide) {
            BlockState nextState = state.setValue(WallpaperImportedBlock.WALLPAPER, targetState);
            if (targetState) {
                // setValue returns the same state when the value is unchanged, so re-applying
                // skips the block update and only rewrites the id.
                if (nextState != state) {
                    level.setBlock(context.getClickedPos(), nextState, Block.UPDATE_ALL);
                }
                BlockEntity existingEntity = level.getBlockEntity(context.getClickedPos());
                final WallpaperBlockEntity wallpaperEntity;
                if (existingEntity instanceof WallpaperBlockEntity existingWallpaperEntity) {
                    wallpaperEntity = existingWallpaperEntity;
                } else {
                    wallpaperEntity = new WallpaperBlockEntity(context.getClickedPos(), nextState);
                    level.setBlockEntity(wallpaperEntity);
                }
                // The id is written even when the entity already existed, so re-applying swaps the
                // wallpaper.
                wallpaperEntity.setWallpaperId(selectedWallpaper(context.getItemInHand()));
            } else {
                // The entity is cleared before removal, and the property is turned off after the
                // entity is gone.
                BlockEntity entity = level.getBlockEntity(context.getClickedPos());
                if (entity instanceof WallpaperBlockEntity wallpaperEntity) {
                    wallpaperEntity.clearWallpaper();
                }
                level.removeBlockEntity(context.getClickedPos());
                level.setBlock(context.getClickedPos(), nextState, Block.UPDATE_ALL);
            }
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public Component getName(ItemStack stack) {
        ImportedDefinition selected = selectedDefinition(stack);
        return selected == null ? super.getName(stack) : Component.literal("Wallpaper Applicator: " + selected.displayName());
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext tooltipContext, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        super.appendHoverText(stack, tooltipContext, tooltipComponents, tooltipFlag);
        ImportedDefinition selected = selectedDefinition(stack);
        tooltipComponents.add(Component.literal("Selected: " + (selected == null ? "None" : selected.displayName())));
        tooltipComponents.add(Component.literal("Right-click the air to choose wallpaper"));
        tooltipComponents.add(Component.literal("Right-click a supported block to apply it"));
        tooltipComponents.add(Component.literal("Sneak-right-click to remove wallpaper"));
    }

    static String selectedWallpaper(ItemStack stack) {
        // A missing key reads as an empty string, which then fails the isWallpaper check.
        String selected = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
            .copyTag()
            .getString(SELECTION);
        if (FluffDeco.isWallpaper(selected)) {
            return selected;
        }
        List<ImportedDefinition> wallpapers = FluffDeco.wallpaperDefinitions();
        // An empty string comes back only when no wallpapers are defined.
        return wallpapers.isEmpty() ? "" : wallpapers.getFirst().id();
    }

    static void selectWallpaper(ItemStack stack, String id) {
        // Unknown ids are ignored, so the previous selection stays.
        if (FluffDeco.isWallpaper(id)) {
            CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putString(SELECTION, id));
        }
    }

    /**
     * Returns null when no definition has the resolved id, such as when no wallpapers are loaded.
     */
    static ImportedDefinition selectedDefinition(ItemStack stack) {
        String id = selectedWallpaper(stack);
        return FluffDeco.wallpaperDefinitions().stream()
            .filter(definition -> definition.id().equals(id))
            .findFirst()
            .orElse(null);
    }
}
