/*
 * Defines the selectable interface styles and turns a style's numeric variant into screen geometry
 * and drawing for three screens: a grid browser, a three-tab settings screen and a list-and-detail
 * creator screen. A fixed list of styles is looked up by id, and current() resolves the id held by
 * FluffDecoSettings each time it is called. Every instance method branches on variant. The sizing
 * helpers and the three layout builders return pixel positions as Box and layout records, while
 * panel, control, surface and the chrome and preview methods paint rectangles through
 * GuiGraphics.fill in FluffDecoTheme colours. browserChrome and creatorChrome place their
 * decorations from the edges stored in a layout record, so they line up with the controls when
 * given the layout built by the same style.
 */
package com.pelribex.fluffdeco;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;

/**
 * id is the key that style() matches, and name and description are carried as plain text. variant
 * alone decides which branch every sizing, layout and drawing method below takes.
 */
record FluffDecoUiStyle(String id, String name, String description, int variant) {

    /**
     * Order matters because style() falls back to the first entry, so skyfoundry (variant 0) is
     * the default. The five entries use variants 0, 4, 6, 7 and 10. The methods below also hold
     * branches for 1, 2, 3, 5, 8 and 9, and any variant without a branch gets each method's final,
     * generic shape.
     */
    private static final List<FluffDecoUiStyle> STYLES = List.of(
            new FluffDecoUiStyle("skyfoundry", "Skyfoundry", "Brass workshop gantry with top navigation", 0),
            new FluffDecoUiStyle(
                    "velvet_showcase", "Velvet Showcase", "Framed gallery with a lower display plinth", 4),
            new FluffDecoUiStyle("prism_gallery", "Prism Gallery", "Floating glass command island and gallery", 6),
            new FluffDecoUiStyle(
                    "verdigris_drafting", "Verdigris Drafting", "Open drafting board with measured corners", 7),
            new FluffDecoUiStyle(
                    "blockbound_catalog", "Blockbound Catalog", "Pixel creator and pack shelf with direct categories",
                    10));

    /**
     * Returns the shared list built by List.of, which is unmodifiable, so callers cannot add,
     * remove or reorder styles through it.
     */
    static List<FluffDecoUiStyle> styles() {
        return STYLES;
    }

    /**
     * Nothing is cached, so a changed setting takes effect on the next call. A stored id that is
     * unknown or null resolves to the first style through style().
     */
    static FluffDecoUiStyle current() {
        return style(FluffDecoSettings.uiStyle());
    }

    /**
     * Works in two steps: the switch folds alias ids onto a listed id, then a linear scan of
     * STYLES finds that id. Example: "copper_blueprint" resolves to "verdigris_drafting" and
     * returns the variant 7 style. "unknown" passes through the default arm unchanged, matches
     * nothing and returns skyfoundry.
     */
    static FluffDecoUiStyle style(String id) {
        // Alias ids map onto one of the available styles; unknown ids fall back to the first style.
        String resolved = switch (id == null ? "" : id) {
            // Each group maps its own canonical id as well as its aliases. Java rejects a repeated
            // case label within one switch, so a given alias string can belong to only one group.
            case "skyfoundry",
                    "minecraft",
                    "hearthbound",
                    "aeronautics",
                    "gearloom_console",
                    "redstone_console" -> "skyfoundry";
            case "velvet_showcase", "vanilla_inventory", "antique_ledger", "moonlit_archive", "runevault",
                    "stone_tablet" -> "velvet_showcase";
            case "prism_gallery", "fluff", "starweave", "modern_glass", "hexagon", "enchanted_book" -> "prism_gallery";
            case "verdigris_drafting", "paper_atelier", "minimal", "copper_blueprint" -> "verdigris_drafting";
            case "blockbound_catalog", "pixel_catalog" -> "blockbound_catalog";
            // Ids outside every group pass through as they are. A null id was switched on as ""
            // because switching on a null String throws NullPointerException. This arm still
            // returns the original null, which equals() on a non-null style id rejects, so null
            // also ends in the fallback.
            default -> id;
        };
        // findFirst takes the first match in list order, and the ids in STYLES are distinct. When
        // nothing matches, orElse returns STYLES.getFirst(), so the method never returns null.
        return STYLES.stream()
                .filter(style -> style.id.equals(resolved))
                .findFirst()
                .orElse(STYLES.getFirst());
    }

    /**
     * Header band height in pixels, read as a nested ternary from the top: the first matching
     * equality wins, and anything unmatched, including variants 0, 1 and 7, gets 31. For the
     * listed styles this gives 31 for skyfoundry and verdigris_drafting, 33 for velvet_showcase,
     * 34 for prism_gallery and 37 for blockbound_catalog.
     */
    int headerHeight() {
        return variant == 2
                ? 37
                : variant == 3
                        ? 25
                        : variant == 4
                                ? 33
                                : variant == 5
                                        ? 29
                                        : variant == 6
                                                ? 34
                                                : variant == 8 ? 39 : variant == 9 ? 41 : variant == 10 ? 37 : 31;
    }

    /**
     * Vertical offset of the heading inside the header, chosen the same way with 12 as the
     * default. For every variant it stays somewhat under half of headerHeight, for example 14 of
     * 37 for variant 10 and 13 of 33 for variant 4.
     */
    int headingOffset() {
        return variant == 2
                ? 14
                : variant == 3
                        ? 8
                        : variant == 4
                                ? 13
                                : variant == 5
                                        ? 10
                                        : variant == 6
                                                ? 13
                                                : variant == 8 ? 15 : variant == 9 ? 16 : variant == 10 ? 14 : 12;
    }

    /**
     * True for variants 1, 6, 9 and 10. Among the listed styles, that means prism_gallery and
     * blockbound_catalog centre their heading and the other three do not.
     */
    boolean centeredHeading() {
        return variant == 1 || variant == 6 || variant == 9 || variant == 10;
    }

    /**
     * Same kind of flag, true for variants 1, 6, 8 and 10. Among the listed styles, that again
     * means prism_gallery and blockbound_catalog.
     */
    boolean shortSearchHint() {
        return variant == 1 || variant == 6 || variant == 8 || variant == 10;
    }

    /**
     * Constant false for every variant. rowOffset is the only method here that consults it.
     */
    boolean staggeredGrid() {
        return false;
    }

    /**
     * Only variant 10, the blockbound_catalog style, reports true.
     */
    boolean directPackRail() {
        return variant == 10;
    }

    /**
     * Shifts odd rows by half a cell when staggeredGrid is true. Example: row 3 with cell 28 would
     * give 14. (row & 1) also detects negative odd rows, where row % 2 would give -1. While
     * staggeredGrid returns false, the result is 0 for every row.
     */
    int rowOffset(int row, int cell) {
        return staggeredGrid() && (row & 1) == 1 ? cell / 2 : 0;
    }

    /**
     * Adjusts the caller's base cell size by variant. Variants 3, 5 and 6 shrink it but never
     * below 22, so base 23 under variant 6 gives 22 rather than 21. Variants 1, 2, 4, 8, 9 and 10
     * grow it by 2 to 5, and variants 0 and 7 leave it unchanged. Example with base 24: 26 for
     * blockbound_catalog and velvet_showcase, 22 for prism_gallery.
     */
    int cellSize(int base) {
        return variant == 1
                ? base + 5
                : variant == 2
                        ? base + 3
                        : variant == 3
                                ? Math.max(22, base - 3)
                                : variant == 4
                                        ? base + 2
                                        : variant == 5
                                                ? Math.max(22, base - 1)
                                                : variant == 6
                                                        ? Math.max(22, base - 2)
                                                        : variant == 8
                                                                ? base + 3
                                                                : variant == 9
                                                                        ? base + 5
                                                                        : variant == 10 ? base + 2 : base;
    }

    /**
     * Card width is the cell minus a per-variant inset, with a default inset of 4 for variants 0
     * and 2. The result is not clamped: a cell no larger than the inset yields a width of zero or
     * less, and cardContains then matches no point.
     */
    int cardWidth(int cell) {
        return variant == 1
                ? cell - 1
                : variant == 3
                        ? cell - 7
                        : variant == 4
                                ? cell - 3
                                : variant == 5
                                        ? cell - 6
                                        : variant == 6
                                                ? cell - 6
                                                : variant == 7
                                                        ? cell - 8
                                                        : variant == 8
                                                                ? cell - 5
                                                                : variant == 9
                                                                        ? cell - 2
                                                                        : variant == 10 ? cell - 2 : cell - 4;
    }

    /**
     * Subtracts a height inset per variant. Variants 0, 1 and 4 fall through to cardWidth(cell),
     * so their cards are square. Example with cell 30: verdigris_drafting (7) is 22 wide by 26
     * tall, velvet_showcase (4) is 27 by 27, and prism_gallery (6) is 24 by 22.
     */
    int cardHeight(int cell) {
        return variant == 2
                ? cell - 8
                : variant == 3
                        ? cell - 5
                        : variant == 5
                                ? cell - 10
                                : variant == 6
                                        ? cell - 8
                                        : variant == 7
                                                ? cell - 4
                                                : variant == 8
                                                        ? cell - 7
                                                        : variant == 9
                                                                ? cell - 2 : variant == 10 ? cell - 2 : cardWidth(cell);
    }

    /**
     * Hit test in card-local coordinates: x and y must already be measured from the card's
     * top-left corner, and the far edges are excluded. Example: cell 26 under variant 10 gives a
     * 24 by 24 card, so (23, 23) is inside and (24, 0) is not.
     */
    boolean cardContains(int x, int y, int cell) {
        int width = cardWidth(cell);
        int height = cardHeight(cell);
        return x >= 0 && y >= 0 && x < width && y < height;
    }

