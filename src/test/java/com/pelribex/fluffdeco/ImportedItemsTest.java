/*
 * Drives imported items through a running game with TestGame: real commands and actions such as
 * useair, tick and attack are run, then the player, entities, blocks and stacks are read back and
 * checked. Tests that build a scene start with fresh, and each one works in its own x column
 * inside the region. Other tests call ImportedItems helpers directly on definitions parsed from
 * short JSON literals by Gson. These checks cover clamping and the skipping of bad entries. The
 * hands helper turns what the client draws into text, so model properties and armor layers can be
 * checked as substrings.
 */
package com.pelribex.fluffdeco;

import static com.pelribex.fluffdeco.TestGame.level;
import static com.pelribex.fluffdeco.TestGame.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

/** Issue 7: imported food, drinks, tools, bows, grenades, armor and elytra (region x 500..599). */
class ImportedItemsTest {
    /** Places the player at x in creative with an empty inventory and nothing in use. */
    private static ServerPlayer fresh(int x) {
        // The trailing tick lets the commands take effect before the player is read. Yaw 0 and
        // pitch 0 make the player look level toward +z, and the grenade test depends on that to
        // hit its wall at z 6.
        TestGame.run("/tp " + x + ".5 0 0.5", "/gamemode creative", "/clear", "tick");
        player().setXRot(0.0F);
        player().setYRot(0.0F);
        return player();
    }

    /**
     * The literals in this class use unquoted names and single quotes, which Gson's fromJson
     * accepts. Any field the literal leaves out keeps its default, which is how the tests reach
     * the unset cases.
     */
    private static ImportedItemDefinition definition(String json) {
        return new Gson().fromJson(json, ImportedItemDefinition.class);
    }

    private static MobEffectInstance effect(LivingEntity entity, String id) {
        // Matches on the registry id string, such as "minecraft:regeneration". Throwing
        // AssertionError makes a missing effect fail the test with the id and the entity named,
        // instead of failing with a bare NoSuchElementException.
        return entity.getActiveEffects().stream().filter(effect -> BuiltInRegistries.MOB_EFFECT.getKey(effect.getEffect().value()).toString().equals(id))
                .findFirst().orElseThrow(() -> new AssertionError("no " + id + " on " + entity));
    }

    private static double amount(ItemStack stack, Holder<Attribute> attribute) {
        // Adds up every modifier entry for the attribute, so the total is the same whether the
        // value sits in one entry or is split across several, for example the definition's damage
        // and the tier bonus.
        return stack.get(DataComponents.ATTRIBUTE_MODIFIERS).modifiers().stream().filter(entry -> entry.attribute().equals(attribute))
                .mapToDouble(entry -> entry.modifier().amount()).sum();
    }

    private static Holder<Enchantment> sharpness() {
        return BuiltInRegistries.ENCHANTMENT.getHolder(ResourceLocation.withDefaultNamespace("sharpness")).orElseThrow();
    }

    private static String id(ItemStack stack) { return BuiltInRegistries.ITEM.getKey(stack.getItem()).toString(); }

    /**
     * Joins the lines the client reports for a rendered frame, so one string can be searched and
     * also printed as the failure message.
     */
    private static String hands() { return String.join("\n", Minecraft.getInstance().renderLevel(8)); }

    @Test
    void foodAndDrinkTakeTheirUseTimeFeedAndApplyTheirEffects() {
        ServerPlayer player = fresh(500);
        float saturation = player.getFoodData().getSaturationLevel();
        // useair starts using the held pie without targeting a block.
        TestGame.run("/give @p fluffdeco:berry_pie", "useair");
        assertEquals(UseAnim.EAT, player.getUseItem().getUseAnimation());
        // After 31 ticks the pie is still being eaten, and the next tick finishes it, which pins
        // the use time at exactly 32 ticks.
        TestGame.run("tick 31");
        assertTrue(player.isUsingItem(), "eating takes 32 ticks");
        TestGame.run("tick");
        assertFalse(player.isUsingItem());
        // Expected gain is 6 * 0.6 * 2 = 7.2 added to the starting saturation, capped at 20.
        assertEquals(Math.min(20.0F, saturation + 6 * 0.6F * 2), player.getFoodData().getSaturationLevel(), 1.0E-4F);
        assertEquals(100, effect(player, "minecraft:regeneration").getDuration());
        assertEquals(1, player.getMainHandItem().getCount(), "creative keeps the pie");

        // Survival mode makes the drink use up the mug. /clear first removes the creative pie so
        // the mug is the held item.
        TestGame.run("/gamemode survival", "/clear", "/give @p fluffdeco:cocoa_mug", "useair");
        assertEquals(UseAnim.DRINK, player.getUseItem().getUseAnimation(), "always edible at full food, with the drink animation");
        // 32 ticks finish the drink. Creative is restored before the checks so later tests start
        // the same way.
        TestGame.run("tick 32", "/gamemode creative");
        assertTrue(player.getMainHandItem().isEmpty());
        assertEquals(200, effect(player, "minecraft:speed").getDuration());
    }

