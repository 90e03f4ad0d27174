// Stand-in for Minecraft's EquipmentSlotGroup (host): plain, only what FluffDeco calls.
package net.minecraft.world.entity;

public enum EquipmentSlotGroup {
    ANY, MAINHAND, OFFHAND, HAND, FEET, LEGS, CHEST, HEAD, ARMOR, BODY;
}
