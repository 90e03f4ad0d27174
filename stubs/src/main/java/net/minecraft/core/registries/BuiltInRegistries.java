// Stand-in for Minecraft's BuiltInRegistries (host): plain, only what FluffDeco calls.
package net.minecraft.core.registries;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** The stand-in's registries (enchantments included: there are no data-pack registries here). */
public class BuiltInRegistries {
    public static final Registry<Registry<?>> REGISTRY = new Mapped<>(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("root")));
    public static final Registry<Block> BLOCK = create(Registries.BLOCK);
    public static final Registry<Item> ITEM = create(Registries.ITEM);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = create(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<EntityType<?>> ENTITY_TYPE = create(Registries.ENTITY_TYPE);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = create(Registries.CREATIVE_MODE_TAB);
    public static final Registry<MobEffect> MOB_EFFECT = create(Registries.MOB_EFFECT);
    public static final Registry<Enchantment> ENCHANTMENT = create(Registries.ENCHANTMENT);
    public static final Registry<Attribute> ATTRIBUTE = create(Registries.ATTRIBUTE);

    private static <T> Registry<T> create(ResourceKey<Registry<T>> key) {
        return REGISTRY.register(key.location(), new Mapped<>(key));
    }

    private static final class Mapped<T> implements Registry<T> {
        private final ResourceKey<? extends Registry<T>> key;
        private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
        private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

        Mapped(ResourceKey<? extends Registry<T>> key) {
            this.key = key;
        }

        @Override
        public ResourceKey<? extends Registry<T>> key() {
            return key;
        }

        @Override
        public T get(ResourceLocation id) {
            Holder.Reference<T> holder = byId.get(id);
            return holder == null ? null : holder.value();
        }

        @Override
        public ResourceLocation getKey(T value) {
            // An unknown value gives null here, where Minecraft's defaulted registries give their
            // default id.
            Holder.Reference<T> holder = byValue.get(value);
            return holder == null ? null : holder.id();
        }

        @Override
        public boolean containsKey(ResourceLocation id) {
            return byId.containsKey(id);
        }

        @Override
        public <V extends T> V register(ResourceLocation id, V value) {
            // Registration stays open here for good; Minecraft freezes these registries after
            // startup and then refuses new entries.
            if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in " + key.location());
            Holder.Reference<T> holder = new Holder.Reference<>(id, value);
            byId.put(id, holder);
            byValue.put(value, holder);
            return value;
        }

        @Override
        public Holder<T> wrapAsHolder(T value) {
            Holder.Reference<T> holder = byValue.get(value);
            return holder != null ? holder : Holder.direct(value);
        }

        @Override
        public Optional<Holder<T>> getHolder(ResourceLocation id) {
            return Optional.ofNullable(byId.get(id));
        }

        @Override
        public Iterator<T> iterator() {
            return byId.values().stream().map(Holder.Reference::value).iterator();
        }
    }
}