    @Test
    void toolsHaveTheirTierAndAttributesTheSwordIsEnchantedOnceAndAHitAppliesEffects() {
        ServerPlayer player = fresh(520);
        TestGame.run("/give @p fluffdeco:fluff_sword", "/give @p fluffdeco:fluff_pickaxe", "tick");
        ItemStack sword = player.getInventory().getItem(0), pickaxe = player.getInventory().getItem(1);
        // Durability comes from the tier: diamond for the sword and iron for the pickaxe.
        assertEquals(List.of(Tiers.DIAMOND.getUses(), Tiers.IRON.getUses()), List.of(sword.getMaxDamage(), pickaxe.getMaxDamage()));
        assertEquals(5 + 3, amount(sword, Attributes.ATTACK_DAMAGE), 1.0E-6, "definition 5 + diamond bonus");
        assertEquals(3 + 2, amount(pickaxe, Attributes.ATTACK_DAMAGE), 1.0E-6, "unset damage 3 + iron bonus");
        // -2.4 is the total attack speed modifier carried on the stack.
        assertEquals(-2.4, amount(sword, Attributes.ATTACK_SPEED), 1.0E-6);
        // The sword arrives from /give already carrying sharpness 2 from its definition.
        assertEquals(2, sword.getEnchantmentLevel(sharpness()));

        // The level is changed by hand and a tick follows. If the definition's enchantment were
        // applied again on that tick, the level would move away from 1.
        sword.enchant(sharpness(), 1);
        TestGame.run("tick");
        assertEquals(1, sword.getEnchantmentLevel(sharpness()), "the signature stops a second application");

        // The stand stands one block from the player. After the hit, the definition's effect must
        // be on it: slowness for 60 ticks at amplifier 1.
        TestGame.run("/summon minecraft:armor_stand 521.5 0 0.5", "attack");
        ArmorStand stand = level().getEntitiesOfClass(ArmorStand.class, new AABB(521, 0, 0, 522, 1, 1), entity -> true).getFirst();
        MobEffectInstance slowness = effect(stand, "minecraft:slowness");
        assertEquals(List.of(60, 1), List.of(slowness.getDuration(), slowness.getAmplifier()));
        // Removed so the stand doesn't remain in the shared world.
        stand.discard();
    }

    @Test
    void enchantmentLevelsAreClampedAndNeverLowered() {
        TestGame.run();
        // Four cases in one definition: sharpness 300 is clamped to 255, smite 0 is raised to 1,
        // power 3 meets an existing power 5, and the unknown minecraft:nope is skipped without
        // failing the call.
        ImportedItemDefinition definition = definition("{id: 'a:b', enchantments: [{id: 'minecraft:sharpness', level: 300},"
                + " {id: 'minecraft:smite', level: 0}, {id: 'minecraft:power', level: 3}, {id: 'minecraft:nope', level: 1}]}");
        ItemStack stack = new ItemStack(Items.STICK);
        Holder<Enchantment> power = BuiltInRegistries.ENCHANTMENT.getHolder(ResourceLocation.withDefaultNamespace("power")).orElseThrow();
        // Power 5 is set before applying the definition so the never-lower rule can be checked
        // against a higher existing level.
        stack.enchant(power, 5);
        ImportedItems.applyEnchantments(definition, stack, level());
        assertEquals(255, stack.getEnchantmentLevel(sharpness()));
        assertEquals(1, stack.getEnchantmentLevel(BuiltInRegistries.ENCHANTMENT.getHolder(ResourceLocation.withDefaultNamespace("smite")).orElseThrow()));
        assertEquals(5, stack.getEnchantmentLevel(power), "a higher level is never lowered");
    }