    /**
     * Builds the browser geometry from the panel's left and top, its width, and bottom, which is
     * an edge coordinate rather than a height. Each branch fills BrowserLayout in the record's
     * fixed order, whatever the on-screen order of the boxes. Variants without a branch, such as
     * 0, use the final block.
     */
    BrowserLayout browserLayout(int left, int top, int width, int bottom) {
        // right is the panel's right edge, and right-anchored boxes are measured back from it.
        int right = left + width;
        // Variant 1 uses a left rail up to 132 px wide. It holds search, creator and pack near the
        // top and mode, settings, previous and next near the bottom, with the grid to its right.
        // Example width 360: rail 120, search 100 wide, mode and settings 47 each with a 6 px gap,
        // grid at left + 128 and 220 wide.
        if (variant == 1) {
            int rail = Math.min(132, width / 3);
            return new BrowserLayout(
                    new Box(left + 10, top + 41, rail - 20, 20),
                    new Box(left + 10, bottom - 76, (rail - 26) / 2, 20),
                    new Box(left + 16 + (rail - 26) / 2, bottom - 76, (rail - 26) / 2, 20),
                    new Box(left + 10, top + 69, rail - 20, 24),
                    new Box(left + 10, top + 99, rail - 20, 24),
                    new Box(left + 10, bottom - 48, 34, 18),
                    new Box(left + rail - 44, bottom - 48, 34, 18),
                    left + rail + 8,
                    top + 41,
                    width - rail - 20,
                    bottom - 31);
        }
        // Variant 2 mirrors that with a rail of up to 118 px on the right. content is what remains
        // after the rail and 24 px of margins, and search spans it above the grid. Example width
        // 400: rail 118, content 258, so search and grid are both 258 wide from left + 10, and the
        // rail controls start at right - 108.
        if (variant == 2) {
            int rail = Math.min(118, width / 3);
            int content = width - rail - 24;
            return new BrowserLayout(
                    new Box(left + 10, top + 45, content, 20),
                    new Box(right - rail + 10, top + 45, rail - 20, 20),
                    new Box(right - rail + 10, top + 71, rail - 20, 20),
                    new Box(right - rail + 10, top + 101, rail - 20, 24),
                    new Box(right - rail + 10, top + 131, rail - 20, 24),
                    new Box(right - rail + 10, bottom - 48, 34, 18),
                    new Box(right - 44, bottom - 48, 34, 18),
                    left + 10,
                    top + 73,
                    content,
                    bottom - 31);
        }
        // Variant 3 puts all five controls in one row at top + 31 with 6 px gaps. Left to right
        // they are search, creator, pack, mode and settings. Search takes whatever width is left
        // after two filters and two buttons, so it shrinks first on a narrower panel.
        if (variant == 3) {
            int usable = width - 20;
            int gap = 6;
            // Buttons take a seventh of the usable width clamped to 56..72, and filters take 18
            // percent but at least 68. Example width 500: usable 480, buttons 68, filters 86,
            // search 480 - 172 - 136 - 24 = 148. Settings then ends at left + 490, exactly 10 px
            // inside the right edge.
            int buttonWidth = Math.max(56, Math.min(72, usable / 7));
            int filterWidth = Math.max(68, usable * 18 / 100);
            int searchWidth = usable - filterWidth * 2 - buttonWidth * 2 - gap * 4;
            // Each x is the previous x plus that box's width plus gap, so changing any width
            // shifts every box to its right.
            int x = left + 10;
            int creatorX = x + searchWidth + gap;
            int packX = creatorX + filterWidth + gap;
            int modeX = packX + filterWidth + gap;
            int settingsX = modeX + buttonWidth + gap;
            return new BrowserLayout(
                    new Box(x, top + 31, searchWidth, 20),
                    new Box(modeX, top + 31, buttonWidth, 20),
                    new Box(settingsX, top + 31, buttonWidth, 20),
                    new Box(creatorX, top + 31, filterWidth, 20),
                    new Box(packX, top + 31, filterWidth, 20),
                    new Box(right - 154, bottom - 27, 34, 18),
                    new Box(right - 44, bottom - 27, 34, 18),
                    left + 10,
                    top + 59,
                    width - 22,
                    bottom - 31);
        }
        // Variant 4 moves the controls under the grid: the search row sits at bottom - 83 and the
        // filter row at bottom - 57. footerTop at bottom - 91 sits above both, and browserChrome
        // frames that lower strip from it. Search runs from left + 10 to right - 180, then come
        // mode (76 wide) and settings (78 wide), with gaps of 10 and 6 px, ending 10 px inside the
        // right edge.
        if (variant == 4) {
            // Two equal filters with 10 px outer margins and a 6 px gap between them. Example:
            // width 500 gives (500 - 26) / 2 = 237 each, and 10 + 237 + 6 + 237 + 10 = 500.
            int filterWidth = (width - 26) / 2;
            return new BrowserLayout(
                    new Box(left + 10, bottom - 83, width - 190, 20),
                    new Box(right - 170, bottom - 83, 76, 20),
                    new Box(right - 88, bottom - 83, 78, 20),
                    new Box(left + 10, bottom - 57, filterWidth, 20),
                    new Box(left + 16 + filterWidth, bottom - 57, filterWidth, 20),
                    new Box(right - 154, bottom - 27, 34, 18),
                    new Box(right - 44, bottom - 27, 34, 18),
                    left + 10,
                    top + 43,
                    width - 22,
                    bottom - 91);
        }
        // Variant 5 keeps the search row at the top but places the filters near the bottom at
        // bottom - 55. footerTop moves up to bottom - 61, and the grid starts at top + 63.
        if (variant == 5) {
            int filterWidth = (width - 26) / 2;
            return new BrowserLayout(
                    new Box(left + 10, top + 35, width - 190, 20),
                    new Box(right - 170, top + 35, 76, 20),
                    new Box(right - 88, top + 35, 78, 20),
                    new Box(left + 10, bottom - 55, filterWidth, 20),
                    new Box(left + 16 + filterWidth, bottom - 55, filterWidth, 20),
                    new Box(right - 154, bottom - 27, 34, 18),
                    new Box(right - 44, bottom - 27, 34, 18),
                    left + 10,
                    top + 63,
                    width - 22,
                    bottom - 61);
        }
        // Variant 6 flanks a centred search with mode on the left and settings on the right, each
        // edge - 16 = 66 wide with a 6 px gap to search, all 22 tall. The filters take the next
        // row at top + 70. Example width 500: search from left + 82 to right - 82 is 336 wide, and
        // each filter is (500 - 32) / 2 = 234.
        if (variant == 6) {
            int edge = 82;
            int filter = (width - 32) / 2;
            return new BrowserLayout(
                    new Box(left + edge, top + 41, width - edge * 2, 22),
                    new Box(left + 10, top + 41, edge - 16, 22),
                    new Box(right - edge + 6, top + 41, edge - 16, 22),
                    new Box(left + 10, top + 70, filter, 22),
                    new Box(left + 16 + filter, top + 70, filter, 22),
                    new Box(right - 154, bottom - 27, 34, 18),
                    new Box(right - 44, bottom - 27, 34, 18),
                    left + 10,
                    top + 101,
                    width - 22,
                    bottom - 31);
        }
        // Variant 7 pins the creator filter to the left edge and the pack filter to the right
        // edge, leaving open space between them. Each is a third of the width less margins, capped
        // at 152. Example width 400: (400 - 32) / 3 = 122, so pack starts at right - 132. At width
        // 600 both hit the 152 cap.
        if (variant == 7) {
            int filterWidth = Math.min(152, (width - 32) / 3);
            return new BrowserLayout(
                    new Box(left + 10, top + 37, width - 190, 20),
                    new Box(right - 170, top + 37, 76, 20),
                    new Box(right - 88, top + 37, 78, 20),
                    new Box(left + 10, top + 65, filterWidth, 20),
                    new Box(right - filterWidth - 10, top + 65, filterWidth, 20),
                    new Box(right - 154, bottom - 27, 34, 18),
                    new Box(right - 44, bottom - 27, 34, 18),
                    left + 10,
                    top + 93,
                    width - 22,
                    bottom - 31);
        }
        // Variant 8 has the same left-column arrangement as variant 1 but with a page column up to
        // 158 px, 14 px insets, 22 and 24 px tall controls and larger 42 by 20 paging buttons.
        // Example width 420: page 140, search 112 wide, mode and settings 53 each, grid at left +
        // 154 and 252 wide.
        if (variant == 8) {
            int page = Math.min(158, width / 3);
            return new BrowserLayout(
                    new Box(left + 14, top + 53, page - 28, 22),
                    new Box(left + 14, bottom - 83, (page - 34) / 2, 22),
                    new Box(left + 20 + (page - 34) / 2, bottom - 83, (page - 34) / 2, 22),
                    new Box(left + 14, top + 85, page - 28, 24),
                    new Box(left + 14, top + 117, page - 28, 24),
                    new Box(left + 14, bottom - 51, 42, 20),
                    new Box(left + page - 56, bottom - 51, 42, 20),
                    left + page + 14,
                    top + 51,
                    width - page - 28,
                    bottom - 31);
        }
        // Variant 9 gathers search, mode and settings into one row at bottom - 70, with search
        // between two 84 px buttons, and puts the filters below at bottom - 42. footerTop at
        // bottom - 80 sits above that row. Example width 500: search starts at left + 104, is 292
        // wide and ends 8 px before settings at right - 96; each filter is 235 wide.
        if (variant == 9) {
            int filter = (width - 30) / 2;
            return new BrowserLayout(
                    new Box(left + 104, bottom - 70, width - 208, 22),
                    new Box(left + 12, bottom - 70, 84, 22),
                    new Box(right - 96, bottom - 70, 84, 22),
                    new Box(left + 12, bottom - 42, filter, 22),
                    new Box(left + 18 + filter, bottom - 42, filter, 22),
                    new Box(right - 164, bottom - 23, 40, 18),
                    new Box(right - 52, bottom - 23, 40, 18),
                    left + 12,
                    top + 51,
                    width - 26,
                    bottom - 80);
        }
        if (variant == 10) {
            // Left rail capped at 146 and holding the creator and pack controls. Search, mode and
            // settings share the row above the grid. Width 420 gives rail 140, gridLeft at left +
            // 148, gridWidth 260 and search width 90.
            int rail = Math.min(146, width / 3);
            int gridLeft = left + rail + 8;
            int gridWidth = width - rail - 20;
            // Search starts at gridLeft and ends at right - 182, 12 px before mode. The creator
            // box at top + 45 is 24 tall, and pack sits below it at top + 77, the same y as
            // gridTop.
            return new BrowserLayout(
                    new Box(gridLeft, top + 45, gridWidth - 170, 22),
                    new Box(right - 170, top + 45, 76, 22),
                    new Box(right - 88, top + 45, 78, 22),
                    new Box(left + 10, top + 45, rail - 20, 24),
                    new Box(left + 10, top + 77, rail - 20, 20),
                    new Box(right - 154, bottom - 27, 34, 18),
                    new Box(right - 44, bottom - 27, 34, 18),
                    gridLeft,
                    top + 77,
                    gridWidth,
                    bottom - 31);
        }
        // Default arrangement for variant 0 (skyfoundry) and any variant without its own branch.
        // The search row sits at top + 37, two equal filters at top + 63, the grid starts at top +
        // 91 and the paging buttons sit at bottom - 27. Example width 400: search 210 wide,
        // filters 187 each.
        int filterWidth = (width - 26) / 2;
        return new BrowserLayout(
                new Box(left + 10, top + 37, width - 190, 20),
                new Box(right - 170, top + 37, 76, 20),
                new Box(right - 88, top + 37, 78, 20),
                new Box(left + 10, top + 63, filterWidth, 20),
                new Box(left + 16 + filterWidth, top + 63, filterWidth, 20),
                new Box(right - 154, bottom - 27, 34, 18),
                new Box(right - 44, bottom - 27, 34, 18),
                left + 10,
                top + 91,
                width - 22,
                bottom - 31);
    }

