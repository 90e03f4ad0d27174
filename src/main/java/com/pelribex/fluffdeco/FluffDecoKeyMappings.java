/*
 * Defines unbound client key mappings for the FluffDeco screens and settings, and turns their
 * presses into actions on each client tick. register hands every mapping in ALL to the
 * registration event. handle runs on the post-tick event and drains each mapping's queued clicks
 * through consume, which runs the matching action. An action either opens a screen or changes a
 * value in FluffDecoSettings, then reads it back and shows the new value on the action bar through
 * status. Presses only act while a player exists and no screen is open.
 */
package com.pelribex.fluffdeco;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

final class FluffDecoKeyMappings {
    /**
     * One category string is shared by every mapping, so all of them are grouped together in the
     * controls list.
     */
    private static final String CATEGORY = "FluffDeco";
    /**
     * Each mapping is created unbound, and the text passed to mapping becomes the mapping's name.
     */
    private static final KeyMapping OPEN_BROWSER = mapping("Open FluffDeco Browser");
    private static final KeyMapping OPEN_CREATORS = mapping("Open Creator Directory");
    private static final KeyMapping OPEN_CREDITS = mapping("Open FluffDeco Credits");
    private static final KeyMapping OPEN_SETTINGS = mapping("Open FluffDeco Settings");
    private static final KeyMapping OPEN_WALLPAPER = mapping("Open Wallpaper Browser");
    private static final KeyMapping TOGGLE_LIGHT = mapping("Toggle Light / Dark");
    private static final KeyMapping NEXT_THEME = mapping("Next Theme");
    private static final KeyMapping PREVIOUS_THEME = mapping("Previous Theme");
    private static final KeyMapping NEXT_UI = mapping("Next UI");
    private static final KeyMapping PREVIOUS_UI = mapping("Previous UI");
    private static final KeyMapping TOGGLE_CONTRAST = mapping("Toggle High Contrast");
    private static final KeyMapping TOGGLE_DENSITY = mapping("Toggle Card Density");
    private static final KeyMapping TOGGLE_SCROLL = mapping("Toggle Pages / Infinite Scroll");
    private static final KeyMapping NEXT_SORT = mapping("Next Sort Order");
    private static final KeyMapping PREVIOUS_SORT = mapping("Previous Sort Order");
    private static final KeyMapping INCREASE_THEME_COLUMNS =
            mapping("Increase Theme Preview Columns");
    private static final KeyMapping DECREASE_THEME_COLUMNS =
            mapping("Decrease Theme Preview Columns");
    private static final KeyMapping INCREASE_THEME_ROWS =
            mapping("Increase Theme Preview Rows");
    private static final KeyMapping DECREASE_THEME_ROWS =
            mapping("Decrease Theme Preview Rows");
    private static final KeyMapping TOGGLE_DELIVERY = mapping("Toggle Delivery Mode");
    private static final KeyMapping INCREASE_AMOUNT = mapping("Increase Give Amount");
    private static final KeyMapping DECREASE_AMOUNT = mapping("Decrease Give Amount");
    private static final KeyMapping TOGGLE_RGB = mapping("Toggle Live RGB");
    private static final KeyMapping INCREASE_HORIZONTAL = mapping("Increase Opal Horizontal Range");
    private static final KeyMapping DECREASE_HORIZONTAL = mapping("Decrease Opal Horizontal Range");
    private static final KeyMapping INCREASE_VERTICAL = mapping("Increase Opal Vertical Range");
    private static final KeyMapping DECREASE_VERTICAL = mapping("Decrease Opal Vertical Range");
    /**
     * Only mappings listed here get registered, so a new mapping field must also be added to this
     * list to appear in the controls list.
     */
    private static final List<KeyMapping> ALL = List.of(
            OPEN_BROWSER, OPEN_CREATORS, OPEN_CREDITS, OPEN_SETTINGS, OPEN_WALLPAPER,
            TOGGLE_LIGHT, NEXT_THEME, PREVIOUS_THEME, NEXT_UI, PREVIOUS_UI, TOGGLE_CONTRAST,
            TOGGLE_DENSITY, TOGGLE_SCROLL, NEXT_SORT, PREVIOUS_SORT,
            INCREASE_THEME_COLUMNS, DECREASE_THEME_COLUMNS, INCREASE_THEME_ROWS,
            DECREASE_THEME_ROWS, TOGGLE_DELIVERY, INCREASE_AMOUNT,
            DECREASE_AMOUNT, TOGGLE_RGB, INCREASE_HORIZONTAL, DECREASE_HORIZONTAL,
            INCREASE_VERTICAL, DECREASE_VERTICAL);