    @Test
    void bowCrossbowAndRodKeepTheirVanillaUseAndReportTheirModelProperties() {
        // fresh is called between items so the previous item is gone and no use is still running.
        fresh(540);
        // Bow pull here is 10 use ticks out of 20, giving 0.50.
        TestGame.run("/give @p fluffdeco:fluff_bow", "useair", "tick 10");
        assertTrue(hands().contains("fluffdeco:fluff_bow x1 (FIRST_PERSON_RIGHT_HAND) pull=0.50 pulling=1.00"), hands());

        fresh(540);
        TestGame.run("/give @p fluffdeco:fluff_crossbow", "useair", "tick 10");
        // Crossbow pull is 10 of its 25 charge ticks, giving 0.40.
        assertTrue(hands().contains("pull=0.40 pulling=1.00 charged=0.00 firework=0.00"), hands());
        // 18 more ticks make 28 in all, past 25, so the crossbow is charged and pulling drops back
        // to 0.
        TestGame.run("tick 18");
        assertTrue(hands().contains("pull=0.00 pulling=0.00 charged=1.00 firework=0.00"), hands());

        fresh(540);
        TestGame.run("/give @p fluffdeco:fluff_rod", "useair", "tick");
        assertTrue(hands().contains("cast=1.00"), hands());
        // A second use on the cast rod reels the line in, so cast drops to 0.
        TestGame.run("useair", "tick");
        assertTrue(hands().contains("cast=0.00"), hands());
    }

    @Test
    void grenadesFlyHitAndExplodeWithTheirPowerAndTerrainRule() {
        ServerPlayer player = fresh(560);
        BlockPos wall = new BlockPos(560, 1, 6);
        // The stone wall sits 5.5 blocks ahead along +z, where fresh points the player.
        TestGame.run("/setblock 560 1 6 minecraft:stone", "/give @p fluffdeco:confetti_grenade 3", "useair");
        // The box around the throw line finds the thrown projectile.
        ImportedGrenadeProjectile grenade = level().getEntitiesOfClass(ImportedGrenadeProjectile.class, new AABB(559, 0, -1, 562, 3, 8), entity -> true).getFirst();
        assertSame(player.getInventory().getItem(0).getItem(), grenade.getItem().getItem());
        // The saved tag shows what the projectile carries: power 2 and no terrain damage for the
        // confetti grenade.
        CompoundTag saved = grenade.saveWithoutId(new CompoundTag());
        assertEquals(List.of(2.0F, false), List.of(saved.getFloat("ExplosionPower"), saved.getBoolean("TerrainDamage")));
        TestGame.run("tick 5");
        assertTrue(grenade.isRemoved(), "exploded on hitting the wall");
        assertSame(Blocks.STONE, level().getBlockState(wall).getBlock(), "power 2 without terrain damage breaks nothing");
        assertEquals(3, player.getInventory().getItem(0).getCount(), "creative uses none");

        // The stone from the first throw is still there. In survival, one of the two boom grenades
        // is used up, leaving 1, and this time the wall is destroyed.
        TestGame.run("/gamemode survival", "/clear", "/give @p fluffdeco:boom_grenade 2", "useair", "tick 5", "/gamemode creative");
        assertTrue(level().getBlockState(wall).isAir(), "boom_grenade breaks blocks");
        assertEquals(1, player.getInventory().getItem(0).getCount());
    }

    @Test
    void grenadePowerIsClampedAndSurvivesSaveAndLoad() {
        TestGame.run();
        ServerPlayer player = player();
        // One entity is reused as the load target, so each load must overwrite the values from the
        // previous round.
        ImportedGrenadeProjectile loaded = new ImportedGrenadeProjectile(FluffDeco.grenadeEntityType(), level());
        // Each pair is the power given to the constructor and the power expected after a save and
        // load: 50 becomes 32, -1 becomes 0, and 2.5 is kept.
        for (float[] power : new float[][]{{50, 32}, {-1, 0}, {2.5F, 2.5F}}) {
            loaded.load(new ImportedGrenadeProjectile(FluffDeco.grenadeEntityType(), player, level(), power[0], true).saveWithoutId(new CompoundTag()));
            CompoundTag again = loaded.saveWithoutId(new CompoundTag());
            assertEquals(List.of(power[1], true), List.of(again.getFloat("ExplosionPower"), again.getBoolean("TerrainDamage")));
        }
        // The tag holds only ExplosionPower, so this checks that loading clamps 40 to 32 on its
        // own, without a constructor.
        CompoundTag tag = new CompoundTag();
        tag.putFloat("ExplosionPower", 40.0F);
        loaded.load(tag);
        assertEquals(32.0F, loaded.saveWithoutId(new CompoundTag()).getFloat("ExplosionPower"), "loading clamps as the constructor does");
    }

