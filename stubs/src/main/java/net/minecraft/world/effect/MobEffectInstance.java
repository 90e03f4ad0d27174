// Stand-in for Minecraft's MobEffectInstance (host): plain, only what FluffDeco calls.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

/** An active effect: counts its duration down one per tick. */
public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;
    private int amplifier;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration) {
        this(effect, duration, 0);
    }

    public Holder<MobEffect> getEffect() { return effect; }

    public int getDuration() { return duration; }

    public int getAmplifier() { return amplifier; }

    /** Takes over a stronger amplifier, or a longer duration at the same amplifier; true when changed. */
    public boolean update(MobEffectInstance other) {
        if (other.amplifier > amplifier || other.amplifier == amplifier && other.duration > duration) {
            amplifier = other.amplifier;
            duration = other.duration;
            return true;
        }
        return false;
    }

    /** One tick; false once it ran out. */
    public boolean tick() { return --duration > 0; }
}
