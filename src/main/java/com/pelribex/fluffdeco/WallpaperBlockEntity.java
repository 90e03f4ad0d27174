package com.pelribex.fluffdeco;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds the id of the wallpaper block drawn on a WallpaperImportedBlock; "" means none.
 */
public final class WallpaperBlockEntity extends BlockEntity {
  private static final String WALLPAPER_TAG = "Wallpaper";
  private String wallpaperId = "";

  public WallpaperBlockEntity(BlockPos pos, BlockState state) {
    super(FluffDeco.wallpaperBlockEntityType(), pos, state);
  }

  String wallpaperId() {
    return wallpaperId;
  }

  /**
   * Saves and tells clients at once, since the renderer reads the id there. Null clears it.
   */
  void setWallpaperId(String id) {
    wallpaperId = id == null ? "" : id;
    setChanged();
    if (level != null) {
      level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
    }
  }

  void clearWallpaper() {
    setWallpaperId("");
  }

  @Override
  protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
    super.saveAdditional(tag, registries);
    tag.putString(WALLPAPER_TAG, wallpaperId);
  }

  @Override
  protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
    super.loadAdditional(tag, registries);
    // A missing key reads as "", which is no wallpaper.
    wallpaperId = tag.getString(WALLPAPER_TAG);
  }
}