    @Test
    void armorAndElytraEquipIntoTheirSlotAndAreDrawnByTheirLayers() {
        ServerPlayer player = fresh(580);
        // Survival is used so useair puts each armor piece on from the hand.
        TestGame.run("/gamemode survival");
        for (String id : List.of("fluff_coat", "fluff_hat", "plain_boots")) TestGame.run("/give @p fluffdeco:" + id, "useair");
        // Slots are listed head, chest, feet, so the expected ids follow that order and not the
        // order the items were given.
        assertEquals(List.of("fluffdeco:fluff_hat", "fluffdeco:fluff_coat", "fluffdeco:plain_boots"), List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.FEET)
                .stream().map(slot -> id(player.getItemBySlot(slot))).toList());
        String drawn = hands();
        // The hat and coat are drawn as fixed items, while the boots have no such layer and fall
        // back to the humanoid armor model.
        assertTrue(drawn.contains("item fluffdeco:fluff_hat x1 (FIXED)") && drawn.contains("item fluffdeco:fluff_coat x1 (FIXED)"), drawn);
        assertTrue(!drawn.contains("plain_boots x1 (FIXED)") && drawn.contains("armor fluffdeco:plain_boots in FEET by the humanoid armor model"), drawn);
        assertFalse(drawn.contains("fluff_coat in CHEST by the humanoid armor model"), "the coat's own model replaces the default");

