// Stand-in for Minecraft's Attributes (host): plain, only what FluffDeco calls.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The vanilla attributes (1.21.1 ids, "generic.*"), registered when this class loads. */
public class Attributes {
    public static final Holder<Attribute> ATTACK_DAMAGE = register("generic.attack_damage");
    public static final Holder<Attribute> ATTACK_SPEED = register("generic.attack_speed");
    public static final Holder<Attribute> MAX_HEALTH = register("generic.max_health");
    public static final Holder<Attribute> MOVEMENT_SPEED = register("generic.movement_speed");
    public static final Holder<Attribute> ARMOR = register("generic.armor");
    public static final Holder<Attribute> ARMOR_TOUGHNESS = register("generic.armor_toughness");
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = register("generic.knockback_resistance");
    public static final Holder<Attribute> LUCK = register("generic.luck");

    private static Holder<Attribute> register(String id) {
        return BuiltInRegistries.ATTRIBUTE.wrapAsHolder(BuiltInRegistries.ATTRIBUTE.register(ResourceLocation.withDefaultNamespace(id), new Attribute()));
    }

    /** Loading this class registers the entries. */
    public static void bootstrap() {
    }
}
