/*
 * Draws the wallpaper applicator item as the applicator block with a cube overlay textured by the
 * wallpaper currently selected on the stack. renderByItem first renders the block of the first
 * imported definition that points at the applicator. It then takes the overlay bounds and rotation
 * from the model element named "wallpaper", which wallpaperCube parses once from the raw model
 * JSON and caches. renderCube emits six faces through quad and vertex inside a pose pushed with
 * the cube's own rotation, and every face spans the whole sprite.
 */
package com.pelribex.fluffdeco;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.io.Reader;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.joml.Quaternionf;

final class WallpaperApplicatorRenderer extends BlockEntityWithoutLevelRenderer {
  /**
   * The raw model JSON is read through the resource manager because the element names it holds are
   * what mark the wallpaper cube.
   */
  private static final ResourceLocation MODEL =
      ResourceLocation.fromNamespaceAndPath("fluffcraft", "models/block/wallpaper_applicator.json");
  private final BlockRenderDispatcher blockRenderer;
  /**
   * Cached parse result; stays null when the model is absent, has no "elements", has no element
   * named "wallpaper", or throws while parsing.
   */
  private ApplicatorCube wallpaperCube;
  /**
   * Set once the first parse attempt begins, so a missing or broken model is not retried on later
   * frames of this renderer instance.
   */
  private boolean loaded;

  WallpaperApplicatorRenderer() {
    super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    this.blockRenderer = Minecraft.getInstance().getBlockRenderer();
  }

  @Override
  public void renderByItem(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
    // Every call scans all definitions and takes the first match in their list order, by exact id,
    // exact model, or any model ending in ":block/wallpaper_applicator".
    ImportedDefinition parent = FluffDeco.allDefinitions().stream()
        .filter(definition -> "fluffcraft:wallpaper_applicator".equals(definition.id())
            || "fluffcraft:block/wallpaper_applicator".equals(definition.model())
            || definition.model() != null && definition.model().endsWith(":block/wallpaper_applicator"))
        .findFirst().orElse(null);
    // The base block is drawn only when a block holder exists for the matched id; the wallpaper
    // overlay below does not depend on this step.
    if (parent != null && FluffDeco.block(parent.id()) != null) {
      Block block = FluffDeco.block(parent.id()).get();
      blockRenderer.renderSingleBlock(block.defaultBlockState(), poseStack, buffer, packedLight, packedOverlay);
    }
    ImportedDefinition wallpaper = WallpaperApplicatorItem.selectedDefinition(stack);
    ApplicatorCube cube = wallpaperCube();
    // Nothing more is drawn when the stack has no selection, the model gave no cube, or the
    // selected id has no block.
    if (wallpaper == null || cube == null || FluffDeco.block(wallpaper.id()) == null) {
      return;
    }
    Block wallpaperBlock = FluffDeco.block(wallpaper.id()).get();
    // tryParse yields null for a malformed texture id, so that case falls back to the block
    // model's particle icon, the same as a missing texture.
    ResourceLocation textureId = wallpaper.texture() == null ? null : ResourceLocation.tryParse(wallpaper.texture());
    TextureAtlasSprite sprite = textureId == null
        ? blockRenderer.getBlockModel(wallpaperBlock.defaultBlockState()).getParticleIcon(ModelData.EMPTY)
        : Minecraft.getInstance().getTextureAtlas(InventoryMenu.BLOCK_ATLAS).apply(textureId);
    // The push and pop keep the cube's rotation from leaking into whatever the caller renders next
    // with this pose stack.
    poseStack.pushPose();
    cube.applyRotation(poseStack);
    // The cutout block sheet is used because the sprite comes from the block atlas.
    VertexConsumer consumer = buffer.getBuffer(Sheets.cutoutBlockSheet());
    renderCube(poseStack, consumer, sprite, cube, packedLight, packedOverlay);
    poseStack.popPose();
  }