    private FluffDecoKeyMappings() {
    }

    /**
     * InputConstants.UNKNOWN leaves the key unbound by default, so none of these actions fire
     * until the player assigns a key.
     */
    private static KeyMapping mapping(String name) {
        return new KeyMapping(
                name,
                InputConstants.Type.KEYSYM,
                InputConstants.UNKNOWN.getValue(),
                CATEGORY);
    }

    /**
     * Registers the entries of ALL in list order.
     */
    static void register(RegisterKeyMappingsEvent event) {
        ALL.forEach(event::register);
    }

    /**
     * Runs once per client tick, and the order of the consume calls matters. An open action sets
     * minecraft.screen, so every later mapping in the same tick has its clicks drained and ignored
     * by consume's screen check. For example, pressing the browser key and Next Theme in one tick
     * opens the browser and drops the theme change.
     */
    static void handle(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        consume(OPEN_BROWSER, () -> minecraft.setScreen(new FluffDecoScreen()));
        consume(OPEN_CREATORS, () -> minecraft.setScreen(new CreatorDirectoryScreen()));
        consume(OPEN_CREDITS, () -> minecraft.setScreen(new FluffDecoCreditsScreen(null)));
        consume(OPEN_SETTINGS, () -> minecraft.setScreen(new FluffDecoConfigScreen(null)));
        consume(OPEN_WALLPAPER, () -> minecraft.setScreen(new FluffDecoScreen(true)));
        // Toggles light or dark, then shows the preset name read back from settings after the
        // toggle.
        consume(
                TOGGLE_LIGHT,
                () -> {
                    FluffDecoSettings.toggleLightTheme();
                    status(minecraft,
                            "Theme: "
                                    + FluffDecoTheme.preset(FluffDecoSettings.themePreset()).name());
                });
        consume(NEXT_THEME, () -> cycleTheme(minecraft, 1));
        consume(PREVIOUS_THEME, () -> cycleTheme(minecraft, -1));
        consume(NEXT_UI, () -> cycleUi(minecraft, 1));
        consume(PREVIOUS_UI, () -> cycleUi(minecraft, -1));
        consume(
                TOGGLE_CONTRAST,
                () -> {
                    FluffDecoSettings.toggleHighContrast();
                    status(minecraft, "High contrast: "
                            + onOff(FluffDecoSettings.highContrast()));
                });
        consume(
                TOGGLE_DENSITY,
                () -> {
                    FluffDecoSettings.toggleCompactGrid();
                    status(minecraft, "Card density: "
                            + (FluffDecoSettings.compactGrid()
                            ? "Compact"
                            : "Comfortable"));
                });
        consume(
                TOGGLE_SCROLL,
                () -> {
                    FluffDecoSettings.toggleInfiniteScroll();
                    status(
                            minecraft,
                            "Browsing: "
                                    + (FluffDecoSettings.infiniteScroll()
                                    ? "Infinite scroll"
                                    : "Pages"));
                });
        consume(NEXT_SORT, () -> cycleSort(minecraft, 1));
        consume(PREVIOUS_SORT, () -> cycleSort(minecraft, -1));
        consume(
                INCREASE_THEME_COLUMNS,
                () -> changeThemeColumns(minecraft, 1));
        consume(
                DECREASE_THEME_COLUMNS,
                () -> changeThemeColumns(minecraft, -1));
        consume(
                INCREASE_THEME_ROWS,
                () -> changeThemeRows(minecraft, 1));
        consume(
                DECREASE_THEME_ROWS,
                () -> changeThemeRows(minecraft, -1));
        consume(
                TOGGLE_DELIVERY,
                () -> {
                    FluffDecoSettings.toggleGiveToInventory();
                    status(minecraft, "Delivery: "
                            + (FluffDecoSettings.giveToInventory()
                            ? "Inventory"
                            : "Drop"));
                });
        consume(INCREASE_AMOUNT, () -> changeAmount(minecraft, 1));
        consume(DECREASE_AMOUNT, () -> changeAmount(minecraft, -1));
        consume(
                TOGGLE_RGB,
                () -> {
                    // Live RGB is flipped by setting the negation of its current value, not
                    // through a toggle method.
                    FluffDecoSettings.setLiveRgb(!FluffDecoSettings.liveRgb());
                    status(
                            minecraft,
                            "Live RGB: " + onOff(FluffDecoSettings.liveRgb()));
                });
        // Horizontal range moves in steps of 16 and vertical range in steps of 8.
        consume(INCREASE_HORIZONTAL, () -> changeHorizontal(minecraft, 16));
        consume(DECREASE_HORIZONTAL, () -> changeHorizontal(minecraft, -16));
        consume(INCREASE_VERTICAL, () -> changeVertical(minecraft, 8));
        consume(DECREASE_VERTICAL, () -> changeVertical(minecraft, -8));
    }

