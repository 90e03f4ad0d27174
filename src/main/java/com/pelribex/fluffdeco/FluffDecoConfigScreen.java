/*
 * Shows a three-page settings screen: colour theme presets, UI style, and give and lighting
 * options. init() centres a panel and gets a layout from the current UI style. It then adds the
 * tab and Done buttons and only the current page's widgets. render() draws the panel and page
 * content and rebuilds the clickable card rectangles each frame, and mouseClicked() tests clicks
 * against them. Toggles and cycles write to FluffDecoSettings at once. The lighting text fields
 * are parsed only when the page changes or the screen closes, and any change of page, style or
 * theme grid size rebuilds everything through clearWidgets() and init().
 */
package com.pelribex.fluffdeco;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

final class FluffDecoConfigScreen extends Screen {
    /**
     * Pixel gap between theme cards, both across and down; initAppearance() and renderAppearance()
     * both use it, so card height and card positions agree.
     */
    private static final int THEME_GAP = 4;

    private final Screen parent;
    private final FluffDecoMenuBlurGuard menuBlur = new FluffDecoMenuBlurGuard();
    /**
     * Rebuilt on every frame that draws the appearance page, holding each visible card's rectangle
     * clipped to the viewport; mouseClicked() tests the list from the last frame drawn.
     */
    private final List<ThemeArea> themeAreas = new ArrayList<>();
    /**
     * Rebuilt on every frame that draws the style page; each whole card is clickable.
     */
    private final List<StyleArea> styleAreas = new ArrayList<>();

    private FluffDecoButton appearanceTab;
    private FluffDecoButton styleTab;
    private FluffDecoButton gameplayTab;
    private FluffDecoButton modeButton;
    private FluffDecoButton contrastButton;
    private FluffDecoButton densityButton;
    private FluffDecoButton browserButton;
    private FluffDecoButton sortButton;
    private FluffDecoButton themeColumnsButton;
    private FluffDecoButton themeRowsButton;
    private FluffDecoButton deliveryButton;
    private FluffDecoButton liveRgbButton;
    private EditBox giveAmountBox;
    private EditBox opalRadiusBox;
    private EditBox opalVerticalBox;
    /**
     * 0 is appearance, 1 is UI style and 2 is give and lighting; it survives clearWidgets() and
     * init(), so a rebuild stays on the same page.
     */
    private int page;
    private int left;
    private int top;
    private int panelWidth;
    private int panelHeight;
    /**
     * themeColumns, themeCardHeight and themeRows are set only by initAppearance(); themeScroll
     * counts whole rows, not pixels.
     */
    private int themeColumns;
    private int themeCardHeight;
    private int themeRows;
    private int themeScroll;
    private FluffDecoUiStyle.ConfigLayout layout;

