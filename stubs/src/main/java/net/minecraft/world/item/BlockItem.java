// Stand-in for Minecraft's BlockItem (host): plain, only what FluffDeco calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;

/** Places its block: updatePlacementContext, getStateForPlacement, canPlace, setBlock, then uses one item. */
public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block getBlock() { return block; }

    @Override
    public InteractionResult useOn(UseOnContext context) { return place(new BlockPlaceContext(context)); }

    /**
     * The game's placement also applies stored block-entity data, calls setPlacedBy, plays the
     * place sound and sends a game event; none of that happens here.
     */
    public InteractionResult place(BlockPlaceContext context) {
        if (!context.canPlace()) return InteractionResult.FAIL;
        BlockPlaceContext placement = updatePlacementContext(context);
        if (placement == null) return InteractionResult.FAIL;
        BlockState state = block.getStateForPlacement(placement);
        if (state == null || !canPlace(placement, state) || !placeBlock(placement, state)) return InteractionResult.FAIL;
        placement.getItemInHand().consume(1, placement.getPlayer());
        return InteractionResult.sidedSuccess(placement.getLevel().isClientSide());
    }

    /** The context to place with (null: nowhere); the clicked one by default. */
    public BlockPlaceContext updatePlacementContext(BlockPlaceContext context) { return context; }

    /** The state's collision boxes at the target must not overlap a living entity (marker stands aside). */
    protected boolean canPlace(BlockPlaceContext context, BlockState state) {
        // Unlike the game, canSurvive is never checked, and only living entities block placement,
        // where the game counts any entity that blocks building.
        CollisionContext collision = context.getPlayer() == null ? CollisionContext.empty() : CollisionContext.of(context.getPlayer());
        for (AABB box : state.getCollisionShape(context.getLevel(), context.getClickedPos(), collision).toAabbs()) {
            if (!context.getLevel().getEntitiesOfClass(LivingEntity.class, box.move(context.getClickedPos()),
                    entity -> !(entity instanceof ArmorStand stand && stand.isMarker())).isEmpty()) return false;
        }
        return true;
    }

    protected boolean placeBlock(BlockPlaceContext context, BlockState state) {
        return context.getLevel().setBlock(context.getClickedPos(), state, Block.UPDATE_ALL);
    }

    @Override
    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? "block.unregistered" : "block." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }
}