    /**
     * Drains every queued click for the mapping, so clicks made with no player or with a screen
     * open are discarded instead of firing on a later tick.
     */
    private static void consume(KeyMapping mapping, Runnable action) {
        // consumeClick returns false once no clicks are pending. Two presses queued in one tick
        // therefore run the action twice, so Next Theme pressed twice advances two presets.
        while (mapping.consumeClick()) {
            Minecraft minecraft = Minecraft.getInstance();
            // The player and screen are re-read for every click because an earlier click in this
            // loop may have opened a screen. A second press of an open key in the same tick is
            // then ignored.
            if (minecraft.player != null && minecraft.screen == null) {
                action.run();
            }
        }
    }

    /**
     * Shifts the theme preset by amount (1 or -1 from handle) and shows the name of the preset now
     * selected.
     */
    private static void cycleTheme(Minecraft minecraft, int amount) {
        FluffDecoSettings.cycleThemePreset(amount);
        status(minecraft,
                "Theme: " + FluffDecoTheme.preset(FluffDecoSettings.themePreset()).name());
    }

    private static void cycleUi(Minecraft minecraft, int amount) {
        FluffDecoSettings.cycleUiStyle(amount);
        status(minecraft, "UI: " + FluffDecoUiStyle.current().name());
    }

    /**
     * The message shows the sort's label.
     */
    private static void cycleSort(Minecraft minecraft, int amount) {
        FluffDecoSettings.cycleBrowserSort(amount);
        status(minecraft, "Sort: " + FluffDecoSettings.browserSort().label());
    }

    /**
     * Adds amount to the current give amount and leaves any limiting to setGiveAmount. The message
     * reads the value back, so it shows what was actually stored.
     */
    private static void changeAmount(Minecraft minecraft, int amount) {
        FluffDecoSettings.setGiveAmount(FluffDecoSettings.giveAmount() + amount);
        status(minecraft, "Give amount: " + FluffDecoSettings.giveAmount());
    }

    /**
     * Columns and rows change through the cycle setters with a signed step, and the count shown is
     * read back after the change.
     */
    private static void changeThemeColumns(Minecraft minecraft, int amount) {
        FluffDecoSettings.cycleThemePreviewColumns(amount);
        status(minecraft,
                "Theme preview columns: "
                        + FluffDecoSettings.themePreviewColumns());
    }

    private static void changeThemeRows(Minecraft minecraft, int amount) {
        FluffDecoSettings.cycleThemePreviewRows(amount);
        status(minecraft,
                "Theme preview rows: "
                        + FluffDecoSettings.themePreviewRows());
    }

    /**
     * For example, a stored range of 32 with amount 16 passes 48 to the setter, and the message
     * reports whatever value is read back afterwards.
     */
    private static void changeHorizontal(Minecraft minecraft, int amount) {
        FluffDecoSettings.setOpalLightRadius(
                FluffDecoSettings.opalLightRadius() + amount);
        status(
                minecraft,
                "Opal horizontal range: "
                        + FluffDecoSettings.opalLightRadius());
    }

    private static void changeVertical(Minecraft minecraft, int amount) {
        FluffDecoSettings.setOpalLightVertical(
                FluffDecoSettings.opalLightVertical() + amount);
        status(
                minecraft,
                "Opal vertical range: "
                        + FluffDecoSettings.opalLightVertical());
    }

    private static String onOff(boolean value) {
        return value ? "On" : "Off";
    }

    /**
     * Writes to the action bar (overlay flag true) instead of chat, and does nothing when there is
     * no player.
     */
    private static void status(Minecraft minecraft, String text) {
        if (minecraft.player != null) {
            minecraft.player.displayClientMessage(Component.literal(text), true);
        }
    }
}