  private ApplicatorCube wallpaperCube() {
    if (loaded) {
      return wallpaperCube;
    }
    // Set before the try, so an exception, a missing resource or a missing element all leave the
    // cached result final.
    loaded = true;
    try {
      Resource resource = Minecraft.getInstance().getResourceManager().getResource(MODEL).orElse(null);
      if (resource == null) {
        return null;
      }
      try (Reader reader = resource.openAsReader()) {
        JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
        JsonArray elements = root.getAsJsonArray("elements");
        if (elements == null) {
          return null;
        }
        for (JsonElement element : elements) {
          JsonObject object = element.getAsJsonObject();
          // The name match ignores case and only the first match is used; an entry that is not a
          // JSON object throws and is caught below.
          if (object.has("name") && object.get("name").getAsString().equalsIgnoreCase("wallpaper")) {
            wallpaperCube = ApplicatorCube.read(object);
            break;
          }
        }
      }
    } catch (Exception ignored) {
      // A missing "from", "to" or rotation field also lands here, leaving the cache null so the
      // overlay never draws.
      wallpaperCube = null;
    }
    return wallpaperCube;
  }

  /**
   * Faces run north (-Z), south (+Z), west (-X), east (+X), up, then down, each normal a unit axis
   * vector; every face maps v1 to the first corner and v0 to the second, so the texture spans the
   * full sprite on each side.
   */
  private static void renderCube(PoseStack poseStack, VertexConsumer consumer, TextureAtlasSprite sprite, ApplicatorCube cube, int light, int overlay) {
    float x0 = cube.minX(), y0 = cube.minY(), z0 = cube.minZ();
    float x1 = cube.maxX(), y1 = cube.maxY(), z1 = cube.maxZ();
    float u0 = sprite.getU0(), u1 = sprite.getU1(), v0 = sprite.getV0(), v1 = sprite.getV1();
    quad(poseStack, consumer, x0, y0, z0, x0, y1, z0, x1, y1, z0, x1, y0, z0, u0, v1, u0, v0, u1, v0, u1, v1, 0, 0, -1, light, overlay);
    quad(poseStack, consumer, x1, y0, z1, x1, y1, z1, x0, y1, z1, x0, y0, z1, u0, v1, u0, v0, u1, v0, u1, v1, 0, 0, 1, light, overlay);
    quad(poseStack, consumer, x0, y0, z1, x0, y1, z1, x0, y1, z0, x0, y0, z0, u0, v1, u0, v0, u1, v0, u1, v1, -1, 0, 0, light, overlay);
    quad(poseStack, consumer, x1, y0, z0, x1, y1, z0, x1, y1, z1, x1, y0, z1, u0, v1, u0, v0, u1, v0, u1, v1, 1, 0, 0, light, overlay);
    quad(poseStack, consumer, x0, y1, z0, x0, y1, z1, x1, y1, z1, x1, y1, z0, u0, v1, u0, v0, u1, v0, u1, v1, 0, 1, 0, light, overlay);
    quad(poseStack, consumer, x0, y0, z1, x0, y0, z0, x1, y0, z0, x1, y0, z1, u0, v1, u0, v0, u1, v0, u1, v1, 0, -1, 0, light, overlay);
  }

  /**
   * The four corners are emitted in the given order, so the caller's corner order sets the winding
   * of the face.
   */
  private static void quad(PoseStack poseStack, VertexConsumer consumer, float x0, float y0, float z0, float x1, float y1, float z1, float x2, float y2, float z2, float x3, float y3, float z3,
      float u0, float v0, float u1, float v1, float u2, float v2, float u3, float v3, float nx, float ny, float nz, int light, int overlay) {
    vertex(poseStack, consumer, x0, y0, z0, u0, v0, nx, ny, nz, light, overlay);
    vertex(poseStack, consumer, x1, y1, z1, u1, v1, nx, ny, nz, light, overlay);
    vertex(poseStack, consumer, x2, y2, z2, u2, v2, nx, ny, nz, light, overlay);
    vertex(poseStack, consumer, x3, y3, z3, u3, v3, nx, ny, nz, light, overlay);
  }