    /**
     * Builds the settings geometry from a panel given as left, top, width and height. Unlike
     * BrowserLayout, the content area is returned as four edges rather than a size. The
     * per-variant arrangements apply only to a panel at least 540 by 350; a smaller panel of any
     * variant gets the compact block at the end.
     */
    ConfigLayout configLayout(int left, int top, int width, int height) {
        int right = left + width;
        int bottom = top + height;
        // Both limits are inclusive. 540 by 350 takes the styled branch, while 539 by 400 or 600
        // by 349 takes the compact one.
        if (width >= 540 && height >= 350) {
            // Variant 1 stacks the three tabs 30 px apart in a 108 px column on the left, with
            // done at the column's bottom. Content starts 4 px right of the column at left + 112.
            if (variant == 1) {
                int nav = 108;
                return new ConfigLayout(
                        new Box(left + 10, top + 49, nav - 20, 24),
                        new Box(left + 10, top + 79, nav - 20, 24),
                        new Box(left + 10, top + 109, nav - 20, 24),
                        new Box(left + 10, bottom - 31, nav - 20, 20),
                        left + nav + 4,
                        top + 39,
                        right - 10,
                        bottom - 10);
            }
            // Variant 2 is the mirror image with a 112 px column on the right. Content ends 4 px
            // before the column at right - 116.
            if (variant == 2) {
                int nav = 112;
                return new ConfigLayout(
                        new Box(right - nav + 10, top + 49, nav - 20, 24),
                        new Box(right - nav + 10, top + 79, nav - 20, 24),
                        new Box(right - nav + 10, top + 109, nav - 20, 24),
                        new Box(right - nav + 10, bottom - 31, nav - 20, 20),
                        left + 10,
                        top + 45,
                        right - nav - 4,
                        bottom - 10);
            }
            // Variant 3 puts the three tabs and a 130 px done button in one row at top + 31. The
            // 172 reserves done, the two 10 px outer margins, the two 6 px tab gaps and about 10
            // px before done. Example width 560: tabs 129 wide, the third ending at left + 409 and
            // done starting at left + 420.
            if (variant == 3) {
                int tabWidth = (width - 172) / 3;
                return new ConfigLayout(
                        new Box(left + 10, top + 31, tabWidth, 20),
                        new Box(left + 16 + tabWidth, top + 31, tabWidth, 20),
                        new Box(left + 22 + tabWidth * 2, top + 31, tabWidth, 20),
                        new Box(right - 140, top + 31, 130, 20),
                        left + 10,
                        top + 59,
                        right - 10,
                        bottom - 10);
            }
            // Variant 4 moves variant 3's row to bottom - 31. Content therefore runs from top + 41
            // to bottom - 39.
            if (variant == 4) {
                int tabWidth = (width - 172) / 3;
                return new ConfigLayout(
                        new Box(left + 10, bottom - 31, tabWidth, 20),
                        new Box(left + 16 + tabWidth, bottom - 31, tabWidth, 20),
                        new Box(left + 22 + tabWidth * 2, bottom - 31, tabWidth, 20),
                        new Box(right - 140, bottom - 31, 130, 20),
                        left + 10,
                        top + 41,
                        right - 10,
                        bottom - 39);
            }
            // Variant 5 spreads three tabs at top + 35 over the width less 32, which covers two 10
            // px margins and two 6 px gaps. A 140 px done button is centred at bottom - 29 below
            // the content.
            if (variant == 5) {
                int tabWidth = (width - 32) / 3;
                return new ConfigLayout(
                        new Box(left + 10, top + 35, tabWidth, 20),
                        new Box(left + 16 + tabWidth, top + 35, tabWidth, 20),
                        new Box(left + 22 + tabWidth * 2, top + 35, tabWidth, 20),
                        new Box(left + width / 2 - 70, bottom - 29, 140, 20),
                        left + 10,
                        top + 63,
                        right - 10,
                        bottom - 39);
            }
            // Variant 6 starts the tabs at left + 82, the same x as its centred browser search,
            // and puts a 66 px done at the top right. The 180 covers the 82 px lead, the two 6 px
            // gaps, done's 76 px and about 10 px of spacing. Example width 560: tabs 126 wide, the
            // third ending at left + 472, done at left + 484.
            if (variant == 6) {
                int tab = (width - 180) / 3;
                return new ConfigLayout(
                        new Box(left + 82, top + 41, tab, 22),
                        new Box(left + 88 + tab, top + 41, tab, 22),
                        new Box(left + 94 + tab * 2, top + 41, tab, 22),
                        new Box(right - 76, top + 41, 66, 22),
                        left + 10,
                        top + 73,
                        right - 10,
                        bottom - 10);
            }
            // Variant 7 matches the default arrangement except that content runs from top + 69
            // down to bottom - 39, instead of top + 67 to bottom - 56.
            if (variant == 7) {
                int tabWidth = (width - 32) / 3;
                return new ConfigLayout(
                        new Box(left + 10, top + 37, tabWidth, 22),
                        new Box(left + 16 + tabWidth, top + 37, tabWidth, 22),
                        new Box(left + 22 + tabWidth * 2, top + 37, tabWidth, 22),
                        new Box(left + width / 2 - 70, bottom - 29, 140, 20),
                        left + 10,
                        top + 69,
                        right - 10,
                        bottom - 39);
            }
            // Variant 8 uses a navigation column up to 154 px, with 26 px tall tabs spaced 34 px
            // apart from top + 55 and a 24 px done button at bottom - 43. Example width 600: a
            // third would be 200, so nav is 154 and tabs are 126 wide. Content starts 14 px right
            // of the column.
            if (variant == 8) {
                int nav = Math.min(154, width / 3);
                return new ConfigLayout(
                        new Box(left + 14, top + 55, nav - 28, 26),
                        new Box(left + 14, top + 89, nav - 28, 26),
                        new Box(left + 14, top + 123, nav - 28, 26),
                        new Box(left + 14, bottom - 43, nav - 28, 24),
                        left + nav + 14,
                        top + 51,
                        right - 12,
                        bottom - 12);
            }
            // Variant 9 puts the 26 px tabs at bottom - 61 with a 152 px done centred under them.
            // Content runs from top + 51 to bottom - 71. The 36 covers two 12 px margins and two 6
            // px gaps.
            if (variant == 9) {
                int tab = (width - 36) / 3;
                return new ConfigLayout(
                        new Box(left + 12, bottom - 61, tab, 26),
                        new Box(left + 18 + tab, bottom - 61, tab, 26),
                        new Box(left + 24 + tab * 2, bottom - 61, tab, 26),
                        new Box(left + width / 2 - 76, bottom - 29, 152, 20),
                        left + 12,
                        top + 51,
                        right - 12,
                        bottom - 71);
            }
            // Variant 10 uses a navigation column up to 134 px, with tabs 26 tall spaced 34 px
            // apart from top + 51. Content starts 8 px right of the column.
            if (variant == 10) {
                int nav = Math.min(134, width / 3);
                return new ConfigLayout(
                        new Box(left + 10, top + 51, nav - 20, 26),
                        new Box(left + 10, top + 85, nav - 20, 26),
                        new Box(left + 10, top + 119, nav - 20, 26),
                        new Box(left + 10, bottom - 39, nav - 20, 24),
                        left + nav + 8,
                        top + 47,
                        right - 10,
                        bottom - 10);
            }
            // Default large arrangement for variant 0 and unlisted variants. Example width 560:
            // tabs 176 wide at left + 10, left + 192 and left + 374, the third ending at right -
            // 10. Done is 140 wide, centred at bottom - 29.
            int tabWidth = (width - 32) / 3;
            return new ConfigLayout(
                    new Box(left + 10, top + 37, tabWidth, 22),
                    new Box(left + 16 + tabWidth, top + 37, tabWidth, 22),
                    new Box(left + 22 + tabWidth * 2, top + 37, tabWidth, 22),
                    new Box(left + width / 2 - 70, bottom - 29, 140, 20),
                    left + 10,
                    top + 67,
                    right - 10,
                    bottom - 56);
        }

        // Compact layout for panels under 540 by 350, whatever the variant, with 6 px margins, 4
        // px gaps and 18 px tall controls. Example width 400: tabWidth is (400 - 28) / 3 = 124,
        // and the tabs sit at left + 6, left + 134 and left + 262, the third ending at right - 14.
        // Done is 116 wide and centred, and content spans top + 53 to bottom - 30.
        int gap = 4;
        int tabWidth = (width - 20 - gap * 2) / 3;
        return new ConfigLayout(
                new Box(left + 6, top + 29, tabWidth, 18),
                new Box(left + 6 + tabWidth + gap, top + 29, tabWidth, 18),
                new Box(left + 6 + (tabWidth + gap) * 2, top + 29, tabWidth, 18),
                new Box(left + width / 2 - 58, bottom - 24, 116, 18),
                left + 6,
                top + 53,
                right - 6,
                bottom - 30);
    }

