// Stand-in for Minecraft's FoodData (host): plain, only what FluffDeco calls.
package net.minecraft.world.food;

/** A player's hunger: food level 0..20 and saturation (never above the food level); both wear off slowly. */
public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;
    private int tickTimer;

    public void eat(FoodProperties food) {
        foodLevel = Math.min(20, foodLevel + food.nutrition());
        saturationLevel = Math.min(saturationLevel + food.saturation(), foodLevel);
    }

    /** Every 30 seconds one point of saturation goes, or of food once saturation is gone. */
    public void tick() {
        if (++tickTimer < 600) return;
        tickTimer = 0;
        if (saturationLevel > 0.0F) saturationLevel = Math.max(0.0F, saturationLevel - 1.0F);
        else foodLevel = Math.max(0, foodLevel - 1);
    }

    public boolean needsFood() { return foodLevel < 20; }

    public int getFoodLevel() { return foodLevel; }

    public float getSaturationLevel() { return saturationLevel; }
}