        // Using the wings while the coat is worn swaps them, which leaves the coat in the main
        // hand.
        TestGame.run("/give @p fluffdeco:fluff_wings", "useair");
        assertEquals(List.of("fluffdeco:fluff_wings", "fluffdeco:fluff_coat"), List.of(id(player.getItemBySlot(EquipmentSlot.CHEST)), id(player.getMainHandItem())));
        assertTrue(hands().contains("item fluffdeco:fluff_wings x1 (FIXED)"), hands());
        assertEquals(432, player.getItemBySlot(EquipmentSlot.CHEST).getMaxDamage(), "worn out at 1, an elytra never glides");
        // Clears the armor and restores creative for the tests that follow.
        TestGame.run("/clear", "/gamemode creative");
    }

    @Test
    void everyItemShowsItsDisplayNameAndTooltipLines() {
        TestGame.run();
        // Every loaded definition must reach its registered item's hover name unchanged.
        for (ImportedItemDefinition definition : FluffDeco.itemDefinitions()) {
            assertEquals(definition.display_name(), new ItemStack(FluffDeco.contentItem(definition.id()).get()).getHoverName().getString());
        }
        List<Component> lines = new ArrayList<>();
        ItemStack pie = new ItemStack(FluffDeco.contentItem("fluffdeco:berry_pie").get());
        // Tooltip lines come out in definition order, after the empty context and the normal flag.
        pie.getItem().appendHoverText(pie, Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
        assertEquals(List.of("Baked by Fluff Deco", "Serves one"), lines.stream().map(Component::getString).toList());
    }

    @Test
    void stackSizeTierArmorAndAttributeRules() {
        TestGame.run();
        // max_stack values 0, 150, -5 and 16 become 64, 99, 1 and 16: unset becomes 64, and the
        // rest are clamped to 1..99.
        assertEquals(List.of(64, 99, 1, 16), List.of(0, 150, -5, 16).stream().map(size -> definition("{max_stack: " + size + "}").stackSize()).toList());
        assertEquals(List.of(16, 64, 64, 1, 1), List.of("confetti_grenade", "boom_grenade", "berry_pie", "fluff_sword", "fluff_bow").stream()
                .map(id -> new ItemStack(FluffDeco.contentItem("fluffdeco:" + id).get()).getMaxStackSize()).toList());

        // A null name or an unknown name falls back to the default, and known names match
        // regardless of case. This holds for tiers, armor materials and armor types alike.
        List<String> names = Arrays.asList(null, "Wooden", "gold", "mithril");
        assertEquals(List.of(Tiers.IRON, Tiers.WOOD, Tiers.GOLD, Tiers.IRON), names.stream().map(ImportedItems::tier).toList());
        names = Arrays.asList(null, "Chain", "turtle", "mithril");
        assertEquals(List.of(ArmorMaterials.IRON, ArmorMaterials.CHAINMAIL, ArmorMaterials.TURTLE, ArmorMaterials.IRON), names.stream().map(ImportedItems::armorMaterial).toList());
        names = Arrays.asList(null, "head", "Feet", "chest");
        assertEquals(List.of(ArmorItem.Type.CHESTPLATE, ArmorItem.Type.HELMET, ArmorItem.Type.BOOTS, ArmorItem.Type.CHESTPLATE), names.stream().map(ImportedItems::armorType).toList());
        // 15 * 13 = 195 is the unset durability of 15 multiplied by the boots' durability factor
        // of 13.
        assertEquals(15 * 13, new ItemStack(FluffDeco.contentItem("fluffdeco:plain_boots").get()).getMaxDamage(), "unset durability 15, scaled by the boots");

        // Of the seven attribute entries, only two survive. The rest are dropped for a malformed
        // id, an unknown attribute, an unknown operation, an unknown slot or a missing operation.
        // The operation name is matched regardless of case.
        ImportedItemDefinition definition = definition("{id: 'pack:Big Axe', attributes: ["
                + "{id: 'not an id!', amount: 1, operation: 'add_value', slot: 'head'},"
                + "{id: 'minecraft:generic.armor', amount: 2, operation: 'add_value', slot: 'head'},"
                + "{id: 'minecraft:generic.nope', amount: 1, operation: 'add_value', slot: 'head'},"
                + "{id: 'minecraft:generic.luck', amount: 1, operation: 'sideways', slot: 'head'},"
                + "{id: 'minecraft:generic.luck', amount: 1, operation: 'add_value', slot: 'elbow'},"
                + "{id: 'minecraft:generic.luck', amount: 1, slot: 'head'},"
                + "{id: 'minecraft:generic.luck', amount: 0.5, operation: 'ADD_MULTIPLIED_BASE', slot: 'any'}]}");
        List<ItemAttributeModifiers.Entry> entries = ImportedItems.attributes(ItemAttributeModifiers.EMPTY, definition).modifiers();
        // Modifier ids are built from the definition id plus a counter over the kept entries only,
        // so the last entry in the list is numbered /1.
        assertEquals(List.of("fluffdeco:imported/pack/_ig__xe/0 2.0 ADD_VALUE HEAD", "fluffdeco:imported/pack/_ig__xe/1 0.5 ADD_MULTIPLIED_BASE ANY"),
                entries.stream().map(entry -> entry.modifier().id() + " " + entry.modifier().amount() + " " + entry.modifier().operation() + " " + entry.slot()).toList());
        assertEquals(List.of(Attributes.ARMOR, Attributes.LUCK), entries.stream().map(ItemAttributeModifiers.Entry::attribute).toList());
    }

    @Test
    void effectsRollTheirChanceAndKeepDurationAndAmplifierInRange() {
        TestGame.run("/summon minecraft:armor_stand 595.5 0 0.5");
        ArmorStand stand = level().getEntitiesOfClass(ArmorStand.class, new AABB(595, 0, 0, 596, 1, 1), entity -> true).getFirst();
        // Speed at chance 0 never applies, both bad ids are skipped, and slowness has its duration
        // 0 raised to 1 and its amplifier -3 raised to 0.
        ImportedItems.applyEffects(definition("{effects: [{id: 'minecraft:speed', duration: 40, chance: 0}, {id: 'minecraft:slowness', duration: 0, amplifier: -3, chance: 1},"
                + " {id: 'bad id!', duration: 40, chance: 1}, {id: 'minecraft:nope', duration: 40, chance: 1}]}"), level(), stand);
        assertEquals(List.of("minecraft:slowness 1 0"), stand.getActiveEffects().stream()
                .map(effect -> BuiltInRegistries.MOB_EFFECT.getKey(effect.getEffect().value()) + " " + effect.getDuration() + " " + effect.getAmplifier()).toList());
        // Passing the client's level applies nothing, so the stand still has only the one effect.
        ImportedItems.applyEffects(definition("{effects: [{id: 'minecraft:speed', duration: 40, chance: 1}]}"), Minecraft.getInstance().level, stand);
        assertEquals(1, stand.getActiveEffects().size(), "effects are applied on the server only");
        stand.discard();
    }
}