    /**
     * Builds the creator geometry from left, top, width and height. Every branch returns search,
     * mode and settings boxes, a list area and a detail area as edges, then a column count and a
     * row height. In some variants the list is a strip across the panel, and in others a side
     * column.
     */
    CreatorLayout creatorLayout(int left, int top, int width, int height) {
        int right = left + width;
        int bottom = top + height;
        // Variant 1 puts a full-width control row at top + 39. Under it sits a 4 column list strip
        // 54 px tall, from top + 67 to top + 121, and the detail area fills from top + 129 to
        // bottom - 25.
        if (variant == 1) {
            return new CreatorLayout(
                    new Box(left + 10, top + 39, width - 190, 20),
                    new Box(right - 170, top + 39, 76, 20),
                    new Box(right - 88, top + 39, 78, 20),
                    left + 8,
                    top + 67,
                    right - 8,
                    top + 121,
                    left + 8,
                    top + 129,
                    right - 8,
                    bottom - 25,
                    4,
                    24);
        }
        // Variant 2 puts a single-column list on the right, up to 168 px wide, with search above
        // it. Mode and settings move to the left above the detail area, which ends 8 px before the
        // list. Example width 480: list 160, search 140 wide at right - 150.
        if (variant == 2) {
            int list = Math.min(168, width / 3);
            return new CreatorLayout(
                    new Box(right - list + 10, top + 45, list - 20, 20),
                    new Box(left + 10, top + 45, 76, 20),
                    new Box(left + 92, top + 45, 78, 20),
                    right - list + 6,
                    top + 73,
                    right - 6,
                    bottom - 9,
                    left + 8,
                    top + 73,
                    right - list - 2,
                    bottom - 25,
                    1,
                    24);
        }
        // Variant 3 uses a short 27 px list strip with 6 columns and 22 px rows under the control
        // row at top + 31. The detail area starts below it at top + 94.
        if (variant == 3) {
            return new CreatorLayout(
                    new Box(left + 10, top + 31, width - 190, 20),
                    new Box(right - 170, top + 31, 76, 20),
                    new Box(right - 88, top + 31, 78, 20),
                    left + 8,
                    top + 59,
                    right - 8,
                    top + 86,
                    left + 8,
                    top + 94,
                    right - 8,
                    bottom - 20,
                    6,
                    22);
        }
        // Variant 4 turns that around: controls sit at bottom - 55 and the 6 column strip just
        // above them, from bottom - 87 to bottom - 63. The detail area takes the top, from top +
        // 43 to bottom - 111.
        if (variant == 4) {
            return new CreatorLayout(
                    new Box(left + 10, bottom - 55, width - 190, 20),
                    new Box(right - 170, bottom - 55, 76, 20),
                    new Box(right - 88, bottom - 55, 78, 20),
                    left + 8,
                    bottom - 87,
                    right - 8,
                    bottom - 63,
                    left + 8,
                    top + 43,
                    right - 8,
                    bottom - 111,
                    6,
                    22);
        }
        // Variant 5 puts a single-column list on the left, up to 172 px, with its right edge at
        // left + list. The detail area starts 8 px to its right, and both end at bottom - 31.
        if (variant == 5) {
            int list = Math.min(172, width / 3);
            return new CreatorLayout(
                    new Box(left + 10, top + 35, width - 190, 20),
                    new Box(right - 170, top + 35, 76, 20),
                    new Box(right - 88, top + 35, 78, 20),
                    left + 6,
                    top + 63,
                    left + list,
                    bottom - 31,
                    left + list + 8,
                    top + 63,
                    right - 8,
                    bottom - 31,
                    1,
                    22);
        }
        // Variant 6 places 64 px mode and settings buttons at the two sides, with search starting
        // at left + 82 and width - 246 wide. Below them come a two-column list up to 190 px and a
        // detail area 10 px to its right, with 23 px rows.
        if (variant == 6) {
            int list = Math.min(190, width / 3);
            return new CreatorLayout(
                    new Box(left + 82, top + 41, width - 246, 22),
                    new Box(left + 10, top + 41, 64, 22),
                    new Box(right - 74, top + 41, 64, 22),
                    left + 8,
                    top + 73,
                    left + list,
                    bottom - 12,
                    left + list + 10,
                    top + 73,
                    right - 8,
                    bottom - 25,
                    2,
                    23);
        }
        // Variant 7's two-column list is a third of the width plus 24, capped at 220. Example:
        // width 480 gives 160 + 24 = 184; width 660 would give 244, so the cap applies and the
        // list is 220.
        if (variant == 7) {
            int list = Math.min(220, width / 3 + 24);
            return new CreatorLayout(
                    new Box(left + 10, top + 39, width - 190, 20),
                    new Box(right - 170, top + 39, 76, 20),
                    new Box(right - 88, top + 39, 78, 20),
                    left + 6,
                    top + 67,
                    left + list,
                    bottom - 10,
                    left + list + 8,
                    top + 67,
                    right - 8,
                    bottom - 25,
                    2,
                    24);
        }
        // Variant 8's page column, up to 166 px, holds search at the top and the list from top +
        // 85 to bottom - 87. Mode and settings sit side by side at bottom - 75, below the list.
        // The detail area starts at left + page + 12 from top + 53. Example width 420: page 140,
        // search 112 wide, mode and settings 53 each.
        if (variant == 8) {
            int page = Math.min(166, width / 3);
            return new CreatorLayout(
                    new Box(left + 14, top + 53, page - 28, 22),
                    new Box(left + 14, bottom - 75, (page - 34) / 2, 22),
                    new Box(left + 20 + (page - 34) / 2, bottom - 75, (page - 34) / 2, 22),
                    left + 12,
                    top + 85,
                    left + page - 4,
                    bottom - 87,
                    left + page + 12,
                    top + 53,
                    right - 12,
                    bottom - 25,
                    1,
                    25);
        }
        // Variant 9 places search between two 84 px buttons, all 24 tall, at bottom - 55. A 5
        // column list strip runs from top + 53 to top + 126, and the detail area from top + 136 to
        // bottom - 67.
        if (variant == 9) {
            return new CreatorLayout(
                    new Box(left + 104, bottom - 55, width - 208, 24),
                    new Box(left + 12, bottom - 55, 84, 24),
                    new Box(right - 96, bottom - 55, 84, 24),
                    left + 10,
                    top + 53,
                    right - 10,
                    top + 126,
                    left + 10,
                    top + 136,
                    right - 10,
                    bottom - 67,
                    5,
                    24);
        }
        // Variant 10 puts search at the top of a list column up to 164 px, while mode and settings
        // stay at the top right. The single-column list runs from top + 79 to bottom - 10 beside
        // the detail area. Example width 420: list 140, search 120 wide.
        if (variant == 10) {
            int list = Math.min(164, width / 3);
            return new CreatorLayout(
                    new Box(left + 10, top + 49, list - 20, 22),
                    new Box(right - 170, top + 49, 76, 22),
                    new Box(right - 88, top + 49, 78, 22),
                    left + 8,
                    top + 79,
                    left + list,
                    bottom - 10,
                    left + list + 10,
                    top + 79,
                    right - 8,
                    bottom - 25,
                    1,
                    24);
        }
        // Default for variant 0 and unlisted variants: the list column is a third of the width
        // plus 20, capped at 210, with search list - 20 wide above it. Example: width 480 gives a
        // 180 px list and a 160 px search.
        int list = Math.min(210, width / 3 + 20);
        return new CreatorLayout(
                new Box(left + 10, top + 39, list - 20, 20),
                new Box(right - 170, top + 39, 76, 20),
                new Box(right - 88, top + 39, 78, 20),
                left + 5,
                top + 69,
                left + list,
                bottom - 10,
                left + list + 10,
                top + 68,
                right - 10,
                bottom - 25,
                1,
                24);
    }

