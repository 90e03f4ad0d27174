package com.pelribex.fluffdeco;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredItem;

final class FluffDecoScreen extends Screen {
    /** Height of one row in the creator/pack selector dropdown. */
    private static final int SELECTOR_ROW = 20;

    /** Height of one row in the category rail. */
    private static final int PACK_RAIL_ROW = 22;

    private static final List<String> DYE_COLORS = List.of(
            "white", "orange", "magenta", "light_blue",
            "yellow", "lime", "pink", "light_gray",
            "gray", "cyan", "purple", "blue",
            "brown", "green", "red", "black"
    );

    private static final Map<String, Integer> DYE_SWATCHES = Map.ofEntries(
            Map.entry("white", 0xFFF9_FFFE), Map.entry("orange", 0xFFF9_801D),
            Map.entry("magenta", 0xFFC7_4EBD), Map.entry("light_blue", 0xFF3A_B3DA),
            Map.entry("yellow", 0xFFFE_D83D), Map.entry("lime", 0xFF80_C71F),
            Map.entry("pink", 0xFFF3_8BAA), Map.entry("light_gray", 0xFF9D_9D97),
            Map.entry("gray", 0xFF47_4F52), Map.entry("cyan", 0xFF16_9C9C),
            Map.entry("purple", 0xFF89_32B8), Map.entry("blue", 0xFF3C_44AA),
            Map.entry("brown", 0xFF83_5432), Map.entry("green", 0xFF5E_7C16),
            Map.entry("red", 0xFFB0_2E26), Map.entry("black", 0xFF1D_1D21)
    );

    private enum Selector {
        NONE,
        CREATOR,
        PACK
    }

    private enum RailMode { CREATORS, PACKS }

    private final FluffDecoMenuBlurGuard menuBlur = new FluffDecoMenuBlurGuard();
    private final boolean wallpaperMode;
    private final List<Entry> allEntries = new ArrayList<>();
    private final List<String> creators = new ArrayList<>();
    private final List<String> packs = new ArrayList<>();
    private final List<Entry> entries = new ArrayList<>();
    private final List<Family> families = new ArrayList<>();
    private final Map<String, ItemStack> creatorIcons = new LinkedHashMap<>();
    private final Map<String, ItemStack> packIcons = new LinkedHashMap<>();
    private final Map<String, Integer> creatorColors = new LinkedHashMap<>();

    private EditBox search;
    private FluffDecoButton creatorButton;
    private FluffDecoButton packButton;
    private FluffDecoButton modeButton;
    private FluffDecoButton sortButton;
    private FluffDecoButton previousPageButton;
    private FluffDecoButton nextPageButton;
    private Selector selector = Selector.NONE;
    private Family dyeFamily;
    private int selectorScroll;
    private int railScroll;
    private RailMode railMode = RailMode.CREATORS;
    private boolean draggingRailScrollbar;
    private int creatorIndex;
    private int packIndex;
    private int scrollRow;
    private int panelLeft;
    private int panelTop;
    private int panelWidth;
    private int panelBottom;
    private int gridLeft;
    private int gridTop;
    private int cell;
    private int columns;
    private int rows;
    private FluffDecoUiStyle.BrowserLayout layout;
    private String searchValue = "";

    FluffDecoScreen() {
        this(false, null, null);
    }

    FluffDecoScreen(boolean wallpaperMode) {
        this(wallpaperMode, null, null);
    }

    FluffDecoScreen(String creator, String pack) {
        this(false, creator, pack);
    }

    private FluffDecoScreen(boolean wallpaperMode, String initialCreator, String initialPack) {
        super(Component.literal(wallpaperMode ? "Choose Wallpaper" : "FluffDeco Browser"));
        this.wallpaperMode = wallpaperMode;
        buildEntryCache();
        creators.add("All Creators");
        TreeSet<String> allCreators = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        allEntries.stream().map(Entry::creator).filter(value -> !value.isBlank()).forEach(allCreators::add);
        creators.addAll(allCreators);
        allEntries.forEach(entry -> creatorIcons.putIfAbsent(entry.creator(), entry.stack()));
        creators.stream().skip(1).forEach(creator -> {
            ItemStack assigned = FluffDeco.creatorIcon(creator);
            if (!assigned.isEmpty()) creatorIcons.put(creator, assigned);
            CreatorMetadata metadata = FluffDeco.creatorMetadata().get(FluffDeco.creatorKey(creator));
            if (metadata != null) creatorColors.put(creator, metadata.color());
        });
        allEntries.forEach(entry -> {
            ItemStack resolved = creatorIcons.getOrDefault(entry.creator(), entry.stack());
            packIcons.putIfAbsent(filterKey(entry.creator(), entry.pack()), resolved);
            packIcons.putIfAbsent(filterKey("*", entry.pack()), resolved);
        });
        if (initialCreator != null) for (int index = 1; index < creators.size(); index++) {
            if (same(creators.get(index), initialCreator)) creatorIndex = index;
        }
        rebuildPacks();
        if (initialPack != null) for (int index = 1; index < packs.size(); index++) {
            if (same(packs.get(index), initialPack)) packIndex = index;
        }
        rebuildEntries();
    }

