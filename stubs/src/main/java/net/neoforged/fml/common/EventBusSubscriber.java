// Stand-in for NeoForge FML's EventBusSubscriber (host): plain, only what FluffDeco calls.
package net.neoforged.fml.common;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
@java.lang.annotation.Target(java.lang.annotation.ElementType.TYPE)
public @interface EventBusSubscriber {
    String modid() default "";

    net.neoforged.api.distmarker.Dist[] value() default {net.neoforged.api.distmarker.Dist.CLIENT, net.neoforged.api.distmarker.Dist.DEDICATED_SERVER};

    /** The bus the static listeners go to: the game bus unless MOD is named. */
    Bus bus() default Bus.GAME;

    enum Bus { GAME, MOD }
}