    /**
     * Paints a framed panel for the given edges, where headerBottom is the lower edge of the
     * header band. Each branch fills from the outside in. Each later fill is drawn on top of
     * earlier ones, so the border goes first, then the body, then the header and ornaments;
     * reordering the calls would cover layers. Variants without a branch get a 1 px border, body
     * and header only.
     */
    void panel(GuiGraphics graphics, int left, int top, int right, int bottom, int headerBottom, FluffDecoTheme theme) {
        // Variant 1 draws a border, a 1 px accentSoft ring, the body and a header with a 2 px
        // accent line at its bottom. It adds two 4 px studs near the top corners and a
        // header-coloured bar 5 px above the bottom edge.
        if (variant == 1) {
            graphics.fill(left, top, right, bottom, theme.panelBorder());
            graphics.fill(left + 1, top + 1, right - 1, bottom - 1, theme.accentSoft());
            graphics.fill(left + 2, top + 2, right - 2, bottom - 2, theme.panel());
            graphics.fill(left + 2, top + 2, right - 2, headerBottom, theme.header());
            graphics.fill(left + 2, headerBottom - 2, right - 2, headerBottom, theme.accent());
            graphics.fill(left + 7, top + 7, left + 11, top + 11, theme.panelBorder());
            graphics.fill(right - 11, top + 7, right - 7, top + 11, theme.panelBorder());
            graphics.fill(left + 5, bottom - 7, right - 5, bottom - 5, theme.header());
            return;
        }
        // Variant 2 has no separate border fill: the body starts at left + 3, so the accent base
        // shows as a 3 px band on the left and 1 px on the other sides. The two accent fills near
        // the top right cross to form a plus 8 px across, and the two accentSoft fills at the
        // bottom left form a smaller plus.
        if (variant == 2) {
            graphics.fill(left, top, right, bottom, theme.accent());
            graphics.fill(left + 3, top + 1, right - 1, bottom - 1, theme.panel());
            graphics.fill(left + 3, top + 1, right - 1, headerBottom, theme.header());
            graphics.fill(left + 3, headerBottom - 2, right - 1, headerBottom, theme.accentSoft());
            graphics.fill(right - 17, top + 8, right - 15, top + 16, theme.accent());
            graphics.fill(right - 20, top + 11, right - 12, top + 13, theme.accent());
            graphics.fill(left + 9, bottom - 8, left + 11, bottom - 4, theme.accentSoft());
            graphics.fill(left + 7, bottom - 6, left + 13, bottom - 5, theme.accentSoft());
            return;
        }
        // Variant 3 draws a panelBorder copy offset 4 px right and down as a shadow. The panel
        // itself then stops 4 px short on the right and bottom, so the shadow shows only along
        // those edges. Two accentSoft tabs sit on the top edge, and a small square marks the
        // bottom-right corner.
        if (variant == 3) {
            graphics.fill(left + 4, top + 4, right, bottom, theme.panelBorder());
            graphics.fill(left, top, right - 4, bottom - 4, theme.panel());
            graphics.fill(left, top, right - 4, headerBottom, theme.header());
            graphics.fill(left, headerBottom - 1, right - 4, headerBottom, theme.accent());
            graphics.fill(left + 14, top + 1, left + 20, top + 5, theme.accentSoft());
            graphics.fill(right - 24, top + 1, right - 18, top + 5, theme.accentSoft());
            graphics.fill(right - 10, bottom - 10, right - 4, bottom - 4, theme.surfaceAlt());
            graphics.fill(right - 7, bottom - 7, right - 4, bottom - 4, theme.panelBorder());
            return;
        }
        // Variant 4 draws a border and an accentSoft ring, then a body inset 3 px at the top and
        // left but 2 px at the right and bottom. It adds a 2 px surfaceAlt highlight along the
        // top, 5 px accent corner squares and an accentSoft bar near the bottom.
        if (variant == 4) {
            graphics.fill(left, top, right, bottom, theme.panelBorder());
            graphics.fill(left + 1, top + 1, right - 1, bottom - 1, theme.accentSoft());
            graphics.fill(left + 3, top + 3, right - 2, bottom - 2, theme.panel());
            graphics.fill(left + 3, top + 3, right - 2, headerBottom, theme.header());
            graphics.fill(left + 3, top + 3, right - 2, top + 5, theme.surfaceAlt());
            graphics.fill(left + 3, headerBottom - 2, right - 2, headerBottom, theme.panelBorder());
            graphics.fill(left + 8, top + 8, left + 13, top + 13, theme.accent());
            graphics.fill(right - 13, top + 8, right - 8, top + 13, theme.accent());
            graphics.fill(left + 16, bottom - 8, right - 15, bottom - 5, theme.accentSoft());
            return;
        }
        // Variant 5 adds a rivet every 18 px along the top while x stays below right - 9. Example:
        // a panel 100 wide gets rivets at left + 9, 27, 45, 63 and 81, because the next one at
        // left + 99 fails the test. Each rivet is a panelBorder square with an accent centre.
        if (variant == 5) {
            graphics.fill(left, top, right, bottom, theme.panelBorder());
            graphics.fill(left + 1, top + 1, right - 1, bottom - 1, theme.panel());
            graphics.fill(left + 1, top + 1, right - 1, headerBottom, theme.header());
            graphics.fill(left + 1, headerBottom - 3, right - 1, headerBottom - 2, theme.accent());
            graphics.fill(left + 1, headerBottom - 1, right - 1, headerBottom, theme.accentSoft());
            for (int x = left + 9; x < right - 9; x += 18) {
                graphics.fill(x, top + 7, x + 5, top + 11, theme.panelBorder());
                graphics.fill(x + 1, top + 8, x + 4, top + 10, theme.accent());
            }
            return;
        }
        // Variant 6 cuts the corners. Two panelBorder rectangles, one inset 4 px horizontally and
        // one inset 4 px vertically, overlap into an outline with notched corners. Body and header
        // repeat the pair 1 px further in, and the two narrow side fills carry the header colour
        // across the wider rectangle.
        if (variant == 6) {
            graphics.fill(left + 4, top, right - 4, bottom, theme.panelBorder());
            graphics.fill(left, top + 4, right, bottom - 4, theme.panelBorder());
            graphics.fill(left + 5, top + 1, right - 5, bottom - 1, theme.panel());
            graphics.fill(left + 1, top + 5, right - 1, bottom - 5, theme.panel());
            graphics.fill(left + 5, top + 1, right - 5, headerBottom, theme.header());
            graphics.fill(left + 1, top + 5, left + 5, headerBottom, theme.header());
            graphics.fill(right - 5, top + 5, right - 1, headerBottom, theme.header());
            graphics.fill(left + 5, headerBottom - 2, right - 5, headerBottom, theme.accentSoft());
            return;
        }
        // Variant 7 has no outline: body and header cover the whole rectangle. 12 px L-shaped
        // accent brackets then mark the top corners, and accentSoft bars mark the bottom corners.
        if (variant == 7) {
            graphics.fill(left, top, right, bottom, theme.panel());
            graphics.fill(left, top, right, headerBottom, theme.header());
            graphics.fill(left, top, left + 12, top + 2, theme.accent());
            graphics.fill(left, top, left + 2, top + 12, theme.accent());
            graphics.fill(right - 12, top, right, top + 2, theme.accent());
            graphics.fill(right - 2, top, right, top + 12, theme.accent());
            graphics.fill(left, bottom - 2, left + 12, bottom, theme.accentSoft());
            graphics.fill(right - 12, bottom - 2, right, bottom, theme.accentSoft());
            return;
        }
        // Variant 8 nests a 2 px border, a 2 px accentSoft ring and the body. It then adds a
        // header rule, a header-coloured strip with an accentSoft line down the left side, 2 px
        // corner dots and an accent mark near the bottom right.
        if (variant == 8) {
            graphics.fill(left, top, right, bottom, theme.panelBorder());
            graphics.fill(left + 2, top + 2, right - 2, bottom - 2, theme.accentSoft());
            graphics.fill(left + 4, top + 4, right - 4, bottom - 4, theme.panel());
            graphics.fill(left + 4, top + 4, right - 4, headerBottom, theme.header());
            graphics.fill(left + 10, headerBottom - 2, right - 10, headerBottom - 1, theme.accent());
            graphics.fill(left + 4, top + 12, left + 8, bottom - 12, theme.header());
            graphics.fill(left + 8, top + 14, left + 10, bottom - 14, theme.accentSoft());
            graphics.fill(left + 7, top + 7, left + 9, top + 9, theme.accent());
            graphics.fill(right - 9, top + 7, right - 7, top + 9, theme.accent());
            graphics.fill(left + 7, bottom - 9, left + 9, bottom - 7, theme.accentSoft());
            graphics.fill(right - 9, bottom - 9, right - 7, bottom - 7, theme.accentSoft());
            graphics.fill(right - 22, bottom - 12, right - 16, bottom - 4, theme.accent());
            return;
        }
        // Variant 9 uses a 2 px border and a 3 px surfaceAlt ring before the body and header. Its
        // accentSoft header rule ends 2 px above headerBottom. Small fills decorate the four
        // corners and the top and side edges.
        if (variant == 9) {
            graphics.fill(left, top, right, bottom, theme.panelBorder());
            graphics.fill(left + 2, top + 2, right - 2, bottom - 2, theme.surfaceAlt());
            graphics.fill(left + 5, top + 5, right - 5, bottom - 5, theme.panel());
            graphics.fill(left + 5, top + 5, right - 5, headerBottom, theme.header());
            graphics.fill(left + 5, headerBottom - 4, right - 5, headerBottom - 2, theme.accentSoft());
            graphics.fill(left + 9, top + 9, left + 13, top + 13, theme.panelBorder());
            graphics.fill(right - 13, top + 9, right - 9, top + 13, theme.panelBorder());
            graphics.fill(left + 18, top + 3, left + 24, top + 6, theme.accent());
            graphics.fill(right - 24, top + 3, right - 18, top + 6, theme.accent());
            graphics.fill(left + 3, bottom - 24, left + 6, bottom - 18, theme.accentSoft());
            graphics.fill(right - 6, bottom - 24, right - 3, bottom - 18, theme.accentSoft());
            return;
        }
        // Variant 10 draws a 2 px border and a 2 px surfaceAlt ring, then the body and header. The
        // header rule ends 1 px above headerBottom, and 3 px studs sit at the top corners.
        if (variant == 10) {
            graphics.fill(left, top, right, bottom, theme.panelBorder());
            graphics.fill(left + 2, top + 2, right - 2, bottom - 2, theme.surfaceAlt());
            graphics.fill(left + 4, top + 4, right - 4, bottom - 4, theme.panel());
            graphics.fill(left + 4, top + 4, right - 4, headerBottom, theme.header());
            graphics.fill(left + 4, headerBottom - 3, right - 4, headerBottom - 1, theme.accentSoft());
            graphics.fill(left + 8, top + 8, left + 11, top + 11, theme.panelBorder());
            graphics.fill(right - 11, top + 8, right - 8, top + 11, theme.panelBorder());
            return;
        }
        // Fallback for variant 0 and unlisted variants: a 1 px border, the body and the header,
        // with no ornaments.
        graphics.fill(left, top, right, bottom, theme.panelBorder());
        graphics.fill(left + 1, top + 1, right - 1, bottom - 1, theme.panel());
        graphics.fill(left + 1, top + 1, right - 1, headerBottom, theme.header());
    }

    /**
     * Paints a button-like control for the given edges: active false gives the disabled look and
     * hovered the highlight. Nothing here draws text.
     */
    void control(
            GuiGraphics graphics,
            int left,
            int top,
            int right,
            int bottom,
            FluffDecoTheme theme,
            boolean hovered,
            boolean active) {
        // An inactive control keeps panelBorder and surfaceAlt even while hovered; only an active,
        // hovered control gets accent and hover. Several branches below read hovered directly for
        // their highlight lines, so in those the accent line appears on a hovered inactive control
        // too.
        int border = !active ? theme.panelBorder() : hovered ? theme.accent() : theme.panelBorder();
        int fill = !active ? theme.surfaceAlt() : hovered ? theme.hover() : theme.surface();
        // Variant 1's top 2 px strip is accentSoft when active and disabled otherwise. An inactive
        // control therefore looks different even though the border rule above already keeps it
        // plain.
        if (variant == 1) {
            graphics.fill(left, top, right, bottom, border);
            graphics.fill(left + 1, top + 1, right - 1, bottom - 1, fill);
            graphics.fill(left + 1, top + 1, right - 1, top + 3, active ? theme.accentSoft() : theme.disabled());
            graphics.fill(left + 1, bottom - 3, right - 1, bottom - 1, theme.header());
            graphics.fill(left + 4, top + 4, left + 6, top + 6, theme.accentSoft());
            graphics.fill(right - 6, top + 4, right - 4, top + 6, theme.accentSoft());
            return;
        }
        // Variant 2 repeats its panel's thick left edge: the outline colour fills everything, and
        // the body starts 4 px in on the left and 1 px in elsewhere.
        if (variant == 2) {
            graphics.fill(left, top, right, bottom, hovered ? theme.accent() : theme.accentSoft());
            graphics.fill(left + 4, top + 1, right - 1, bottom - 1, fill);
            graphics.fill(right - 5, top + 3, right - 3, top + 5, theme.accent());
            return;
        }
        // Variant 3 uses a 2 px shadow offset, like its panel's 4 px one. A 2 px line along the
        // bottom turns accent on hover.
        if (variant == 3) {
            graphics.fill(left + 2, top + 2, right, bottom, theme.panelBorder());
            graphics.fill(left, top, right - 2, bottom - 2, fill);
            graphics.fill(left, bottom - 4, right - 2, bottom - 2, hovered ? theme.accent() : theme.panelBorder());
            graphics.fill(right - 6, top, right - 2, top + 4, theme.surfaceAlt());
            return;
        }
        // Variant 4 nests the border, an accentSoft ring and the fill. It adds a 1 px surfaceAlt
        // line at the top, a bottom line that turns accent on hover, and two small accentSoft
        // studs.
        if (variant == 4) {
            graphics.fill(left, top, right, bottom, theme.panelBorder());
            graphics.fill(left + 1, top + 1, right - 1, bottom - 1, theme.accentSoft());
            graphics.fill(left + 2, top + 2, right - 2, bottom - 2, fill);
            graphics.fill(left + 2, top + 2, right - 2, top + 3, theme.surfaceAlt());
            graphics.fill(left + 2, bottom - 3, right - 2, bottom - 2, hovered ? theme.accent() : theme.header());
            graphics.fill(left + 5, top + 5, left + 7, top + 7, theme.accentSoft());
            graphics.fill(right - 7, top + 5, right - 5, top + 7, theme.accentSoft());
            return;
        }
        // Variant 5 has no outline: a 2 px strip on the left, a 1 px panelBorder line on the
        // right, and a small square near the top right that shows accent only when active.
        if (variant == 5) {
            graphics.fill(left, top, right, bottom, fill);
            graphics.fill(left, top, left + 2, bottom, hovered ? theme.accent() : theme.accentSoft());
            graphics.fill(right - 1, top, right, bottom, theme.panelBorder());
            graphics.fill(right - 6, top + 3, right - 3, top + 6, active ? theme.accent() : theme.disabled());
            return;
        }
        // Variant 6 reuses the panel's notched-corner technique at 3 px: two overlapping
        // rectangles in the line colour, then two in the fill colour 1 px inside.
        if (variant == 6) {
            int line = hovered ? theme.accent() : border;
            graphics.fill(left + 3, top, right - 3, bottom, line);
            graphics.fill(left, top + 3, right, bottom - 3, line);
            graphics.fill(left + 4, top + 1, right - 4, bottom - 1, fill);
            graphics.fill(left + 1, top + 4, right - 1, bottom - 4, fill);
            return;
        }
        // Variant 7 draws 7 px L-shaped brackets on the top-left and bottom-right corners only.
        if (variant == 7) {
            graphics.fill(left, top, right, bottom, fill);
            int line = hovered ? theme.accent() : theme.panelBorder();
            graphics.fill(left, top, left + 7, top + 1, line);
            graphics.fill(left, top, left + 1, top + 7, line);
            graphics.fill(right - 7, bottom - 1, right, bottom, line);
            graphics.fill(right - 1, bottom - 7, right, bottom, line);
            return;
        }
        if (variant == 8) {
            graphics.fill(left, top, right, bottom, border);
            graphics.fill(left + 2, top + 2, right - 2, bottom - 2, fill);
            graphics.fill(left + 4, top + 4, right - 4, top + 5, hovered ? theme.accent() : theme.accentSoft());
            graphics.fill(left + 4, bottom - 5, right - 4, bottom - 4, theme.header());
            graphics.fill(left + 2, top + 5, left + 4, bottom - 5, theme.header());
            return;
        }
        // Variant 9 layers a 2 px border, a 2 px surfaceAlt ring and the fill. A top band turns
        // accent on hover, and two accentSoft notches sit on the left and right edges.
        if (variant == 9) {
            graphics.fill(left, top, right, bottom, theme.panelBorder());
            graphics.fill(left + 2, top + 2, right - 2, bottom - 2, theme.surfaceAlt());
            graphics.fill(left + 4, top + 4, right - 4, bottom - 4, fill);
            graphics.fill(left + 4, top + 4, right - 4, top + 6, hovered ? theme.accent() : theme.header());
            graphics.fill(left + 2, top + 7, left + 5, top + 10, theme.accentSoft());
            graphics.fill(right - 5, bottom - 10, right - 2, bottom - 7, theme.accentSoft());
            return;
        }
        // Variant 10's 2 px band inside the top is surfaceAlt when active and disabled otherwise.
        // The matching bottom band turns accent on hover.
        if (variant == 10) {
            graphics.fill(left, top, right, bottom, theme.panelBorder());
            graphics.fill(left + 1, top + 1, right - 1, bottom - 1, theme.surfaceAlt());
            graphics.fill(left + 3, top + 3, right - 3, bottom - 3, fill);
            graphics.fill(left + 3, top + 3, right - 3, top + 5, active ? theme.surfaceAlt() : theme.disabled());
            graphics.fill(left + 3, bottom - 5, right - 3, bottom - 3, hovered ? theme.accent() : theme.header());
            return;
        }
        // Fallback: a 1 px border over the fill.
        graphics.fill(left, top, right, bottom, border);
        graphics.fill(left + 1, top + 1, right - 1, bottom - 1, fill);
    }

