/*
 * Adds a weather_mode state property to imported block variants: basic, cardinal, animated,
 * wallpaper and opal-range ones. Each nested class extends a variant, appends MODE after the
 * parent's properties in createBlockStateDefinition, and in its constructor replaces the default
 * state with the definition's mode through initialize. The horizontal variants keep their own
 * codec that rebuilds the same weather subclass with the same definition, since the parent's codec
 * field builds the parent type. The outer class only holds the shared property and helper.
 */
package com.pelribex.fluffdeco;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

final class WeatherRedstoneBlocks {
  /**
   * One shared property instance is added by every nested class, so code reading MODE works on any
   * of these blocks.
   */
  static final EnumProperty<WeatherRedstoneMode> MODE = EnumProperty.create("weather_mode", WeatherRedstoneMode.class);

  /**
   * Starts from the parent's default state, so its facing, wallpaper and other defaults survive,
   * and changes only MODE to the definition's mode.
   */
  private static BlockState initialize(BlockState state, ImportedDefinition definition) {
    return state.setValue(MODE, WeatherRedstoneMode.fromId(definition.weatherRedstoneMode()));
  }

  final static class Basic extends ImportedBlock {
    Basic(BlockBehaviour.Properties properties, ImportedDefinition definition) {
      super(properties, definition);
      // The state definition, MODE included, is already built when super returns, so
      // defaultBlockState accepts MODE here and the parent's default is replaced.
      registerDefaultState(initialize(defaultBlockState(), definition));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
      super.createBlockStateDefinition(builder);
      // Calling super first keeps every property the parent declares.
      builder.add(MODE);
    }
  }

  final static class Cardinal extends CardinalImportedBlock {
    private final MapCodec<Cardinal> weatherCodec;

    Cardinal(BlockBehaviour.Properties properties, ImportedDefinition definition) {
      super(properties, definition);
      // The lambda captures the definition so a decoded block gets the same imported settings.
      this.weatherCodec = simpleCodec(p -> new Cardinal(p, definition));
      registerDefaultState(initialize(defaultBlockState(), definition));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
      // Without this override codec() would return the parent's codec and decode a plain cardinal
      // block.
      return weatherCodec;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
      super.createBlockStateDefinition(builder);
      builder.add(MODE);
    }
  }

  final static class AnimatedBasic extends AnimatedImportedBlock {
    AnimatedBasic(BlockBehaviour.Properties properties, ImportedDefinition definition) {
      super(properties, definition);
      // Same ordering as Basic: the animated parent's default is kept and only MODE is set.
      registerDefaultState(initialize(defaultBlockState(), definition));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
      super.createBlockStateDefinition(builder);
      builder.add(MODE);
    }
  }

  final static class AnimatedCardinal extends AnimatedCardinalImportedBlock {
    private final MapCodec<AnimatedCardinal> weatherCodec;

    AnimatedCardinal(BlockBehaviour.Properties properties, ImportedDefinition definition) {
      super(properties, definition);
      // Rebuilds an AnimatedCardinal, not its parent, when decoded.
      this.weatherCodec = simpleCodec(p -> new AnimatedCardinal(p, definition));
      registerDefaultState(initialize(defaultBlockState(), definition));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
      return weatherCodec;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
      super.createBlockStateDefinition(builder);
      builder.add(MODE);
    }
  }

  /**
   * Keeps the WALLPAPER property and block-entity rules of WallpaperImportedBlock; its default of
   * no wallpaper carries into the state set below.
   */
  final static class Wallpaper extends WallpaperImportedBlock {
    private final MapCodec<Wallpaper> weatherCodec;

    Wallpaper(BlockBehaviour.Properties properties, ImportedDefinition definition) {
      super(properties, definition);
      this.weatherCodec = simpleCodec(p -> new Wallpaper(p, definition));
      // The parent constructor registers its own default first; this call layers MODE on top.
      registerDefaultState(initialize(defaultBlockState(), definition));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
      return weatherCodec;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
      super.createBlockStateDefinition(builder);
      builder.add(MODE);
    }
  }

  final static class AnimatedWallpaper extends AnimatedWallpaperImportedBlock {
    private final MapCodec<AnimatedWallpaper> weatherCodec;

    AnimatedWallpaper(BlockBehaviour.Properties properties, ImportedDefinition definition) {
      super(properties, definition);
      this.weatherCodec = simpleCodec(p -> new AnimatedWallpaper(p, definition));
      // As with Wallpaper, MODE is set on top of the animated wallpaper parent's default state.
      registerDefaultState(initialize(defaultBlockState(), definition));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
      return weatherCodec;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
      super.createBlockStateDefinition(builder);
      builder.add(MODE);
    }
  }

  final static class OpalBasic extends OpalRangeBlocks.Basic {
    OpalBasic(BlockBehaviour.Properties properties, ImportedDefinition definition) {
      super(properties, definition);
      // MODE joins whatever properties the opal-range parent declares, and the parent's default
      // values for them are kept.
      registerDefaultState(initialize(defaultBlockState(), definition));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
      super.createBlockStateDefinition(builder);
      builder.add(MODE);
    }
  }

  final static class OpalCardinal extends OpalRangeBlocks.Cardinal {
    private final MapCodec<OpalCardinal> weatherCodec;

    OpalCardinal(BlockBehaviour.Properties properties, ImportedDefinition definition) {
      super(properties, definition);
      this.weatherCodec = simpleCodec(p -> new OpalCardinal(p, definition));
      // Rebuilds an OpalCardinal with the same definition when decoded.
      registerDefaultState(initialize(defaultBlockState(), definition));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
      return weatherCodec;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
      super.createBlockStateDefinition(builder);
      builder.add(MODE);
    }
  }

  final static class OpalWallpaper extends OpalRangeBlocks.Wallpaper {
    private final MapCodec<OpalWallpaper> weatherCodec;

    OpalWallpaper(BlockBehaviour.Properties properties, ImportedDefinition definition) {
      super(properties, definition);
      this.weatherCodec = simpleCodec(p -> new OpalWallpaper(p, definition));
      // Rebuilds an OpalWallpaper with the same definition; the opal wallpaper parent's defaults
      // stay apart from MODE.
      registerDefaultState(initialize(defaultBlockState(), definition));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
      return weatherCodec;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
      super.createBlockStateDefinition(builder);
      builder.add(MODE);
    }
  }

  /**
   * Private constructor; the class holds only static members and nested types.
   */
  private WeatherRedstoneBlocks() {
  }
}