  private static void vertex(PoseStack poseStack, VertexConsumer consumer, float x, float y, float z, float u, float v, float nx, float ny, float nz, int light, int overlay) {
    // White opaque colour leaves the sprite untinted; passing the pose to setNormal makes the
    // normal follow the same transform as the position.
    consumer.addVertex(poseStack.last(), x, y, z)
        .setColor(255, 255, 255, 255)
        .setUv(u, v)
        .setOverlay(overlay)
        .setLight(light)
        .setNormal(poseStack.last(), nx, ny, nz);
  }

  /**
   * Bounds and rotation origin are in block units, where one block is 0 to 1.
   */
  private record ApplicatorCube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ, String axis, float angle, float originX, float originY, float originZ) {
    /**
     * Converts model pixels to block units, taking min and max so a swapped from/to still works;
     * from [0,0,15] to [16,16,16] gives z 0.9375 to 1.0, which the inflate step widens to 0.937 to
     * 1.0005.
     */
    static ApplicatorCube read(JsonObject element) {
      JsonArray from = element.getAsJsonArray("from");
      JsonArray to = element.getAsJsonArray("to");
      float minX = Math.min(from.get(0).getAsFloat(), to.get(0).getAsFloat()) / 16F;
      float minY = Math.min(from.get(1).getAsFloat(), to.get(1).getAsFloat()) / 16F;
      float minZ = Math.min(from.get(2).getAsFloat(), to.get(2).getAsFloat()) / 16F;
      float maxX = Math.max(from.get(0).getAsFloat(), to.get(0).getAsFloat()) / 16F;
      float maxY = Math.max(from.get(1).getAsFloat(), to.get(1).getAsFloat()) / 16F;
      float maxZ = Math.max(from.get(2).getAsFloat(), to.get(2).getAsFloat()) / 16F;
      // Pushes each face 0.0005 outward, so the overlay sits just outside a block-model face with
      // the same bounds.
      float inflate = 0.0005F;
      minX -= inflate;
      minY -= inflate;
      minZ -= inflate;
      maxX += inflate;
      maxY += inflate;
      maxZ += inflate;
      // Without a rotation the axis is blank and the angle 0, which applyRotation treats as a
      // no-op; with one, axis, angle and origin must all be present or reading throws.
      JsonObject rotation = element.has("rotation") ? element.getAsJsonObject("rotation") : null;
      if (rotation == null) {
        return new ApplicatorCube(minX, minY, minZ, maxX, maxY, maxZ, "", 0, 0.5F, 0.5F, 0.5F);
      }
      JsonArray origin = rotation.getAsJsonArray("origin");
      return new ApplicatorCube(minX, minY, minZ, maxX, maxY, maxZ, rotation.get("axis").getAsString(), rotation.get("angle").getAsFloat(),
          origin.get(0).getAsFloat() / 16F, origin.get(1).getAsFloat() / 16F, origin.get(2).getAsFloat() / 16F);
    }

    void applyRotation(PoseStack poseStack) {
      if (angle == 0F || axis.isBlank()) {
        return;
      }
      // Rotates about the origin by moving it to the pose origin, rotating, then moving back; with
      // origin 0.5,0.5,0.5, axis "y" and angle 22.5, the cube turns about the block's vertical
      // centre line.
      poseStack.translate(originX, originY, originZ);
      Quaternionf rotation = switch (axis) {
        case "x" -> Axis.XP.rotationDegrees(angle);
        case "y" -> Axis.YP.rotationDegrees(angle);
        // Any axis string other than exactly "x" or "y", uppercase included, rotates about Z.
        default -> Axis.ZP.rotationDegrees(angle);
      };
      poseStack.mulPose(rotation);
      poseStack.translate(-originX, -originY, -originZ);
    }
  }
}