    /**
     * Paints a card or area surface. It has a selected state where control has an active one.
     * browserChrome, creatorChrome and previewLayout also call it with hovered and selected both
     * false to draw plain backgrounds.
     */
    void surface(
            GuiGraphics graphics,
            int left,
            int top,
            int right,
            int bottom,
            FluffDecoTheme theme,
            boolean hovered,
            boolean selected) {
        // The border turns accent when the surface is selected, hovered or both. For the fill,
        // selected takes precedence, so a selected card under the pointer keeps the selected
        // colour rather than hover.
        int border = !selected && !hovered ? theme.panelBorder() : theme.accent();
        int fill = selected ? theme.selected() : hovered ? theme.hover() : theme.surface();
        // Variant 1 draws the same shapes as control's variant 1, except that the top strip is
        // always accentSoft, since a surface has no inactive state.
        if (variant == 1) {
            graphics.fill(left, top, right, bottom, border);
            graphics.fill(left + 1, top + 1, right - 1, bottom - 1, fill);
            graphics.fill(left + 1, top + 1, right - 1, top + 3, theme.accentSoft());
            graphics.fill(left + 1, bottom - 3, right - 1, bottom - 1, theme.header());
            graphics.fill(left + 4, top + 4, left + 6, top + 6, theme.accentSoft());
            graphics.fill(right - 6, top + 4, right - 4, top + 6, theme.accentSoft());
            return;
        }
        if (variant == 2) {
            graphics.fill(
                    left, top, right, bottom, !selected && !hovered ? theme.accentSoft() : theme.accent());
            graphics.fill(left + 4, top + 1, right - 1, bottom - 1, fill);
            graphics.fill(right - 5, top + 3, right - 3, top + 5, theme.accent());
            return;
        }
        // Variant 3's highlight line is 1 px, one less than the control version, and turns accent
        // when selected or hovered.
        if (variant == 3) {
            graphics.fill(left + 2, top + 2, right, bottom, theme.panelBorder());
            graphics.fill(left, top, right - 2, bottom - 2, fill);
            graphics.fill(
                    left,
                    bottom - 3,
                    right - 2,
                    bottom - 2,
                    !selected && !hovered ? theme.panelBorder() : theme.accent());
            graphics.fill(right - 6, top, right - 2, top + 4, theme.surfaceAlt());
            return;
        }
        if (variant == 4) {
            graphics.fill(left, top, right, bottom, theme.panelBorder());
            graphics.fill(left + 1, top + 1, right - 1, bottom - 1, theme.accentSoft());
            graphics.fill(left + 3, top + 3, right - 2, bottom - 2, fill);
            graphics.fill(
                    left + 3,
                    bottom - 3,
                    right - 2,
                    bottom - 2,
                    !selected && !hovered ? theme.header() : theme.accent());
            graphics.fill(left + 5, top + 5, left + 7, top + 7, theme.accentSoft());
            graphics.fill(right - 7, top + 5, right - 5, top + 7, theme.accentSoft());
            return;
        }
        // Variant 5: the corner square shows accent only for a selected surface; hover alone
        // changes the left strip and the fill but not this square. The panelBorder line runs along
        // the bottom here rather than the right side.
        if (variant == 5) {
            graphics.fill(left, top, right, bottom, fill);
            graphics.fill(
                    left,
                    top,
                    left + 2,
                    bottom,
                    !selected && !hovered ? theme.accentSoft() : theme.accent());
            graphics.fill(left, bottom - 1, right, bottom, theme.panelBorder());
            graphics.fill(right - 6, top + 3, right - 3, top + 6, selected ? theme.accent() : theme.disabled());
            return;
        }
        // Notched corners as in the variant 6 control, with the line colour driven by selected or
        // hovered.
        if (variant == 6) {
            int line = !selected && !hovered ? theme.panelBorder() : theme.accent();
            graphics.fill(left + 3, top, right - 3, bottom, line);
            graphics.fill(left, top + 3, right, bottom - 3, line);
            graphics.fill(left + 4, top + 1, right - 4, bottom - 1, fill);
            graphics.fill(left + 1, top + 4, right - 1, bottom - 4, fill);
            return;
        }
        if (variant == 7) {
            graphics.fill(left, top, right, bottom, fill);
            int line = !selected && !hovered ? theme.panelBorder() : theme.accent();
            graphics.fill(left, top, left + 8, top + 1, line);
            graphics.fill(left, top, left + 1, top + 8, line);
            graphics.fill(right - 8, bottom - 1, right, bottom, line);
            graphics.fill(right - 1, bottom - 8, right, bottom, line);
            return;
        }
        if (variant == 8) {
            graphics.fill(left, top, right, bottom, theme.panelBorder());
            graphics.fill(left + 2, top + 2, right - 2, bottom - 2, fill);
            graphics.fill(
                    left + 3,
                    top + 3,
                    right - 3,
                    top + 4,
                    !selected && !hovered ? theme.accentSoft() : theme.accent());
            graphics.fill(left + 3, bottom - 4, right - 3, bottom - 3, theme.header());
            graphics.fill(left + 2, top + 5, left + 4, bottom - 5, theme.header());
            return;
        }
        // Variant 9 adds a 2 px panelBorder band inside the bottom edge, which the control version
        // does not draw.
        if (variant == 9) {
            graphics.fill(left, top, right, bottom, theme.panelBorder());
            graphics.fill(left + 2, top + 2, right - 2, bottom - 2, theme.surfaceAlt());
            graphics.fill(left + 4, top + 4, right - 4, bottom - 4, fill);
            graphics.fill(
                    left + 4,
                    top + 4,
                    right - 4,
                    top + 6,
                    !selected && !hovered ? theme.header() : theme.accent());
            graphics.fill(left + 4, bottom - 6, right - 4, bottom - 4, theme.panelBorder());
            graphics.fill(left + 2, top + 7, left + 5, top + 10, theme.accentSoft());
            graphics.fill(right - 5, bottom - 10, right - 2, bottom - 7, theme.accentSoft());
            return;
        }
        // Variant 10 matches its control shape, with a fixed panelBorder band at the bottom and a
        // top band that turns accent when selected or hovered.
        if (variant == 10) {
            graphics.fill(left, top, right, bottom, theme.panelBorder());
            graphics.fill(left + 1, top + 1, right - 1, bottom - 1, theme.surfaceAlt());
            graphics.fill(left + 3, top + 3, right - 3, bottom - 3, fill);
            graphics.fill(
                    left + 3,
                    top + 3,
                    right - 3,
                    top + 5,
                    !selected && !hovered ? theme.header() : theme.accent());
            graphics.fill(left + 3, bottom - 5, right - 3, bottom - 3, theme.panelBorder());
            return;
        }
        // Fallback: a 1 px border over the fill, both chosen by the selection and hover rules
        // above.
        graphics.fill(left, top, right, bottom, border);
        graphics.fill(left + 1, top + 1, right - 1, bottom - 1, fill);
    }

    /**
     * A third of the horizontal span, rounded down by integer division. Example: left 0 and right
     * 301 give 100.
     */
    private static int panelThird(int left, int right) {
        return (right - left) / 3;
    }

