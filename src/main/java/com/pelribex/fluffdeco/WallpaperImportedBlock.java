/*
 * Horizontally facing imported block with a WALLPAPER boolean that decides whether a wallpaper
 * block entity is created. Furnace and storage definitions always use the parent's block entity
 * whatever WALLPAPER holds; other definitions get a WallpaperBlockEntity only while it is true,
 * and no block entity otherwise.
 */
package com.pelribex.fluffdeco;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class WallpaperImportedBlock extends CardinalImportedBlock {
  public static final BooleanProperty WALLPAPER = BooleanProperty.create("wallpaper");
  private final MapCodec<WallpaperImportedBlock> blockCodec;

  public WallpaperImportedBlock(BlockBehaviour.Properties properties, ImportedDefinition definition) {
    super(properties, definition);
    // The codec rebuilds a block from new properties with the same definition, captured by the
    // lambda.
    this.blockCodec = simpleCodec(p -> new WallpaperImportedBlock(p, definition));
    // Every property listed in createBlockStateDefinition gets an explicit default here: facing
    // north, no wallpaper, unlit, unoccupied.
    registerDefaultState(stateDefinition.any()
        .setValue(FACING, Direction.NORTH)
        .setValue(WALLPAPER, false)
        .setValue(ImportedBlock.LIT, false)
        .setValue(ImportedBlock.OCCUPIED, false));
  }

  /**
   * Wallpaper can be chosen only on definitions with zero storage slots that are not furnaces.
   */
  boolean supportsSelectableWallpaper() {
    return definition.storageSlots() == 0 && !definition.isFurnace();
  }

  @Override
  public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
    if (definition.isFurnace() || definition.storageSlots() > 0) {
      return super.newBlockEntity(pos, state);
    }
    return state.getValue(WALLPAPER) ? new WallpaperBlockEntity(pos, state) : null;
  }

  @Override
  protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
    return blockCodec;
  }

  @Override
  protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    // WALLPAPER is listed beside the parent's properties; the default state above sets all four,
    // so each must be declared here.
    builder.add(FACING, WALLPAPER, ImportedBlock.LIT, ImportedBlock.OCCUPIED);
  }
}