    @Override
    protected void init() {
        menuBlur.acquire();
        panelWidth = Math.min(620, width - 16);
        panelLeft = (width - panelWidth) / 2;
        panelTop = 8;
        panelBottom = height - 8;
        FluffDecoUiStyle style = FluffDecoUiStyle.current();
        layout = style.browserLayout(panelLeft, panelTop, panelWidth, panelBottom);
        cell = style.cellSize(FluffDecoSettings.compactGrid() ? 26 : 42);
        gridTop = layout.gridTop();
        columns = Math.max(2, (layout.gridWidth() - 8 - (style.staggeredGrid() ? cell / 2 : 0)) / cell);
        int occupied = columns * cell + (style.staggeredGrid() ? cell / 2 : 0);
        gridLeft = layout.gridLeft() + Math.max(0, (layout.gridWidth() - occupied) / 2);
        rows = Math.max(2, (layout.footerTop() - gridTop) / cell);
        if (!FluffDecoSettings.infiniteScroll()) scrollRow = (scrollRow / rows) * rows;

        FluffDecoUiStyle.Box searchBox = layout.search();
        int sortWidth = Math.min(112, Math.max(60, searchBox.width() * 2 / 5));
        int searchWidth = Math.max(42, searchBox.width() - sortWidth - 4);
        search = new FluffDecoEditBox(font, searchBox.x(), searchBox.y(), searchWidth, searchBox.height(), Component.literal("Search content"));
        search.setHint(Component.literal(wallpaperMode ? "Search wallpapers" : style.shortSearchHint() ? "Search content" : "Search names, creators, packs or IDs"));
        search.setValue(searchValue);
        search.setBordered(false);
        styleSearch();
        search.setResponder(value -> {
            searchValue = value;
            scrollRow = 0;
            rebuildEntries();
        });
        addRenderableWidget(search);
        sortButton = addButton(searchBox.x() + searchWidth + 4, searchBox.y(), searchBox.width() - searchWidth - 4,
                searchBox.height(), "", this::cycleSort);

        modeButton = addButton(layout.mode(), "", this::toggleMode);
        addButton(layout.settings(), "Settings", this::openSettings);
        creatorButton = addButton(layout.creator(), "", () -> toggleSelector(Selector.CREATOR));
        packButton = addButton(layout.pack(), "", () -> toggleSelector(Selector.PACK));
        creatorButton.visible = !style.directPackRail();
        packButton.visible = !style.directPackRail();
        previousPageButton = addButton(layout.previous(), "‹", () -> changePage(-1));
        nextPageButton = addButton(layout.next(), "›", () -> changePage(1));
        updateButtons();
        ensureRailSelectionVisible();
        updatePageButtons();
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        menuBlur.acquire();
        FluffDecoTheme theme = FluffDecoTheme.current();
        graphics.fill(0, 0, width, height, theme.backdrop());
        FluffDecoUiStyle style = FluffDecoUiStyle.current();
        style.panel(graphics, panelLeft, panelTop, panelLeft + panelWidth, panelBottom, panelTop + style.headerHeight(), theme);
        style.browserChrome(graphics, layout, panelLeft, panelTop, panelLeft + panelWidth, panelBottom, theme);
        style.surface(graphics, search.getX() - 1, search.getY() - 1, search.getX() + search.getWidth() + 1, search.getY() + search.getHeight() + 1, theme, false, false);
        super.render(graphics, mouseX, mouseY, partialTick);

        String subtitle = wallpaperMode ? "Pick a wallpaper" : "Browse content";
        if (style.centeredHeading()) {
            FluffDecoGuiText.centered(graphics, font, title.getString(), panelLeft + panelWidth / 2,
                    panelTop + style.headingOffset(), theme.headerText());
        } else {
            graphics.drawString(font, title, panelLeft + 12, panelTop + style.headingOffset(), theme.headerText(), false);
            graphics.drawString(font, subtitle, panelLeft + panelWidth - font.width(subtitle) - 12,
                    panelTop + style.headingOffset(), theme.headerMuted(), false);
        }
        renderFilterIcons(graphics);
        if (style.directPackRail()) renderCategoryRail(graphics, mouseX, mouseY, theme);
        renderCards(graphics, mouseX, mouseY, theme);
        if (FluffDecoSettings.infiniteScroll()) renderScrollbar(graphics, theme);
        updatePageButtons();
        renderFooter(graphics, theme);
        if (selector != Selector.NONE) {
            graphics.pose().pushPose();
            graphics.pose().translate(0.0F, 0.0F, 400.0F);
            renderSelector(graphics, mouseX, mouseY, theme);
            graphics.pose().popPose();
        } else if (dyeFamily == null) {
            Family hovered = familyAt(mouseX, mouseY);
            if (hovered != null) graphics.renderTooltip(font, hovered.representative().stack(), mouseX, mouseY);
        }
        if (dyeFamily != null) {
            graphics.pose().pushPose();
            graphics.pose().translate(0.0F, 0.0F, 500.0F);
            renderDyeChooser(graphics, mouseX, mouseY, theme);
            graphics.pose().popPose();
        }
    }

    private void renderCards(GuiGraphics graphics, int mouseX, int mouseY, FluffDecoTheme theme) {
        int start = scrollRow * columns;
        int visible = columns * rows;
        String selectedWallpaper = wallpaperMode ? currentWallpaper() : "";
        for (int index = 0; index < visible && start + index < families.size(); index++) {
            Family family = families.get(start + index);
            FluffDecoUiStyle style = FluffDecoUiStyle.current();
            int row = index / columns;
            int x = gridLeft + (index % columns) * cell + style.rowOffset(scrollRow + row, cell);
            int y = gridTop + row * cell;
            int cardWidth = style.cardWidth(cell);
            int cardHeight = style.cardHeight(cell);
            boolean hovered = style.cardContains(mouseX - x, mouseY - y, cell);
            boolean selected = wallpaperMode && family.representative().id().equals(selectedWallpaper);
            style.surface(graphics, x, y, x + cardWidth, y + cardHeight, theme, hovered, selected);
            int iconX = x + (cardWidth - 16) / 2;
            int iconY = y + (cardHeight - 16) / 2;
            graphics.renderItem(family.representative().stack(), iconX, iconY);
            if (family.members().size() > 1) {
                String count = Integer.toString(family.members().size());
                int badgeWidth = font.width(count) + 4;
                graphics.fill(x + cardWidth - badgeWidth - 1, y + cardHeight - 11,
                        x + cardWidth - 1, y + cardHeight - 1, theme.accent());
                graphics.drawString(font, count, x + cardWidth - badgeWidth + 1,
                        y + cardHeight - 10, 0xFFFFFFFF, false);
            }
        }
    }