    /**
     * Draws per-variant decorations positioned from the layout's grid and footer values plus the
     * panel edges. Variant 0 and unlisted variants draw nothing here, because the method ends
     * after the variant 10 branch.
     */
    void browserChrome(
            GuiGraphics graphics,
            BrowserLayout layout,
            int left,
            int top,
            int right,
            int bottom,
            FluffDecoTheme theme) {
        // Variant 1 backs the left rail with a surface from left + 6 to 5 px short of the grid.
        // Every 34 px from top + 68, while y stays below bottom - 16, it rules a 2 px
        // header-coloured line with a small accentSoft stud at each end.
        if (variant == 1) {
            surface(graphics, left + 6, top + 35, layout.gridLeft() - 5, bottom - 7, theme, false, false);
            for (int y = top + 68; y < bottom - 16; y += 34) {
                graphics.fill(left + 10, y, layout.gridLeft() - 9, y + 2, theme.header());
                graphics.fill(left + 14, y + 2, left + 17, y + 5, theme.accentSoft());
                graphics.fill(layout.gridLeft() - 16, y + 2, layout.gridLeft() - 13, y + 5, theme.accentSoft());
            }
            return;
        }
        // Variant 2 frames the right rail, which starts 6 px past the grid's right edge. Every 38
        // px from top + 77 it draws a thin accentSoft rule marked with a small accent plus.
        if (variant == 2) {
            surface(
                    graphics,
                    layout.gridLeft() + layout.gridWidth() + 6,
                    top + 39,
                    right - 6,
                    bottom - 7,
                    theme,
                    false,
                    false);
            int railLeft = layout.gridLeft() + layout.gridWidth() + 10;
            for (int y = top + 77; y < bottom - 18; y += 38) {
                graphics.fill(railLeft, y, right - 10, y + 1, theme.accentSoft());
                graphics.fill(railLeft + 6, y - 2, railLeft + 7, y + 4, theme.accent());
                graphics.fill(railLeft + 3, y + 1, railLeft + 10, y + 2, theme.accent());
            }
            return;
        }
        // Variant 3 lays a panelBorder block from 1 px above gridTop to bottom - 5, starting 12 px
        // in from the left. It adds an accentSoft rule and two accent tabs just above gridTop.
        if (variant == 3) {
            graphics.fill(left + 12, layout.gridTop() - 1, right - 4, bottom - 5, theme.panelBorder());
            graphics.fill(left + 8, layout.gridTop() - 5, right - 8, layout.gridTop() - 3, theme.accentSoft());
            graphics.fill(left + 18, layout.gridTop() - 7, left + 22, layout.gridTop() - 2, theme.accent());
            graphics.fill(right - 24, layout.gridTop() - 7, right - 20, layout.gridTop() - 2, theme.accent());
            return;
        }
        // Variant 4 frames the lower control strip with a surface starting 4 px under footerTop.
        // With footerTop at bottom - 91, that surface begins 4 px above the search row at bottom -
        // 83. Two rules mark its upper boundary.
        if (variant == 4) {
            surface(graphics, left + 6, layout.footerTop() + 4, right - 6, bottom - 6, theme, false, false);
            graphics.fill(left + 18, layout.footerTop() - 2, right - 18, layout.footerTop(), theme.accent());
            graphics.fill(
                    left + 28, layout.footerTop() - 5, right - 28, layout.footerTop() - 3, theme.accentSoft());
            return;
        }
        // Variant 5 draws only two accentSoft rules, one just above gridTop and one just below
        // footerTop.
        if (variant == 5) {
            graphics.fill(left + 8, layout.gridTop() - 5, right - 8, layout.gridTop() - 3, theme.accentSoft());
            graphics.fill(left + 8, layout.footerTop() + 3, right - 8, layout.footerTop() + 5, theme.accentSoft());
            return;
        }
        // Variant 6 draws an accentSoft line under the header between left + 72 and right - 72,
        // and a panelBorder rule 6 px above gridTop.
        if (variant == 6) {
            graphics.fill(left + 72, top + 36, right - 72, top + 38, theme.accentSoft());
            graphics.fill(left + 8, layout.gridTop() - 6, right - 8, layout.gridTop() - 5, theme.panelBorder());
            return;
        }
        // Variant 7 draws an accent rule above the grid and two accentSoft vertical lines, a third
        // of the width in from each side, running to bottom - 9. Example: a panel 301 wide puts
        // them 100 px in from each edge.
        if (variant == 7) {
            graphics.fill(left + 8, layout.gridTop() - 5, right - 8, layout.gridTop() - 4, theme.accent());
            graphics.fill(
                    left + panelThird(left, right),
                    layout.gridTop() - 8,
                    left + panelThird(left, right) + 1,
                    bottom - 9,
                    theme.accentSoft());
            graphics.fill(
                    right - panelThird(left, right),
                    layout.gridTop() - 8,
                    right - panelThird(left, right) + 1,
                    bottom - 9,
                    theme.accentSoft());
            return;
        }
        // Variant 8 derives a spine 8 px left of the grid. The page surface ends 4 px before it, a
        // panelBorder line and an accentSoft line flank it, ruled lines fill the page every 26 px
        // from top + 80, and two small marks sit at the page's bottom left. With variant 8's
        // layout, the spine is at left + page + 6.
        if (variant == 8) {
            int spine = layout.gridLeft() - 8;
            surface(graphics, left + 8, top + 47, spine - 4, bottom - 9, theme, false, false);
            graphics.fill(spine - 2, top + 43, spine, bottom - 7, theme.panelBorder());
            graphics.fill(spine + 1, top + 43, spine + 3, bottom - 7, theme.accentSoft());
            for (int y = top + 80; y < bottom - 20; y += 26) {
                graphics.fill(left + 16, y, spine - 12, y + 1, theme.accentSoft());
            }
            graphics.fill(left + 24, bottom - 14, left + 31, bottom - 7, theme.accent());
            graphics.fill(left + 32, bottom - 14, left + 39, bottom - 9, theme.header());
            return;
        }
        // Variant 9 frames the bottom control block from 3 px under footerTop and draws an
        // accentSoft rule above the grid, with accent ticks every 24 px. Example: a panel 200 wide
        // gets seven ticks, from left + 20 to left + 164, because left + 188 fails x < right - 20.
        if (variant == 9) {
            surface(graphics, left + 8, layout.footerTop() + 3, right - 8, bottom - 7, theme, false, false);
            graphics.fill(left + 12, layout.gridTop() - 6, right - 12, layout.gridTop() - 3, theme.accentSoft());
            for (int x = left + 20; x < right - 20; x += 24) {
                graphics.fill(x, layout.gridTop() - 9, x + 4, layout.gridTop() - 6, theme.accent());
            }
            return;
        }
        // Variant 10 backs the left rail with a surface ending 6 px before gridLeft. It adds an
        // accentSoft divider 3 to 5 px left of the grid and a panelBorder rule above the grid from
        // gridLeft to right - 8.
        if (variant == 10) {
            surface(graphics, left + 6, top + 41, layout.gridLeft() - 6, bottom - 7, theme, false, false);
            graphics.fill(layout.gridLeft() - 5, top + 41, layout.gridLeft() - 3, bottom - 7, theme.accentSoft());
            graphics.fill(
                    layout.gridLeft(), layout.gridTop() - 5, right - 8, layout.gridTop() - 3, theme.panelBorder());
        }
    }

    /**
     * Frames the creator's list and detail areas from a CreatorLayout. Every variant except 3 gets
     * two plain surfaces, and variant 3 gets only a thin rule.
     */
    void creatorChrome(GuiGraphics graphics, CreatorLayout layout, FluffDecoTheme theme) {
        if (variant != 3) {
            // The list surface extends 2 px above and below the list but not sideways, while the
            // detail surface below it extends 2 px on all four sides.
            surface(
                    graphics,
                    layout.listLeft(),
                    layout.listTop() - 2,
                    layout.listRight(),
                    layout.listBottom() + 2,
                    theme,
                    false,
                    false);
            surface(
                    graphics,
                    layout.detailLeft() - 2,
                    layout.detailTop() - 2,
                    layout.detailRight() + 2,
                    layout.detailBottom() + 2,
                    theme,
                    false,
                    false);
            // Variant 8 adds a double spine right of the list, panelBorder then accentSoft,
            // spanning 3 to 8 px past listRight and reaching 6 px beyond the list at each end.
            // Variant 10 adds a single accentSoft strip 3 to 5 px past it.
            if (variant == 8) {
                graphics.fill(
                        layout.listRight() + 3,
                        layout.listTop() - 6,
                        layout.listRight() + 5,
                        layout.listBottom() + 6,
                        theme.panelBorder());
                graphics.fill(
                        layout.listRight() + 6,
                        layout.listTop() - 6,
                        layout.listRight() + 8,
                        layout.listBottom() + 6,
                        theme.accentSoft());
            } else if (variant == 10) {
                graphics.fill(
                        layout.listRight() + 3,
                        layout.listTop() - 4,
                        layout.listRight() + 5,
                        layout.listBottom() + 4,
                        theme.accentSoft());
            }
            return;
        }
        // For variant 3 only this 1 px accentSoft line is drawn, 4 to 5 px above detailTop across
        // the detail width.
        graphics.fill(
                layout.detailLeft(),
                layout.detailTop() - 5,
                layout.detailRight(),
                layout.detailTop() - 4,
                theme.accentSoft());
    }

