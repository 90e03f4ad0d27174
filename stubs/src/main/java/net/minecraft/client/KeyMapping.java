// Stand-in for Minecraft's KeyMapping (host): plain, only what FluffDeco calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class KeyMapping implements Comparable<KeyMapping> {
    private static final Map<String, KeyMapping> ALL = new ConcurrentHashMap<>();
    private final String name;
    private final String category;
    private final InputConstants.Key key;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.category = category;
        this.key = keyCode == -1 ? InputConstants.UNKNOWN : new InputConstants.Key(type, keyCode);
        ALL.put(name, this);
    }

    /** Stand-in: the mapping of that name (as given to the constructor), or null. */
    public static KeyMapping byName(String name) { return ALL.get(name); }

    /** Stand-in: one press of every mapping bound to the key, as a key or button press does. */
    public static void click(InputConstants.Key key) {
        for (KeyMapping mapping : List.copyOf(ALL.values())) {
            if (mapping.key.equals(key) && key.getValue() != -1) mapping.clickCount++;
        }
    }

    /** Stand-in: presses this mapping once (down and up), whatever key it is bound to. */
    public void click() { clickCount++; }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean isDown() { return down; }

    /** Stand-in: held or released (the use key while the host right-clicks). */
    public void setDown(boolean down) { this.down = down; }

    public String getName() { return name; }

    public String getCategory() { return category; }

    public boolean isUnbound() { return key.equals(InputConstants.UNKNOWN); }

    public boolean matches(int keyCode, int scanCode) {
        return keyCode == -1
            ? key.getType() == InputConstants.Type.SCANCODE && key.getValue() == scanCode
            : key.getType() == InputConstants.Type.KEYSYM && key.getValue() == keyCode;
    }

    public boolean matchesMouse(int button) {
        return key.getType() == InputConstants.Type.MOUSE && key.getValue() == button;
    }

    @Override
    public int compareTo(KeyMapping other) {
        int byCategory = category.compareTo(other.category);
        return byCategory != 0 ? byCategory : name.compareTo(other.name);
    }

    @Override
    public String toString() { return name + " [" + category + "] " + key; }
}