    private void renderCategoryRail(GuiGraphics graphics, int mouseX, int mouseY, FluffDecoTheme theme) {
        FluffDecoUiStyle style = FluffDecoUiStyle.current();
        FluffDecoUiStyle.Box toggle = layout.creator();
        int gap = 4;
        int tabWidth = (toggle.width() - gap) / 2;
        renderRailTab(graphics, mouseX, mouseY, toggle.x(), toggle.y(), tabWidth, toggle.height(),
                "Creators", railMode == RailMode.CREATORS, theme, style);
        renderRailTab(graphics, mouseX, mouseY, toggle.x() + tabWidth + gap, toggle.y(),
                toggle.width() - tabWidth - gap, toggle.height(), "Packs",
                railMode == RailMode.PACKS, theme, style);

        int left = layout.pack().x();
        int top = layout.pack().y();
        int right = left + layout.pack().width();
        int listTop = top + 18;
        int bottom = layout.footerTop() - 4;
        List<String> values = railValues();
        int visible = railRows();
        int maximum = Math.max(0, values.size() - visible);
        railScroll = Math.max(0, Math.min(maximum, railScroll));
        FluffDecoGuiText.centered(graphics, font, railMode == RailMode.CREATORS ? "Creators" : "Packs",
                left + (right - left) / 2, top + 4, theme.headerText());
        graphics.enableScissor(left, listTop, right, bottom);
        for (int row = 0; row < visible && railScroll + row < values.size(); row++) {
            int index = railScroll + row;
            int y = listTop + row * PACK_RAIL_ROW;
            boolean hovered = mouseX >= left && mouseX < right
                    && mouseY >= y && mouseY < y + PACK_RAIL_ROW - 2;
            boolean selected = index == railSelectedIndex();
            style.surface(graphics, left, y, right, y + PACK_RAIL_ROW - 2, theme, hovered, selected);
            ItemStack icon = railIcon(index);
            int textX = left + 6;
            if (!icon.isEmpty()) {
                graphics.renderItem(icon, left + 3, y + 2);
                textX = left + 23;
            }
            int textWidth = right - textX - (values.size() > visible ? 8 : 6);
            String label = fitText(values.get(index), textWidth);
            int color = railMode == RailMode.CREATORS && index > 0
                    ? creatorColor(values.get(index), theme)
                    : selected ? theme.text() : theme.muted();
            graphics.drawString(font, label, textX, y + 6, color, false);
        }
        graphics.disableScissor();
        if (values.size() > visible) {
            int trackHeight = visible * PACK_RAIL_ROW - 2;
            int thumbHeight = Math.max(10, trackHeight * visible / values.size());
            int travel = trackHeight - thumbHeight;
            int thumbY = listTop + (maximum == 0 ? 0 : travel * railScroll / maximum);
            graphics.fill(right - 8, listTop, right - 2, listTop + trackHeight, theme.surfaceAlt());
            graphics.fill(right - 7, thumbY, right - 3, thumbY + thumbHeight, theme.accent());
        }
    }

    private void renderRailTab(GuiGraphics graphics, int mouseX, int mouseY, int x, int y,
            int width, int height, String label, boolean selected, FluffDecoTheme theme,
            FluffDecoUiStyle style) {
        boolean hovered = mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
        style.control(graphics, x, y, x + width, y + height, theme, hovered, true);
        if (selected) graphics.fill(x + 3, y + height - 5, x + width - 3, y + height - 3, theme.accent());
        FluffDecoGuiText.centered(graphics, font, label, x + width / 2, y + (height - 8) / 2,
                selected ? theme.text() : theme.muted());
    }

    private void renderFooter(GuiGraphics graphics, FluffDecoTheme theme) {
        int count = families.size();
        String summary = count + " " + (count == 1 ? "item" : "items");
        if (wallpaperMode || panelWidth >= 500) {
            FluffDecoGuiText.centered(graphics, font, summary,
                    layout.gridLeft() + layout.gridWidth() / 2, panelBottom - 23, theme.muted());
        }
        String position = browserPosition();
        FluffDecoGuiText.centered(graphics, font, position,
                (layout.previous().x() + layout.previous().width() + layout.next().x()) / 2,
                panelBottom - 22, theme.muted());
    }