    /**
     * Paints a small preview of the style's browser arrangement into the given rectangle, using
     * only surface and control with hovered false and every control active. Each arrangement draws
     * one card selected, so the preview also shows the selection colour. Positions multiply before
     * dividing, so integer rounding spreads across the cells instead of accumulating.
     */
    void previewLayout(GuiGraphics graphics, int left, int top, int right, int bottom, FluffDecoTheme theme) {
        int width = right - left;
        int height = bottom - top;
        // Variant 1 draws a rail a third wide with two stacked controls, and a 2 by 3 grid to its
        // right with the top-left card selected. Example 90 by 40: columns start at left + 35, 52
        // and 69, each 15 px wide, and rows run from top + 3 to 19 and from top + 22 to 38.
        if (variant == 1) {
            surface(graphics, left, top, left + width / 3, bottom, theme, false, false);
            control(graphics, left + 3, top + 4, left + width / 3 - 3, top + 12, theme, false, true);
            control(graphics, left + 3, top + 16, left + width / 3 - 3, top + 24, theme, false, true);
            for (int row = 0; row < 2; row++) {
                for (int column = 0; column < 3; column++) {
                    surface(
                            graphics,
                            left + width / 3 + 5 + column * (width * 2 / 3 - 8) / 3,
                            top + 3 + row * (height - 2) / 2,
                            left + width / 3 + 3 + (column + 1) * (width * 2 / 3 - 8) / 3,
                            top + (row + 1) * (height - 2) / 2,
                            theme,
                            false,
                            column == 0 && row == 0);
                }
            }
            return;
        }
        // Variant 2 mirrors it: a rail with three controls 11 px apart on the right, and the grid
        // on the left with the middle top card selected.
        if (variant == 2) {
            surface(graphics, right - width / 3, top, right, bottom, theme, false, false);
            for (int index = 0; index < 3; index++) {
                control(
                        graphics,
                        right - width / 3 + 3,
                        top + 4 + index * 11,
                        right - 3,
                        top + 12 + index * 11,
                        theme,
                        false,
                        true);
            }
            for (int row = 0; row < 2; row++) {
                for (int column = 0; column < 3; column++) {
                    surface(
                            graphics,
                            left + column * (width * 2 / 3 - 5) / 3,
                            top + 3 + row * (height - 2) / 2,
                            left - 2 + (column + 1) * (width * 2 / 3 - 5) / 3,
                            top + (row + 1) * (height - 2) / 2,
                            theme,
                            false,
                            column == 1 && row == 0);
                }
            }
            return;
        }
        // Variant 3 draws a row of four 9 px controls across the top, then a 2 by 5 grid with the
        // centre top card selected.
        if (variant == 3) {
            for (int index = 0; index < 4; index++) {
                control(
                        graphics,
                        left + index * width / 4,
                        top,
                        left + (index + 1) * width / 4 - 2,
                        top + 9,
                        theme,
                        false,
                        true);
            }
            for (int row = 0; row < 2; row++) {
                for (int column = 0; column < 5; column++) {
                    surface(
                            graphics,
                            left + 3 + column * (width - 6) / 5,
                            top + 14 + row * (height - 15) / 2,
                            left + column * (width - 6) / 5 + (width - 6) / 5 - 2,
                            top + 12 + (row + 1) * (height - 15) / 2,
                            theme,
                            false,
                            column == 2 && row == 0);
                }
            }
            return;
        }
        // Variant 4 draws the 2 by 5 grid on top, then a 12 px strip at the bottom holding three
        // controls.
        if (variant == 4) {
            for (int row = 0; row < 2; row++) {
                for (int column = 0; column < 5; column++) {
                    surface(
                            graphics,
                            left + column * width / 5,
                            top + row * (height - 15) / 2,
                            left + (column + 1) * width / 5 - 2,
                            top + (row + 1) * (height - 15) / 2 - 2,
                            theme,
                            false,
                            column == 0 && row == 0);
                }
            }
            surface(graphics, left, bottom - 12, right, bottom, theme, false, false);
            for (int index = 0; index < 3; index++) {
                control(
                        graphics,
                        left + 3 + index * (width - 6) / 3,
                        bottom - 10,
                        left + (index + 1) * (width - 6) / 3,
                        bottom - 2,
                        theme,
                        false,
                        true);
            }
            return;
        }
        // Variant 5 puts three controls across the top, a 2 by 5 grid with the top-right card
        // selected, and two half-width controls at the bottom.
        if (variant == 5) {
            for (int index = 0; index < 3; index++) {
                control(
                        graphics,
                        left + index * width / 3,
                        top,
                        left + (index + 1) * width / 3 - 2,
                        top + 8,
                        theme,
                        false,
                        true);
            }
            for (int row = 0; row < 2; row++) {
                for (int column = 0; column < 5; column++) {
                    surface(
                            graphics,
                            left + column * width / 5,
                            top + 12 + row * (height - 24) / 2,
                            left + (column + 1) * width / 5 - 2,
                            top + 10 + (row + 1) * (height - 24) / 2,
                            theme,
                            false,
                            column == 4 && row == 0);
                }
            }
            control(graphics, left, bottom - 9, left + width / 2 - 2, bottom, theme, false, true);
            control(graphics, left + width / 2 + 2, bottom - 9, right, bottom, theme, false, true);
            return;
        }
        // Variant 6 puts a middle control spanning half the width between two side controls, then
        // a 2 by 5 grid starting 15 px down.
        if (variant == 6) {
            control(graphics, left + width / 4, top, right - width / 4, top + 9, theme, false, true);
            control(graphics, left, top, left + width / 4 - 3, top + 9, theme, false, true);
            control(graphics, right - width / 4 + 3, top, right, top + 9, theme, false, true);
            for (int row = 0; row < 2; row++) {
                for (int column = 0; column < 5; column++) {
                    surface(
                            graphics,
                            left + column * width / 5,
                            top + 15 + row * (height - 15) / 2,
                            left + (column + 1) * width / 5 - 3,
                            top + 13 + (row + 1) * (height - 15) / 2,
                            theme,
                            false,
                            column == 2 && row == 0);
                }
            }
            return;
        }
        // Variant 7 draws controls on the two outer thirds joined by an accentSoft line, then a 2
        // by 5 grid with the centre top card selected.
        if (variant == 7) {
            control(graphics, left, top, left + width / 3, top + 9, theme, false, true);
            control(graphics, right - width / 3, top, right, top + 9, theme, false, true);
            graphics.fill(
                    left + width / 3 + 3,
                    top + 4,
                    right - width / 3 - 3,
                    top + 5,
                    theme.accentSoft());
            for (int row = 0; row < 2; row++) {
                for (int column = 0; column < 5; column++) {
                    surface(
                            graphics,
                            left + column * width / 5,
                            top + 14 + row * (height - 14) / 2,
                            left + (column + 1) * width / 5 - 3,
                            top + 12 + (row + 1) * (height - 14) / 2,
                            theme,
                            false,
                            column == 2 && row == 0);
                }
            }
            return;
        }
        // Variant 8 draws a page column a third wide with two controls, an accentSoft spine 2 px
        // past it, and a 2 by 4 grid to the right.
        if (variant == 8) {
            int page = width / 3;
            surface(graphics, left, top, left + page, bottom, theme, false, false);
            control(graphics, left + 3, top + 4, left + page - 3, top + 12, theme, false, true);
            control(graphics, left + 3, top + 16, left + page - 3, top + 24, theme, false, true);
            graphics.fill(left + page + 2, top, left + page + 4, bottom, theme.accentSoft());
            for (int row = 0; row < 2; row++) {
                for (int column = 0; column < 4; column++) {
                    surface(
                            graphics,
                            left + page + 8 + column * (width - page - 8) / 4,
                            top + row * height / 2,
                            left + page + 5 + (column + 1) * (width - page - 8) / 4,
                            top + (row + 1) * height / 2 - 3,
                            theme,
                            false,
                            column == 0 && row == 0);
                }
            }
            return;
        }
        // Variant 9 draws the grid on top with the top-right card selected, and a bottom strip
        // with one control across the middle half.
        if (variant == 9) {
            for (int row = 0; row < 2; row++) {
                for (int column = 0; column < 5; column++) {
                    surface(
                            graphics,
                            left + column * width / 5,
                            top + row * (height - 15) / 2,
                            left + (column + 1) * width / 5 - 2,
                            top + (row + 1) * (height - 15) / 2 - 2,
                            theme,
                            false,
                            column == 4 && row == 0);
                }
            }
            surface(graphics, left, bottom - 12, right, bottom, theme, false, false);
            control(
                    graphics,
                    left + width / 4,
                    bottom - 10,
                    right - width / 4,
                    bottom - 2,
                    theme,
                    false,
                    true);
            return;
        }
        // Variant 10 draws a rail a third wide with two half-width controls and three full-width
        // ones 10 px apart. To the right come a search bar and a 2 by 4 grid.
        if (variant == 10) {
            int rail = width / 3;
            surface(graphics, left, top, left + rail, bottom, theme, false, false);
            control(
                    graphics,
                    left + 3,
                    top + 3,
                    left + rail / 2 - 1,
                    top + 11,
                    theme,
                    false,
                    true);
            control(
                    graphics,
                    left + rail / 2 + 1,
                    top + 3,
                    left + rail - 3,
                    top + 11,
                    theme,
                    false,
                    true);
            for (int row = 0; row < 3; row++) {
                control(
                        graphics,
                        left + 3,
                        top + 15 + row * 10,
                        left + rail - 3,
                        top + 23 + row * 10,
                        theme,
                        false,
                        true);
            }
            control(graphics, left + rail + 4, top, right, top + 9, theme, false, true);
            for (int row = 0; row < 2; row++) {
                for (int column = 0; column < 4; column++) {
                    surface(
                            graphics,
                            left + rail + 4 + column * (width - rail - 4) / 4,
                            top + 14 + row * (height - 14) / 2,
                            left + rail + 1 + (column + 1) * (width - rail - 4) / 4,
                            top + 12 + (row + 1) * (height - 14) / 2,
                            theme,
                            false,
                            column == 0 && row == 0);
                }
            }
            return;
        }
        // Fallback for variant 0 and unlisted variants: a full-width bar, two half-width controls
        // under it, and one row of four cards from top + 26 to bottom with the first selected.
        // Example width 80: cards start at left, left + 20, 40 and 60, each 17 px wide.
        control(graphics, left, top, right, top + 9, theme, false, true);
        control(graphics, left, top + 12, left + width / 2 - 2, top + 21, theme, false, true);
        control(graphics, left + width / 2 + 2, top + 12, right, top + 21, theme, false, true);
        for (int column = 0; column < 4; column++) {
            surface(
                    graphics,
                    left + column * width / 4,
                    top + 26,
                    left + (column + 1) * width / 4 - 3,
                    bottom,
                    theme,
                    false,
                    column == 0);
        }
    }

    /**
     * One control's rectangle: x and y are its top-left corner and width and height its size,
     * unlike the edge values stored for content areas in ConfigLayout and CreatorLayout.
     */
    record Box(int x, int y, int width, int height) {}

    /**
     * Browser geometry: seven boxes in this order, then the grid's left, top and width, and
     * footerTop as a y coordinate. footerTop is bottom - 31 in most variants. It sits above the
     * relocated control rows in variants 4, 5 and 9.
     */
    record BrowserLayout(
            Box search,
            Box mode,
            Box settings,
            Box creator,
            Box pack,
            Box previous,
            Box next,
            int gridLeft,
            int gridTop,
            int gridWidth,
            int footerTop) {}

    /**
     * Settings geometry: three tab boxes and the done box, then the content area as left, top,
     * right and bottom edges rather than a size.
     */
    record ConfigLayout(
            Box appearance,
            Box style,
            Box gameplay,
            Box done,
            int contentLeft,
            int contentTop,
            int contentRight,
            int contentBottom) {}

    /**
     * Creator geometry: three control boxes, the list and detail areas as edges, then listColumns,
     * which ranges from 1 to 6 across the variants, and rowHeight, which ranges from 22 to 25.
     */
    record CreatorLayout(
            Box search,
            Box mode,
            Box settings,
            int listLeft,
            int listTop,
            int listRight,
            int listBottom,
            int detailLeft,
            int detailTop,
            int detailRight,
            int detailBottom,
            int listColumns,
            int rowHeight) {}
}