    /**
     * The parent screen is shown again by onClose().
     */
    FluffDecoConfigScreen(Screen parent) {
        super(Component.literal("FluffDeco Settings"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // This runs on every init() and again on every frame in render(), but the only release()
        // is in removed(). Any change to how the guard counts holds must allow for that.
        menuBlur.acquire();
        // The panel is capped at 680 by 430 and keeps at least 8 pixels of margin on each side;
        // for example, a 500-wide window gives panelWidth 484 and left 8.
        panelWidth = Math.min(680, this.width - 16);
        panelHeight = Math.min(430, this.height - 16);
        left = (this.width - panelWidth) / 2;
        top = (this.height - panelHeight) / 2;
        // The layout comes from the current UI style, so anything that changes the style has to
        // rebuild the widgets through clearWidgets() and init(), as the style click in
        // mouseClicked() does.
        layout = FluffDecoUiStyle.current().configLayout(left, top, panelWidth, panelHeight);
        // Tabs and Done are recreated on every init() because clearWidgets() drops all widgets.
        appearanceTab = addButton(layout.appearance(), "Appearance", () -> switchPage(0));
        styleTab = addButton(layout.style(), "UI Style", () -> switchPage(1));
        gameplayTab = addButton(layout.gameplay(), "Give & Lighting", () -> switchPage(2));

        // Fields for widgets of other pages are not reset, so updateButtons() may still set
        // messages on widgets that are no longer shown.
        if (page == 0) {
            initAppearance();
        } else if (page == 1) {
            initStyles();
        } else if (page == 2) {
            initGameplay();
        }

        // Done goes through onClose(), so the gameplay fields are saved before leaving.
        addButton(layout.done(), "Done", this::onClose);
        updateButtons();
    }

    private void initAppearance() {
        int contentWidth = layout.contentRight() - layout.contentLeft();
        // Columns are limited so each card gets about 72 pixels, but never fewer than 2; for
        // example, contentWidth 300 allows up to 4.
        int maximumColumns = Math.max(2, contentWidth / 72);
        themeColumns = Math.min(FluffDecoSettings.themePreviewColumns(), maximumColumns);
        int viewportHeight = themeViewportBottom() - themeViewportTop();
        // Rows are limited so each gets about 28 pixels of viewport height, again with a floor of
        // 2.
        int maximumRows = Math.max(2, viewportHeight / 28);
        themeRows = Math.min(FluffDecoSettings.themePreviewRows(), maximumRows);
        // Splits the viewport among rows after the gaps and clamps the result to 24..38; for
        // example, viewport 90 with 3 rows gives (90 - 8) / 3 = 27, and viewport 200 with 4 rows
        // gives 47, clamped to 38.
        themeCardHeight = Math.max(24, Math.min(38, (viewportHeight - THEME_GAP * (themeRows - 1)) / themeRows));
        int buttonGap = 4;
        // Three buttons per row with two gaps between them.
        int buttonWidth = (contentWidth - buttonGap * 2) / 3;
        // Two 18-high button rows sit at 42 and 20 above the content bottom, leaving a 4-pixel gap
        // between them.
        int firstY = layout.contentBottom() - 42;
        int secondY = layout.contentBottom() - 20;
        modeButton = addButton(layout.contentLeft(), firstY, buttonWidth, 18, "", this::toggleMode);
        contrastButton = addButton(layout.contentLeft() + buttonWidth + buttonGap, firstY, buttonWidth, 18, "", this::toggleContrast);
        densityButton = addButton(layout.contentLeft() + (buttonWidth + buttonGap) * 2, firstY, buttonWidth, 18, "", this::toggleDensity);
        browserButton = addButton(layout.contentLeft(), secondY, buttonWidth, 18, "", this::toggleBrowserMode);
        themeColumnsButton = addButton(layout.contentLeft() + buttonWidth + buttonGap, secondY, buttonWidth, 18, "", this::cycleThemeColumns);
        themeRowsButton = addButton(layout.contentLeft() + (buttonWidth + buttonGap) * 2, secondY, buttonWidth, 18, "", this::cycleThemeRows);
        // Finds the selected preset's index; it stays 0 when no id matches, and the last match
        // wins on duplicates.
        int selected = 0;
        for (int index = 0; index < FluffDecoTheme.presets().size(); index++) {
            if (FluffDecoTheme.presets().get(index).id().equals(FluffDecoSettings.themePreset())) selected = index;
        }
        // Scroll so the selected preset sits roughly in the middle of the viewport.
        themeScroll = Math.max(0, selected / themeColumns - themeRows / 2);
        clampThemeScroll();
    }

    private void initStyles() {
        // The sort button is right-aligned and at most 180 wide, beside the "Browser sorting"
        // label that renderStyles() draws.
        int width = Math.min(180, layout.contentRight() - layout.contentLeft());
        sortButton = addButton(layout.contentRight() - width, layout.contentBottom() - 20, width, 18, "", this::cycleSort);
    }

    private void initGameplay() {
        int contentWidth = layout.contentRight() - layout.contentLeft();
        // Two columns with a 10-pixel gap; text in the left column is inset 10 from the content
        // edge.
        int columnWidth = (contentWidth - 10) / 2;
        int first = layout.contentLeft() + 10;
        int right = layout.contentLeft() + columnWidth + 10;
        int sectionTop = layout.contentTop() + 4;
        FluffDecoTheme theme = FluffDecoTheme.current();

        // These offsets must match the labels drawn by renderGameplay(), which uses the same
        // compact and normal pairs (for example, the Amount label sits at 22 or 28 and its box at
        // 32 or 40).
        int amountY = sectionTop + (compactLayout() ? 32 : 40);
        int deliveryY = sectionTop + (compactLayout() ? 68 : 88);
        int rgbY = sectionTop + (compactLayout() ? 18 : 24);
        int radiusY = sectionTop + (compactLayout() ? 58 : 72);
        int verticalY = sectionTop + (compactLayout() ? 104 : 128);

        giveAmountBox = new FluffDecoEditBox(font, first, amountY, columnWidth - 20, 20, Component.literal("Give Amount"));
        styleBox(giveAmountBox, theme, 2);
        // The filter accepts 0 to 2 digits, including empty, so the box can be cleared while
        // typing; the max length set by styleBox() is also 2.
        giveAmountBox.setFilter(value -> value.matches("[0-9]{0,2}"));
        giveAmountBox.setValue(Integer.toString(FluffDecoSettings.giveAmount()));
        // Saved on every edit; an empty value is skipped by saveGiveAmount().
        giveAmountBox.setResponder(this::saveGiveAmount);
        addRenderableWidget(giveAmountBox);

        deliveryButton = addButton(first, deliveryY, columnWidth - 20, compactLayout() ? 20 : 24, "", this::toggleDelivery);
        liveRgbButton = addButton(right, rgbY, columnWidth - 10, compactLayout() ? 20 : 24, "", this::toggleLiveRgb);

        opalRadiusBox = new FluffDecoEditBox(font, right, radiusY, columnWidth - 10, 20, Component.literal("Opal Horizontal Radius"));
        styleBox(opalRadiusBox, theme, 4);
        opalRadiusBox.setFilter(value -> value.matches("[0-9]{0,4}"));
        // The radius and vertical boxes have no responder, so their values reach settings only
        // through saveGameplay().
        opalRadiusBox.setValue(Integer.toString(FluffDecoSettings.opalLightRadius()));
        addRenderableWidget(opalRadiusBox);

        opalVerticalBox = new FluffDecoEditBox(font, right, verticalY, columnWidth - 10, 20, Component.literal("Opal Vertical Distance"));
        styleBox(opalVerticalBox, theme, 3);
        opalVerticalBox.setFilter(value -> value.matches("[0-9]{0,3}"));
        opalVerticalBox.setValue(Integer.toString(FluffDecoSettings.opalLightVertical()));
        addRenderableWidget(opalVerticalBox);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Acquired again each frame; see the note in init() about the single release.
        menuBlur.acquire();
        FluffDecoTheme theme = FluffDecoTheme.current();
        graphics.fill(0, 0, width, height, theme.backdrop());
        FluffDecoUiStyle currentStyle = FluffDecoUiStyle.current();
        // The header band's height comes from the style, so the heading offset and band always
        // follow the chosen style.
        currentStyle.panel(graphics, left, top, left + panelWidth, top + panelHeight, top + currentStyle.headerHeight(), theme);

        int headingY = top + currentStyle.headingOffset();
        // The subtitle is drawn only when the style does not centre the heading.
        String subtitle = page == 0 ? "Pick a complete colour theme" : page == 1 ? "Pick how every GUI is shaped" : "Choose how content is given";
        if (currentStyle.centeredHeading()) {
            FluffDecoGuiText.centered(graphics, font, title.getString(), left + panelWidth / 2, headingY, theme.headerText());
        } else {
            graphics.drawString(font, title, left + 12, headingY, theme.headerText(), false);
            graphics.drawString(font, subtitle, left + panelWidth - font.width(subtitle) - 12, headingY, theme.headerMuted(), false);
        }

        if (page == 0) renderAppearance(graphics, mouseX, mouseY, theme);
        else if (page == 1) renderStyles(graphics, mouseX, mouseY, theme);
        else renderGameplay(graphics, theme);

        // Widgets are drawn after the panel and page content so they sit on top.
        super.render(graphics, mouseX, mouseY, partialTick);
        // Disables the current page's tab; switchPage() also ignores a switch to the page already
        // shown.
        appearanceTab.active = page != 0;
        styleTab.active = page != 1;
        gameplayTab.active = page != 2;
    }

    private void renderAppearance(GuiGraphics graphics, int mouseX, int mouseY, FluffDecoTheme current) {
        themeAreas.clear();
        int gap = THEME_GAP;
        int contentWidth = layout.contentRight() - layout.contentLeft();
        // 8 pixels are kept free for the scrollbar; for example, contentWidth 400 with 4 columns
        // gives (400 - 8 - 12) / 4 = 95.
        int cardWidth = (contentWidth - 8 - gap * (themeColumns - 1)) / themeColumns;
        int startX = layout.contentLeft();
        // Shifts the grid up by whole rows, so scrolled-past rows lie above the viewport and are
        // skipped below.
        int startY = themeViewportTop() - themeScroll * (themeCardHeight + gap);
        int viewportTop = themeViewportTop();
        int viewportBottom = themeViewportBottom();
        List<FluffDecoTheme.Preset> presets = FluffDecoTheme.presets();
        // The scissor clips cards that are only partly inside the viewport.
        graphics.enableScissor(layout.contentLeft(), viewportTop, layout.contentRight(), viewportBottom);

        for (int index = 0; index < presets.size(); index++) {
            FluffDecoTheme.Preset preset = presets.get(index);
            FluffDecoTheme preview = preset.theme();
            int x = startX + (index % themeColumns) * (cardWidth + gap);
            int y = startY + (index / themeColumns) * (themeCardHeight + gap);
            if (y + themeCardHeight <= viewportTop || y >= viewportBottom) continue;
            // The hover test uses the clipped vertical range, so the hidden part of a partly
            // visible card does not count.
            boolean hovered = mouseX >= x && mouseX < x + cardWidth
                    && mouseY >= Math.max(y, viewportTop) && mouseY < Math.min(y + themeCardHeight, viewportBottom);
            boolean selected = preset.id().equals(FluffDecoSettings.themePreset());
            // The border goes by priority: selected first, then hovered, then the preview theme's
            // own border.
            int border = selected ? current.text() : hovered ? current.accent() : preview.panelBorder();
            graphics.fill(x, y, x + cardWidth, y + themeCardHeight, border);
            graphics.fill(x + 2, y + 2, x + cardWidth - 2, y + themeCardHeight - 2, preview.panel());
            graphics.fill(x + 2, y + 2, x + cardWidth - 2, y + 15, preview.header());
            FluffDecoGuiText.centered(graphics, font, font.plainSubstrByWidth(preset.name(), cardWidth - 8),
                    x + cardWidth / 2, y + 4, preview.headerText());
            int previewTop = y + 18;
            int previewBottom = y + themeCardHeight - 4;
            int previewWidth = cardWidth - 12;
            // The full swatch preview is drawn only at the maximum card height of 38; shorter
            // cards get a single accent strip.
            if (themeCardHeight >= 38) {
                graphics.fill(x + 6, previewTop, x + 6 + previewWidth, previewBottom, preview.surfaceAlt());
                graphics.fill(x + 9, previewTop + 2, x + 9 + previewWidth / 2, previewBottom - 2, preview.surface());
                graphics.fill(x + 13 + previewWidth / 2, previewTop + 2, x + previewWidth + 3, previewBottom - 2, preview.selected());
                graphics.fill(x + 6, previewBottom - 2, x + 6 + previewWidth, previewBottom, preview.accent());
            } else {
                graphics.fill(x + 6, y + 17, x + cardWidth - 6, y + themeCardHeight - 4, preview.accent());
            }
            // Stored clipped to the viewport, so clicks on a card's hidden part miss it.
            themeAreas.add(new ThemeArea(x, Math.max(y, viewportTop), x + cardWidth, Math.min(y + themeCardHeight, viewportBottom), preset.id()));
        }
        graphics.disableScissor();
        renderThemeScrollbar(graphics, current);

        String selected = FluffDecoTheme.preset(FluffDecoSettings.themePreset()).name();
        FluffDecoGuiText.centered(graphics, font, "Selected: " + selected,
                (layout.contentLeft() + layout.contentRight()) / 2, themeViewportBottom() + 3, current.muted());
    }

    private void renderGameplay(GuiGraphics graphics, FluffDecoTheme theme) {
        int contentWidth = layout.contentRight() - layout.contentLeft();
        int columnWidth = (contentWidth - 10) / 2;
        int first = layout.contentLeft() + 10;
        int right = layout.contentLeft() + columnWidth + 10;
        int sectionTop = layout.contentTop() + 4;
        // In compact layout the two background panels reach the content bottom; otherwise they are
        // a fixed 180 high.
        int panelBottom = compactLayout() ? layout.contentBottom() : sectionTop + 180;
        FluffDecoUiStyle.current().surface(graphics, layout.contentLeft(), sectionTop,
                layout.contentLeft() + columnWidth, panelBottom, theme, false, false);
        // The right panel starts 10 pixels left of its text column, mirroring the left column's
        // inset.
        FluffDecoUiStyle.current().surface(graphics, right - 10, sectionTop, right + columnWidth, panelBottom, theme, false, false);

        graphics.drawString(font, "GIVE CONTENT", first, sectionTop + 10, theme.accent(), false);
        graphics.drawString(font, "Amount", first, sectionTop + (compactLayout() ? 22 : 28), theme.text(), false);
        renderField(graphics, giveAmountBox, theme);
        graphics.drawString(font, "Delivery", first, sectionTop + (compactLayout() ? 58 : 76), theme.text(), false);
        // The help text follows the current delivery setting, so it changes as soon as the button
        // toggles it.
        String deliveryHelp = FluffDecoSettings.giveToInventory() ? "Uses an empty slot. If full, drops above your head." : "Always drops directly above your head.";
        drawWrapped(graphics, deliveryHelp, first, sectionTop + (compactLayout() ? 94 : 120), columnWidth - 20, theme.muted());

        graphics.drawString(font, "LIGHTING", right, sectionTop + 10, theme.accent(), false);
        graphics.drawString(font, "Horizontal Opal range", right, sectionTop + (compactLayout() ? 48 : 60), theme.text(), false);
        renderField(graphics, opalRadiusBox, theme);
        // The hints appear only in the normal layout, whose larger offsets leave room for them.
        if (!compactLayout()) graphics.drawString(font, "0 disables Opal colour lighting", right, sectionTop + 96, theme.muted(), false);
        graphics.drawString(font, "Vertical Opal range", right, sectionTop + (compactLayout() ? 94 : 116), theme.text(), false);
        renderField(graphics, opalVerticalBox, theme);
        if (!compactLayout()) graphics.drawString(font, "Distance above and below players", right, sectionTop + 152, theme.muted(), false);

        if (!compactLayout()) {
            FluffDecoGuiText.centered(graphics, font, "Every setting is stored in fluffdeco.properties",
                    (layout.contentLeft() + layout.contentRight()) / 2, sectionTop + 194, theme.muted());
        }
    }

    private void renderStyles(GuiGraphics graphics, int mouseX, int mouseY, FluffDecoTheme theme) {
        styleAreas.clear();
        int gap = 6;
        int contentWidth = layout.contentRight() - layout.contentLeft();
        // 26 pixels are kept at the bottom for the sort row.
        int contentHeight = layout.contentBottom() - layout.contentTop() - 26;
        List<FluffDecoUiStyle> styles = FluffDecoUiStyle.styles();
        // For example, a content width of 400 gives 2 columns.
        int columns = contentWidth >= 560 ? 3 : contentWidth >= 260 ? 2 : 1;
        // Ceiling division; for example, 5 styles in 2 columns need 3 rows.
        int rows = (styles.size() + columns - 1) / columns;
        int cardWidth = (contentWidth - gap * (columns - 1)) / columns;
        int cardHeight = (contentHeight - gap * (rows - 1)) / rows;
        int startY = layout.contentTop();
        for (int index = 0; index < styles.size(); index++) {
            FluffDecoUiStyle style = styles.get(index);
            int x = layout.contentLeft() + (index % columns) * (cardWidth + gap);
            int y = startY + (index / columns) * (cardHeight + gap);
            boolean hovered = mouseX >= x && mouseX < x + cardWidth && mouseY >= y && mouseY < y + cardHeight;
            boolean selected = style.id().equals(FluffDecoSettings.uiStyle());
            // Each card is drawn with its own style's panel and a 23-pixel header, so it previews
            // that style.
            style.panel(graphics, x, y, x + cardWidth, y + cardHeight, y + 23, theme);
            // A 2-pixel outline marks the selected card in accent and a hovered card in soft
            // accent.
            if (selected || hovered) {
                int color = selected ? theme.accent() : theme.accentSoft();
                graphics.fill(x, y, x + cardWidth, y + 2, color);
                graphics.fill(x, y, x + 2, y + cardHeight, color);
                graphics.fill(x + cardWidth - 2, y, x + cardWidth, y + cardHeight, color);
                graphics.fill(x, y + cardHeight - 2, x + cardWidth, y + cardHeight, color);
            }
            graphics.drawString(font, font.plainSubstrByWidth(style.name(), cardWidth - 18), x + 9, y + 7, theme.headerText(), false);
            graphics.drawString(font, font.plainSubstrByWidth(style.description(), cardWidth - 18), x + 9, y + 28, theme.muted(), false);
            int previewLeft = x + 9;
            int previewTop = y + 43;
            int previewRight = x + cardWidth - 9;
            int previewBottom = y + cardHeight - 7;
            // The preview is drawn only when there is room, and the scissor keeps it inside the
            // card.
            if (previewRight > previewLeft && previewBottom > previewTop) {
                graphics.enableScissor(previewLeft, previewTop, previewRight, previewBottom);
                style.previewLayout(graphics, previewLeft, previewTop, previewRight, previewBottom, theme);
                graphics.disableScissor();
            }
            styleAreas.add(new StyleArea(x, y, x + cardWidth, y + cardHeight, style.id()));
        }
        graphics.drawString(font, "Browser sorting", layout.contentLeft(), layout.contentBottom() - 16, theme.muted(), false);
    }

    private void renderField(GuiGraphics graphics, EditBox box, FluffDecoTheme theme) {
        // The box is null when the gameplay page has not been built yet.
        if (box == null) return;
        // The boxes are unbordered (see styleBox), so a surface one pixel larger is drawn behind
        // each to frame it.
        FluffDecoUiStyle.current().surface(graphics, box.getX() - 1, box.getY() - 1, box.getX() + box.getWidth() + 1,
                box.getY() + box.getHeight() + 1, theme, false, false);
    }

    private void drawWrapped(GuiGraphics graphics, String text, int x, int y, int width, int color) {
        // Wraps to the given width and steps 11 pixels per line.
        for (FormattedCharSequence line : font.split(Component.literal(text), width)) {
            graphics.drawString(font, line, x, y, color, false);
            y += 11;
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The scrollbar is checked before the cards, so a press on it only scrolls.
        if (page == 0 && button == 0) {
            if (overThemeScrollbar(mouseX, mouseY)) {
                setThemeScroll(mouseY);
                return true;
            }
            for (ThemeArea area : themeAreas) {
                if (area.contains(mouseX, mouseY)) {
                    // Labels are refreshed here without a rebuild; the next render draws the new
                    // theme.
                    FluffDecoSettings.applyThemePreset(area.preset());
                    updateButtons();
                    return true;
                }
            }
        }
        if (page == 1 && button == 0) {
            for (StyleArea area : styleAreas) {
                if (area.contains(mouseX, mouseY)) {
                    FluffDecoSettings.applyUiStyle(area.style());
                    // Rebuilds so the tabs, Done and sort buttons follow the new style's layout.
                    clearWidgets();
                    init();
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Dragging scrolls only while the pointer stays over the scrollbar strip.
        if (page == 0 && button == 0 && overThemeScrollbar(mouseX, mouseY)) {
            setThemeScroll(mouseY);
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // The wheel area spans the panel width inset by 9, which is wider than the cards.
        if (page == 0 && mouseX >= left + 9 && mouseX < left + panelWidth - 9
                && mouseY >= themeViewportTop() && mouseY < themeViewportBottom()) {
            // Each wheel event moves exactly one row whatever its size. A negative scrollY scrolls
            // down, and a zero one (horizontal only) does not move.
            themeScroll -= (int) Math.signum(scrollY);
            clampThemeScroll();
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public void onClose() {
        // Text fields are saved before returning, so values that have no responder are kept.
        saveGameplay();
        minecraft.setScreen(parent);
    }

    @Override
    public void removed() {
        // The only release of the guard acquired in init() and render().
        menuBlur.release();
        super.removed();
    }

    private void switchPage(int value) {
        if (page == value) return;
        // Saved before clearWidgets() so radius and vertical values typed on the gameplay page are
        // not lost.
        saveGameplay();
        page = value;
        clearWidgets();
        init();
    }

    private FluffDecoButton addButton(int x, int y, int width, int height, String text, Runnable action) {
        return addRenderableWidget(new FluffDecoButton(x, y, width, height, Component.literal(text), action));
    }

    private FluffDecoButton addButton(FluffDecoUiStyle.Box box, String text, Runnable action) {
        return addButton(box.x(), box.y(), box.width(), box.height(), text, action);
    }

    /**
     * Called at creation and again from updateButtons(), so the colours follow a theme change;
     * each max length matches its field's digit filter.
     */
    private void styleBox(EditBox box, FluffDecoTheme theme, int maxLength) {
        box.setMaxLength(maxLength);
        box.setBordered(false);
        box.setTextColor(theme.text());
        box.setTextColorUneditable(theme.muted());
    }

    private void toggleMode() {
        // Each toggle writes the setting and then refreshes the button labels.
        FluffDecoSettings.toggleLightTheme();
        updateButtons();
    }

    private void toggleContrast() {
        FluffDecoSettings.toggleHighContrast();
        updateButtons();
    }

    private void toggleDensity() {
        FluffDecoSettings.toggleCompactGrid();
        updateButtons();
    }

    private void toggleBrowserMode() {
        FluffDecoSettings.toggleInfiniteScroll();
        updateButtons();
    }

    private void cycleSort() {
        FluffDecoSettings.cycleBrowserSort(1);
        updateButtons();
    }

    private void cycleThemeColumns() {
        // Needs a full rebuild, because initAppearance() recomputes columns, card height and
        // scroll.
        FluffDecoSettings.cycleThemePreviewColumns(1);
        clearWidgets();
        init();
    }

    private void cycleThemeRows() {
        FluffDecoSettings.cycleThemePreviewRows(1);
        clearWidgets();
        init();
    }

    private void toggleDelivery() {
        FluffDecoSettings.toggleGiveToInventory();
        updateButtons();
    }

    private void toggleLiveRgb() {
        FluffDecoSettings.setLiveRgb(!FluffDecoSettings.liveRgb());
        updateButtons();
    }

    private void saveGiveAmount(String value) {
        // An empty value is ignored, so clearing the box keeps the previous amount; the 2-digit
        // filter limits parsed values to 0..99.
        if (value.isEmpty()) return;
        try {
            FluffDecoSettings.setGiveAmount(Integer.parseInt(value));
        } catch (NumberFormatException ignored) {
        }
    }

    private void saveGameplay() {
        // A null box means the gameplay page was never built; an empty radius or vertical box
        // throws NumberFormatException, which is caught, so the stored value stays.
        saveGiveAmount(giveAmountBox == null ? "" : giveAmountBox.getValue());
        if (opalRadiusBox != null) {
            try {
                FluffDecoSettings.setOpalLightRadius(Integer.parseInt(opalRadiusBox.getValue()));
            } catch (NumberFormatException ignored) {
            }
        }
        if (opalVerticalBox != null) {
            try {
                FluffDecoSettings.setOpalLightVertical(Integer.parseInt(opalVerticalBox.getValue()));
            } catch (NumberFormatException ignored) {
            }
        }
    }

    private void updateButtons() {
        // Each widget is null-checked because only the pages built so far have created theirs.
        FluffDecoTheme theme = FluffDecoTheme.current();
        if (modeButton != null) {
            modeButton.setMessage(Component.literal(FluffDecoSettings.lightTheme() ? "Use Dark Version" : "Use Light Version"));
        }
        if (contrastButton != null) {
            contrastButton.setMessage(Component.literal("High Contrast: " + onOff(FluffDecoSettings.highContrast())));
        }
        if (densityButton != null) {
            densityButton.setMessage(Component.literal("Cards: " + (FluffDecoSettings.compactGrid() ? "Compact" : "Comfortable")));
        }
        if (browserButton != null) {
            browserButton.setMessage(Component.literal("Browser: " + (FluffDecoSettings.infiniteScroll() ? "Infinite Scroll" : "Pages")));
        }
        if (sortButton != null) {
            sortButton.setMessage(Component.literal("Sort: " + FluffDecoSettings.browserSort().label()));
        }
        if (themeColumnsButton != null) {
            themeColumnsButton.setMessage(Component.literal("Columns: " + FluffDecoSettings.themePreviewColumns()));
        }
        if (themeRowsButton != null) {
            themeRowsButton.setMessage(Component.literal("Rows: " + FluffDecoSettings.themePreviewRows()));
        }
        if (deliveryButton != null) {
            deliveryButton.setMessage(Component.literal(FluffDecoSettings.giveToInventory() ? "Inventory, Drop If Full" : "Drop Above Head"));
        }
        if (liveRgbButton != null) {
            liveRgbButton.setMessage(Component.literal("RGB Sampling: " + (FluffDecoSettings.liveRgb() ? "Live" : "Placement / Reload")));
        }
        if (giveAmountBox != null) styleBox(giveAmountBox, theme, 2);
        if (opalRadiusBox != null) styleBox(opalRadiusBox, theme, 4);
        if (opalVerticalBox != null) styleBox(opalVerticalBox, theme, 3);
    }

    private static String onOff(boolean value) {
        return value ? "On" : "Off";
    }

    private int themeViewportTop() {
        return layout.contentTop();
    }

    private int themeViewportBottom() {
        // Leaves 60 pixels below the viewport for the "Selected" line at viewport bottom + 3 and
        // the two button rows 42 and 20 above the content bottom.
        return layout.contentBottom() - 60;
    }

    private void clampThemeScroll() {
        int totalRows = (FluffDecoTheme.presets().size() + themeColumns - 1) / themeColumns;
        // The largest scroll is total rows minus visible rows; for example, 10 presets in 3
        // columns give 4 rows, so with 2 visible the scroll stays in 0..2.
        themeScroll = Math.max(0, Math.min(Math.max(0, totalRows - themeRows), themeScroll));
    }

    private void renderThemeScrollbar(GuiGraphics graphics, FluffDecoTheme theme) {
        int totalRows = (FluffDecoTheme.presets().size() + themeColumns - 1) / themeColumns;
        int maximum = Math.max(0, totalRows - themeRows);
        int x = layout.contentRight() - 5;
        int height = themeViewportBottom() - themeViewportTop();
        graphics.fill(x, themeViewportTop(), x + 4, themeViewportBottom(), theme.surfaceAlt());
        // The thumb is sized by the visible fraction, with a minimum of 14; for example, a height
        // of 200 with 2 of 4 rows visible gives 100.
        int thumb = Math.max(14, height * Math.min(themeRows, totalRows) / Math.max(1, totalRows));
        // With nothing to scroll, the thumb sits at the top; otherwise it moves in proportion to
        // themeScroll over the free track.
        int y = themeViewportTop() + (maximum == 0 ? 0 : (height - thumb) * themeScroll / maximum);
        graphics.fill(x, y, x + 4, y + thumb, theme.accent());
    }

    private boolean overThemeScrollbar(double mouseX, double mouseY) {
        int x = layout.contentRight() - 5;
        // The hit strip is 8 pixels wide around the 4-pixel track, making it easier to grab.
        return mouseX >= x - 2 && mouseX < x + 6 && mouseY >= themeViewportTop() && mouseY < themeViewportBottom();
    }

    // Maps the mouse position along the scrollbar track to a row offset.
    private void setThemeScroll(double mouseY) {
        int totalRows = (FluffDecoTheme.presets().size() + themeColumns - 1) / themeColumns;
        int maximum = Math.max(0, totalRows - themeRows);
        // The position is clamped to 0..1 along the track and rounded to the nearest row; for
        // example, a maximum of 2 at 60% gives 1.2, so scroll is 1.
        double fraction = Math.max(0, Math.min(1, (mouseY - themeViewportTop()) / (double) (themeViewportBottom() - themeViewportTop())));
        themeScroll = (int) Math.round(maximum * fraction);
    }

    private boolean compactLayout() {
        // Compact mode switches the gameplay offsets to the tighter set and drops the hint lines.
        return panelWidth < 540 || panelHeight < 350;
    }

    /**
     * Half-open rectangle: the left and top edges are inside, the right and bottom edges are not.
     */
    private record ThemeArea(int left, int top, int right, int bottom, String preset) {
        boolean contains(double x, double y) {
            return x >= left && x < right && y >= top && y < bottom;
        }
    }

    private record StyleArea(int left, int top, int right, int bottom, String style) {
        boolean contains(double x, double y) {
            return x >= left && x < right && y >= top && y < bottom;
        }
    }
}