    private void renderDyeChooser(GuiGraphics graphics, int mouseX, int mouseY, FluffDecoTheme theme) {
        int chooserWidth = Math.min(370, width - 20);
        int chooserRows = (dyeFamily.members().size() + 3) / 4;
        int chooserHeight = 70 + chooserRows * 29;
        int left = (width - chooserWidth) / 2;
        int top = (height - chooserHeight) / 2;
        graphics.fill(0, 0, width, height, 0x99000000);
        FluffDecoUiStyle.current().panel(graphics, left, top, left + chooserWidth, top + chooserHeight,
                top + 31, theme);
        graphics.drawString(font, "Choose a colour", left + 10, top + 12, theme.headerText(), false);
        String familyName = plainFamilyName(dyeFamily.representative().displayName());
        graphics.drawString(font, font.plainSubstrByWidth(familyName, chooserWidth - 150),
                left + 112, top + 12, theme.headerMuted(), false);
        int tileWidth = (chooserWidth - 18) / 4;
        for (int index = 0; index < dyeFamily.members().size(); index++) {
            Entry entry = dyeFamily.members().get(index);
            int x = left + 5 + (index % 4) * tileWidth;
            int y = top + 37 + (index / 4) * 29;
            boolean hovered = mouseX >= x && mouseX < x + tileWidth - 3 && mouseY >= y && mouseY < y + 25;
            FluffDecoUiStyle.current().surface(graphics, x, y, x + tileWidth - 3, y + 25, theme, hovered, false);
            graphics.renderItem(entry.stack(), x + 4, y + 4);
            String color = colorName(entry);
            String label = color.isEmpty() ? "Base" : title(color);
            int swatch = color.isEmpty() ? theme.accent() : DYE_SWATCHES.getOrDefault(color, theme.accent());
            graphics.fill(x + 24, y + 8, x + 31, y + 15, 0xFF000000);
            graphics.fill(x + 25, y + 9, x + 30, y + 14, swatch);
            graphics.drawString(font, font.plainSubstrByWidth(label, tileWidth - 39), x + 34, y + 9,
                    theme.text(), false);
        }
        FluffDecoGuiText.centered(graphics, font, "Click a colour to receive it • click outside to cancel",
                width / 2, top + chooserHeight - 15, theme.muted());
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (dyeFamily != null) {
            if (button == 0) {
                Entry choice = dyeChoiceAt(mouseX, mouseY);
                if (choice != null) {
                    drop(choice);
                    dyeFamily = null;
                } else if (!dyeChooserContains(mouseX, mouseY)) dyeFamily = null;
            }
            return true;
        }
        if (selector != Selector.NONE) {
            int option = selectorOptionAt(mouseX, mouseY);
            if (button == 0 && option >= 0) {
                selectOption(option);
                return true;
            }
            if (selectorContains(mouseX, mouseY)) return true;
            selector = Selector.NONE;
        }
        if (button == 0 && overScrollbar(mouseX, mouseY)) {
            setScrollbar(mouseY);
            return true;
        }
        if (FluffDecoUiStyle.current().directPackRail()
                && overRailScrollbar(mouseX, mouseY)) {
            if (button == 0) {
                draggingRailScrollbar = true;
                setRailScrollbar(mouseY);
            }
            return true;
        }
        if (FluffDecoUiStyle.current().directPackRail()
                && overRailToggle(mouseX, mouseY)) {
            if (button == 0) selectRailMode(mouseX);
            return true;
        }
        if (FluffDecoUiStyle.current().directPackRail()
                && overCategoryRail(mouseX, mouseY)) {
            int option = railOptionAt(mouseY);
            if (button == 0 && option >= 0) selectRailOption(option);
            return true;
        }
        if (super.mouseClicked(mouseX, mouseY, button)) return true;
        Family family = familyAt(mouseX, mouseY);
        if (button == 0 && family != null) {
            if (wallpaperMode) selectWallpaper(family.representative());
            else if (family.members().size() > 1) dyeFamily = family;
            else drop(family.representative());
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (dyeFamily != null) return true;
        // Negative scrollY moves down one step, and a zero one (horizontal only) does not move.
        int step = -(int) Math.signum(scrollY);
        if (selector != Selector.NONE && selectorContains(mouseX, mouseY)) {
            int maximum = Math.max(0, selectorValues().size() - selectorRows());
            selectorScroll = Math.max(0, Math.min(maximum, selectorScroll + step));
            return true;
        }
        if (FluffDecoUiStyle.current().directPackRail()
                && overCategoryRail(mouseX, mouseY)) {
            int maximum = Math.max(0, railValues().size() - railRows());
            railScroll = Math.max(0, Math.min(maximum, railScroll + step));
            return true;
        }
        if (FluffDecoSettings.infiniteScroll()) {
            int maximum = Math.max(0, (families.size() + columns - 1) / columns - rows);
            scrollRow = Math.max(0, Math.min(maximum, scrollRow + step));
        } else changePage(step);
        return true;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button == 0 && draggingRailScrollbar) {
            setRailScrollbar(mouseY);
            return true;
        }
        if (button == 0 && dyeFamily == null && overScrollbar(mouseX, mouseY)) {
            setScrollbar(mouseY);
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (button == 0 && draggingRailScrollbar) {
            draggingRailScrollbar = false;
            return true;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && dyeFamily != null) {
            dyeFamily = null;
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void removed() {
        menuBlur.release();
        super.removed();
    }

    private FluffDecoButton addButton(int x, int y, int width, int height, String text, Runnable action) {
        return addRenderableWidget(new FluffDecoButton(x, y, width, height, Component.literal(text), action));
    }

    private FluffDecoButton addButton(FluffDecoUiStyle.Box box, String text, Runnable action) {
        return addButton(box.x(), box.y(), box.width(), box.height(), text, action);
    }

    private void styleSearch() {
        FluffDecoTheme theme = FluffDecoTheme.current();
        search.setTextColor(theme.text());
        search.setTextColorUneditable(theme.muted());
    }

    private void toggleMode() {
        FluffDecoSettings.toggleLightTheme();
        modeButton.setMessage(Component.literal(FluffDecoSettings.lightTheme() ? "Dark Mode" : "Light Mode"));
        styleSearch();
    }

    private void cycleSort() {
        FluffDecoSettings.cycleBrowserSort(1);
        scrollRow = 0;
        rebuildEntries();
        updateButtons();
    }

    private void openSettings() { minecraft.setScreen(new FluffDecoConfigScreen(this)); }

    private void toggleSelector(Selector requested) {
        selector = selector == requested ? Selector.NONE : requested;
        int selected = requested == Selector.CREATOR ? creatorIndex : packIndex;
        selectorScroll = Math.max(0, selected - selectorRows() / 2);
        int maximum = Math.max(0, selectorValues().size() - selectorRows());
        selectorScroll = Math.min(selectorScroll, maximum);
    }

    private void selectOption(int index) {
        if (selector == Selector.CREATOR) {
            creatorIndex = index;
            packIndex = 0;
            railScroll = 0;
            rebuildPacks();
        } else {
            packIndex = index;
        }
        selector = Selector.NONE;
        scrollRow = 0;
        rebuildEntries();
        updateButtons();
    }

    private void selectPack(int index) {
        if (index < 0 || index >= packs.size()) return;
        packIndex = index;
        selector = Selector.NONE;
        scrollRow = 0;
        rebuildEntries();
        ensureRailSelectionVisible();
        updateButtons();
    }

    private void changePage(int change) {
        int totalRows = Math.max(1, (families.size() + columns - 1) / columns);
        int maximum = Math.max(0, totalRows - rows);
        int pages = Math.max(1, (totalRows + rows - 1) / rows);
        int current = scrollRow >= maximum ? pages - 1 : scrollRow / rows;
        int page = Math.max(0, Math.min(pages - 1, current + change));
        scrollRow = Math.min(maximum, page * rows);
        updatePageButtons();
    }

    private void buildEntryCache() {
        Map<String, String> creatorNames = new LinkedHashMap<>();
        Map<String, String> packNames = new LinkedHashMap<>();
        List<ImportedDefinition> blocks = wallpaperMode
                ? FluffDeco.wallpaperDefinitions()
                : FluffDeco.definitions();
        blocks.forEach(definition -> {
            String rawCreator = definition.creator();
            if (rawCreator == null || rawCreator.isBlank()) return;
            String creator = creatorNames.computeIfAbsent(rawCreator, FluffDeco::creatorName);
            if (creator.isBlank()) return;
            String rawPack = definition.pack();
            String pack = packNames.computeIfAbsent(rawCreator + "\u0000" + safe(rawPack, ""),
                    key -> FluffDeco.packName(rawCreator, rawPack));
            DeferredItem<BlockItem> item = FluffDeco.item(definition.id());
            if (item != null) {
                allEntries.add(entry(creator, pack, definition.displayName(), definition.id(),
                        item.get().getDefaultInstance(), definition.dyed()));
            }
        });
        if (wallpaperMode) return;
        FluffDeco.itemDefinitions().forEach(definition -> {
            String rawCreator = definition.creator();
            if (rawCreator == null || rawCreator.isBlank()) return;
            String creator = creatorNames.computeIfAbsent(rawCreator, FluffDeco::creatorName);
            if (creator.isBlank()) return;
            String rawPack = definition.pack();
            String pack = packNames.computeIfAbsent(rawCreator + "\u0000" + safe(rawPack, ""),
                    key -> FluffDeco.packName(rawCreator, rawPack));
            DeferredItem<Item> item = FluffDeco.contentItem(definition.id());
            if (item != null) {
                allEntries.add(entry(creator, pack, definition.displayName(), definition.id(),
                        item.get().getDefaultInstance(), false));
            }
        });
        DeferredItem<Item> applicator = FluffDeco.contentItem("fluffdeco:wallpaper_applicator");
        if (applicator != null) {
            allEntries.add(entry(FluffDeco.creatorName("FluffDeco"), FluffDeco.packName("FluffDeco", "Wallpaper"), "Wallpaper Applicator",
                    "fluffdeco:wallpaper_applicator", applicator.get().getDefaultInstance(), false));
        }
    }

    private void rebuildPacks() {
        String creator = creators.get(creatorIndex);
        packs.clear();
        packs.add("All Packs");
        TreeSet<String> allPacks = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        allEntries.stream()
                .filter(entry -> creatorIndex == 0 || same(entry.creator(), creator))
                .map(Entry::pack)
                .filter(value -> !value.isBlank())
                .forEach(allPacks::add);
        packs.addAll(allPacks);
        packIndex = Math.min(packIndex, packs.size() - 1);
    }

    private int railRows() {
        return Math.max(1, (layout.footerTop() - 4 - (layout.pack().y() + 18)) / PACK_RAIL_ROW);
    }

    private boolean overCategoryRail(double mouseX, double mouseY) {
        int left = layout.pack().x();
        int top = layout.pack().y() + 18;
        return mouseX >= left && mouseX < left + layout.pack().width()
                && mouseY >= top && mouseY < layout.footerTop() - 4;
    }

    private int railOptionAt(double mouseY) {
        int row = (int) (mouseY - layout.pack().y() - 18) / PACK_RAIL_ROW;
        int index = railScroll + row;
        return row >= 0 && row < railRows() && index < railValues().size() ? index : -1;
    }

    private boolean overRailToggle(double mouseX, double mouseY) {
        FluffDecoUiStyle.Box box = layout.creator();
        return mouseX >= box.x() && mouseX < box.x() + box.width()
                && mouseY >= box.y() && mouseY < box.y() + box.height();
    }

    private void selectRailMode(double mouseX) {
        FluffDecoUiStyle.Box box = layout.creator();
        int gap = 4;
        int firstWidth = (box.width() - gap) / 2;
        railMode = mouseX < box.x() + firstWidth + gap / 2.0
                ? RailMode.CREATORS
                : RailMode.PACKS;
        railScroll = 0;
        ensureRailSelectionVisible();
    }

    private List<String> railValues() {
        return railMode == RailMode.CREATORS ? creators : packs;
    }

    private int railSelectedIndex() {
        return railMode == RailMode.CREATORS ? creatorIndex : packIndex;
    }

    private ItemStack railIcon(int index) {
        if (index == 0) return ItemStack.EMPTY;
        return railMode == RailMode.CREATORS
                ? creatorIcons.getOrDefault(creators.get(index), ItemStack.EMPTY)
                : packIcon(packs.get(index));
    }

    private void selectRailOption(int index) {
        if (railMode == RailMode.CREATORS) selectCreator(index);
        else selectPack(index);
    }

    private void selectCreator(int index) {
        if (index < 0 || index >= creators.size()) return;
        creatorIndex = index;
        packIndex = 0;
        selector = Selector.NONE;
        scrollRow = 0;
        rebuildPacks();
        rebuildEntries();
        ensureRailSelectionVisible();
        updateButtons();
    }

    private void ensureRailSelectionVisible() {
        if (layout == null || !FluffDecoUiStyle.current().directPackRail()) return;
        int visible = railRows();
        int selected = railSelectedIndex();
        if (selected < railScroll) {
            railScroll = selected;
        } else if (selected >= railScroll + visible) {
            railScroll = selected - visible + 1;
        }
        railScroll = Math.max(0, Math.min(Math.max(0, railValues().size() - visible), railScroll));
    }

    private boolean overRailScrollbar(double mouseX, double mouseY) {
        if (railValues().size() <= railRows()) return false;
        int right = layout.pack().x() + layout.pack().width();
        int top = layout.pack().y() + 18;
        int height = railRows() * PACK_RAIL_ROW - 2;
        return mouseX >= right - 8 && mouseX < right
                && mouseY >= top && mouseY < top + height;
    }

    private void setRailScrollbar(double mouseY) {
        int visible = railRows();
        int total = railValues().size();
        int maximum = Math.max(0, total - visible);
        if (maximum == 0) {
            railScroll = 0;
            return;
        }
        int trackTop = layout.pack().y() + 18;
        int trackHeight = visible * PACK_RAIL_ROW - 2;
        int thumbHeight = Math.max(10, trackHeight * visible / total);
        int travel = Math.max(1, trackHeight - thumbHeight);
        double fraction = (mouseY - trackTop - thumbHeight / 2.0) / travel;
        railScroll = (int) Math.round(maximum * Math.max(0.0, Math.min(1.0, fraction)));
    }

    private void rebuildEntries() {
        String creator = creators.get(creatorIndex);
        String pack = packs.get(packIndex);
        String query = search == null ? searchValue.trim().toLowerCase(Locale.ROOT)
                : search.getValue().trim().toLowerCase(Locale.ROOT);
        entries.clear();
        allEntries.stream()
                .filter(entry -> creatorIndex == 0 || same(entry.creator(), creator))
                .filter(entry -> packIndex == 0 || same(entry.pack(), pack))
                .forEach(entries::add);
        rebuildFamilies(query);
    }

    private void rebuildFamilies(String query) {
        Map<String, List<Entry>> grouped = new LinkedHashMap<>();
        entries.forEach(entry -> grouped.computeIfAbsent(familyKey(entry), key -> new ArrayList<>()).add(entry));
        this.families.clear();
        grouped.values().forEach(members -> {
            members.sort(Comparator.comparingInt(FluffDecoScreen::colorOrder).thenComparing(Entry::id));
            String key = familyKey(members.getFirst());
            Entry representative = members.stream().filter(entry -> entry.id().equals(key)).findFirst()
                    .or(() -> members.stream().filter(entry -> !entry.dyed()).findFirst())
                    .or(() -> members.stream().filter(entry -> colorName(entry).equals("white")).findFirst())
                    .orElse(members.getFirst());
            String searchable = members.stream().map(Entry::searchText).reduce("", (left, right) -> left + " " + right);
            if (query.isEmpty() || searchable.contains(query)) {
                this.families.add(new Family(representative, List.copyOf(members), searchable));
            }
        });
        Comparator<Family> creator = Comparator.comparing((Family family) -> family.representative().creator(), String.CASE_INSENSITIVE_ORDER)
                .thenComparing(family -> family.representative().pack(), String.CASE_INSENSITIVE_ORDER)
                .thenComparing(family -> plainFamilyName(family.representative().displayName()), String.CASE_INSENSITIVE_ORDER)
                .thenComparing(family -> family.representative().id());
        Comparator<Family> nameAscending = Comparator.comparing((Family family) -> plainFamilyName(family.representative().displayName()), String.CASE_INSENSITIVE_ORDER)
                .thenComparing(family -> family.representative().creator(), String.CASE_INSENSITIVE_ORDER)
                .thenComparing(family -> family.representative().pack(), String.CASE_INSENSITIVE_ORDER)
                .thenComparing(family -> family.representative().id());
        Comparator<Family> nameDescending = Comparator.comparing((Family family) -> plainFamilyName(family.representative().displayName()), String.CASE_INSENSITIVE_ORDER.reversed())
                .thenComparing(family -> family.representative().creator(), String.CASE_INSENSITIVE_ORDER)
                .thenComparing(family -> family.representative().pack(), String.CASE_INSENSITIVE_ORDER)
                .thenComparing(family -> family.representative().id());
        Comparator<Family> pack = Comparator.comparing((Family family) -> family.representative().pack(), String.CASE_INSENSITIVE_ORDER)
                .thenComparing(family -> family.representative().creator(), String.CASE_INSENSITIVE_ORDER)
                .thenComparing(family -> plainFamilyName(family.representative().displayName()), String.CASE_INSENSITIVE_ORDER)
                .thenComparing(family -> family.representative().id());
        Comparator<Family> registryId = Comparator.comparing(family -> family.representative().id(), String.CASE_INSENSITIVE_ORDER);
        this.families.sort(switch (FluffDecoSettings.browserSort()) {
            case CREATOR -> creator;
            case NAME_ASC -> nameAscending;
            case NAME_DESC -> nameDescending;
            case PACK -> pack;
            case REGISTRY_ID -> registryId;
        });
        int maximum = Math.max(0, (families.size() + Math.max(1, columns) - 1) / Math.max(1, columns) - Math.max(1, rows));
        scrollRow = Math.min(scrollRow, maximum);
    }

    private void updateButtons() {
        if (creatorButton == null) return;
        creatorButton.setMessage(Component.literal(creators.get(creatorIndex) + "  ▾"));
        packButton.setMessage(Component.literal(packs.get(packIndex) + "  ▾"));
        modeButton.setMessage(Component.literal(FluffDecoSettings.lightTheme() ? "Dark Mode" : "Light Mode"));
        String sort = FluffDecoSettings.browserSort().label();
        sortButton.setMessage(Component.literal(sortButton.getWidth() >= 96
                ? "Sort: " + sort
                : "↕ " + sort));
    }

    private void updatePageButtons() {
        if (previousPageButton == null) return;
        int totalRows = Math.max(1, (families.size() + columns - 1) / columns);
        int maximum = Math.max(0, totalRows - rows);
        boolean paged = !FluffDecoSettings.infiniteScroll();
        previousPageButton.visible = paged;
        nextPageButton.visible = paged;
        previousPageButton.active = scrollRow > 0;
        nextPageButton.active = scrollRow < maximum;
    }

    private void renderScrollbar(GuiGraphics graphics, FluffDecoTheme theme) {
        int x = scrollbarX();
        int height = rows * cell;
        graphics.fill(x, gridTop, x + 6, gridTop + height, theme.surfaceAlt());
        int totalRows = Math.max(1, (families.size() + columns - 1) / columns);
        int thumbHeight = Math.max(12, (height - 2) * Math.min(rows, totalRows) / totalRows);
        int maximum = Math.max(0, totalRows - rows);
        int travel = height - 2 - thumbHeight;
        int thumbY = gridTop + 1 + (maximum == 0 ? 0 : travel * scrollRow / maximum);
        graphics.fill(x + 1, thumbY, x + 5, thumbY + thumbHeight, theme.accent());
    }

    private boolean overScrollbar(double mouseX, double mouseY) {
        return FluffDecoSettings.infiniteScroll()
                && mouseX >= scrollbarX() && mouseX < scrollbarX() + 6
                && mouseY >= gridTop && mouseY < gridTop + rows * cell;
    }

    private void setScrollbar(double mouseY) {
        int totalRows = Math.max(1, (families.size() + columns - 1) / columns);
        int maximum = Math.max(0, totalRows - rows);
        double fraction = Math.max(0.0, Math.min(1.0, (mouseY - gridTop) / (rows * cell)));
        scrollRow = (int) Math.round(maximum * fraction);
        updatePageButtons();
    }

    private int scrollbarX() {
        return gridLeft + columns * cell
                + (FluffDecoUiStyle.current().staggeredGrid() ? cell / 2 : 0) + 2;
    }

    private String browserPosition() {
        int totalRows = Math.max(1, (families.size() + columns - 1) / columns);
        if (FluffDecoSettings.infiniteScroll()) {
            return "Row " + Math.min(totalRows, scrollRow + 1) + " / " + totalRows;
        }
        int pages = Math.max(1, (totalRows + rows - 1) / rows);
        int page = scrollRow >= Math.max(0, totalRows - rows) ? pages : scrollRow / rows + 1;
        return "Page " + page + " / " + pages;
    }

    private void renderFilterIcons(GuiGraphics graphics) {
        if (creatorButton.visible && creatorIndex > 0) {
            ItemStack icon = creatorIcons.getOrDefault(creators.get(creatorIndex), ItemStack.EMPTY);
            if (!icon.isEmpty()) graphics.renderItem(icon, creatorButton.getX() + 3, creatorButton.getY() + 2);
        }
        if (packButton.visible && packIndex > 0) {
            ItemStack icon = packIcon(packs.get(packIndex));
            if (!icon.isEmpty()) graphics.renderItem(icon, packButton.getX() + 3, packButton.getY() + 2);
        }
    }

    private void renderSelector(GuiGraphics graphics, int mouseX, int mouseY, FluffDecoTheme theme) {
        FluffDecoButton button = selectorButton();
        List<String> values = selectorValues();
        int visible = Math.min(selectorRows(), values.size());
        int width = selectorWidth(button);
        int x = selectorX(button, width);
        int height = visible * SELECTOR_ROW + 2;
        int y = selectorY(button, height);
        FluffDecoUiStyle.current().surface(graphics, x, y, x + width, y + height, theme, false, false);
        for (int row = 0; row < visible; row++) {
            int index = selectorScroll + row;
            int rowY = y + 1 + row * SELECTOR_ROW;
            boolean hovered = mouseX >= x + 1 && mouseX < x + width - 1 && mouseY >= rowY && mouseY < rowY + SELECTOR_ROW;
            boolean selected = index == (selector == Selector.CREATOR ? creatorIndex : packIndex);
            if (hovered || selected) {
                graphics.fill(x + 1, rowY, x + width - 1, rowY + SELECTOR_ROW, hovered ? theme.hover() : theme.selected());
            }
            ItemStack icon = selectorIcon(index);
            int textX = x + 6;
            if (!icon.isEmpty()) {
                graphics.renderItem(icon, x + 2, rowY + 2);
                textX = x + 22;
            }
            String label = font.plainSubstrByWidth(values.get(index), x + width - 7 - textX);
            int color = selector == Selector.CREATOR && index > 0
                    ? creatorColor(values.get(index), theme)
                    : theme.text();
            graphics.drawString(font, label, textX, rowY + 6, color, false);
        }
    }

    private ItemStack selectorIcon(int index) {
        if (index == 0) return ItemStack.EMPTY;
        if (selector == Selector.CREATOR) return creatorIcons.getOrDefault(creators.get(index), ItemStack.EMPTY);
        return packIcon(packs.get(index));
    }

    private int selectorOptionAt(double mouseX, double mouseY) {
        if (!selectorContains(mouseX, mouseY)) return -1;
        FluffDecoButton button = selectorButton();
        int height = Math.min(selectorRows(), selectorValues().size()) * SELECTOR_ROW + 2;
        int row = (int) (mouseY - selectorY(button, height) - 1) / SELECTOR_ROW;
        int index = selectorScroll + row;
        return row >= 0 && row < selectorRows() && index < selectorValues().size() ? index : -1;
    }

    private boolean selectorContains(double mouseX, double mouseY) {
        FluffDecoButton button = selectorButton();
        int width = selectorWidth(button);
        int x = selectorX(button, width);
        int height = Math.min(selectorRows(), selectorValues().size()) * SELECTOR_ROW + 2;
        int y = selectorY(button, height);
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    private int selectorWidth(FluffDecoButton button) {
        return FluffDecoUiStyle.current().directPackRail()
                ? button.getWidth()
                : Math.max(button.getWidth(), 210);
    }

    private int selectorX(FluffDecoButton button, int width) {
        return Math.max(4, Math.min(this.width - width - 4, button.getX()));
    }

    private int creatorColor(String creator, FluffDecoTheme theme) {
        int color = creatorColors.getOrDefault(creator, theme.text());
        int red = (color >> 16) & 255;
        int green = (color >> 8) & 255;
        int blue = color & 255;
        int brightness = (red * 299 + green * 587 + blue * 114) / 1000;
        if (FluffDecoSettings.lightTheme() ? brightness > 220 : brightness < 72) return theme.text();
        return color;
    }

    private int selectorY(FluffDecoButton button, int height) {
        int below = button.getY() + button.getHeight() + 2;
        return below + height <= this.height - 4 ? below : button.getY() - height - 2;
    }

    private int selectorRows() {
        return Math.max(3, Math.min(12, (height - 110) / SELECTOR_ROW));
    }

    private List<String> selectorValues() { return selector == Selector.CREATOR ? creators : packs; }

    private FluffDecoButton selectorButton() {
        return selector == Selector.CREATOR ? creatorButton : packButton;
    }

    private Family familyAt(double mouseX, double mouseY) {
        int row = ((int) mouseY - gridTop) / cell;
        if (mouseY < gridTop || row < 0 || row >= rows) return null;
        FluffDecoUiStyle style = FluffDecoUiStyle.current();
        int offset = style.rowOffset(scrollRow + row, cell);
        int column = ((int) mouseX - gridLeft - offset) / cell;
        if (mouseX < gridLeft + offset || column < 0 || column >= columns) return null;
        int localX = (int) mouseX - gridLeft - offset - column * cell;
        int localY = (int) mouseY - gridTop - row * cell;
        if (!style.cardContains(localX, localY, cell)) return null;
        int index = scrollRow * columns + row * columns + column;
        return index >= 0 && index < families.size() ? families.get(index) : null;
    }

    private Entry dyeChoiceAt(double mouseX, double mouseY) {
        int chooserWidth = Math.min(370, width - 20);
        int chooserRows = (dyeFamily.members().size() + 3) / 4;
        int chooserHeight = 70 + chooserRows * 29;
        int left = (width - chooserWidth) / 2;
        int top = (height - chooserHeight) / 2;
        int tileWidth = (chooserWidth - 18) / 4;
        int column = ((int) mouseX - left - 5) / tileWidth;
        int row = ((int) mouseY - top - 37) / 29;
        if (mouseX < left + 5 || mouseY < top + 37 || column < 0 || column >= 4
                || row < 0 || row >= chooserRows) return null;
        int index = row * 4 + column;
        return index < dyeFamily.members().size() ? dyeFamily.members().get(index) : null;
    }

    private boolean dyeChooserContains(double mouseX, double mouseY) {
        int chooserWidth = Math.min(370, width - 20);
        int chooserRows = (dyeFamily.members().size() + 3) / 4;
        int chooserHeight = 70 + chooserRows * 29;
        int left = (width - chooserWidth) / 2;
        int top = (height - chooserHeight) / 2;
        return mouseX >= left && mouseX < left + chooserWidth
                && mouseY >= top && mouseY < top + chooserHeight;
    }

    private void selectWallpaper(Entry entry) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) return;
        InteractionHand hand = InteractionHand.MAIN_HAND;
        ItemStack stack = minecraft.player.getItemInHand(hand);
        if (!(stack.getItem() instanceof WallpaperApplicatorItem)) {
            hand = InteractionHand.OFF_HAND;
            stack = minecraft.player.getItemInHand(hand);
        }
        if (stack.getItem() instanceof WallpaperApplicatorItem) {
            ItemStack updated = stack.copy();
            WallpaperApplicatorItem.selectWallpaper(updated, entry.id());
            minecraft.player.setItemInHand(hand, updated);
            FluffDecoNetwork.sendWallpaperSelection(entry.id(), hand);
            minecraft.setScreen(null);
        }
    }

    private String currentWallpaper() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) return "";
        ItemStack stack = minecraft.player.getMainHandItem();
        if (!(stack.getItem() instanceof WallpaperApplicatorItem)) stack = minecraft.player.getOffhandItem();
        return stack.getItem() instanceof WallpaperApplicatorItem
                ? WallpaperApplicatorItem.selectedWallpaper(stack) : "";
    }

    private void drop(Entry entry) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) return;
        if (!minecraft.player.getAbilities().instabuild) {
            minecraft.player.displayClientMessage(Component.literal(
                    "Creative mode is required to get FluffDeco content."), false);
            return;
        }
        FluffDecoNetwork.sendDrop(entry.id(), FluffDecoSettings.giveAmount(), FluffDecoSettings.giveToInventory());
    }

    private static String familyKey(Entry entry) {
        if (!entry.dyed()) return entry.id();
        String color = colorName(entry);
        return color.isEmpty() ? entry.id() : entry.id().substring(0, entry.id().length() - color.length() - 1);
    }

    private static int colorOrder(Entry entry) {
        String color = colorName(entry);
        if (color.isEmpty()) return -1;
        int index = DYE_COLORS.indexOf(color);
        return index < 0 ? DYE_COLORS.size() : index;
    }

    private static String colorName(Entry entry) {
        String lower = entry.id().toLowerCase(Locale.ROOT);
        for (String color : DYE_COLORS) if (lower.endsWith("_" + color)) return color;
        return "";
    }

    private static String plainFamilyName(String value) {
        String result = safe(value, "Content").replaceAll("§.", "").trim();
        for (String color : DYE_COLORS) {
            result = result.replaceFirst("(?i)[ _-]+" + color.replace("_", "[ _-]") + "$", "");
        }
        return result;
    }

    private static String title(String value) {
        String[] words = value.replace('_', ' ').trim().split("\\s+");
        StringBuilder result = new StringBuilder();
        for (String word : words) {
            if (word.isEmpty()) continue;
            if (!result.isEmpty()) result.append(' ');
            result.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return result.toString();
    }

    private static Entry entry(String creator, String pack, String displayName, String id, ItemStack stack, boolean dyed) {
        String searchable = (safe(displayName, "Content") + " " + id + " " + creator + " " + pack)
                .replaceAll("§.", "").toLowerCase(Locale.ROOT);
        return new Entry(creator, pack, safe(displayName, "Content"), id, stack, dyed, searchable);
    }

    private static String filterKey(String creator, String pack) {
        return creator.toLowerCase(Locale.ROOT) + "\u0000"
                + pack.toLowerCase(Locale.ROOT);
    }

    private ItemStack packIcon(String pack) {
        String creator = creatorIndex == 0 ? "*" : creators.get(creatorIndex);
        return packIcons.getOrDefault(filterKey(creator, pack), ItemStack.EMPTY);
    }

    private String fitText(String value, int width) {
        if (font.width(value) <= width) return value;
        String suffix = "...";
        int contentWidth = Math.max(0, width - font.width(suffix));
        return font.plainSubstrByWidth(value, contentWidth) + suffix;
    }

    private static boolean same(String left, String right) {
        return safe(left, "Other").equalsIgnoreCase(safe(right, "Other"));
    }

    private static String safe(String value, String fallback) {
        return value == null || value.isBlank() ? fallback : value;
    }

    private record Entry(String creator, String pack, String displayName, String id,
                         ItemStack stack, boolean dyed, String searchText) {}

    private record Family(Entry representative, List<Entry> members, String searchText) {}
}
