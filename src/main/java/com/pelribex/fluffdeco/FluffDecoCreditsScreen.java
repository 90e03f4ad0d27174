/*
 * Builds a four-tab credits screen: a creator list with a detail pane, and three card grids for
 * testers, devs and donators. Creators are gathered from block and item definitions plus creator
 * metadata, and the three credit lists come from a JSON resource. Both sources are read once, when
 * the screen is constructed. init computes the panel geometry that render, the click handler and
 * the scroll handler all share. renderCreatorDetails rebuilds the clickable link areas every
 * frame, and mouseClicked hit-tests whatever the last frame stored. Player faces load
 * asynchronously and are cached in a static map; each shows the offline default skin until its
 * lookup finishes.
 */
package com.pelribex.fluffdeco;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.PlayerFaceRenderer;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

final class FluffDecoCreditsScreen extends Screen {
  /**
   * Credits JSON; a missing file, non-object content or any read or parse error gives empty lists
   * instead of an error.
   */
  private static final ResourceLocation TESTERS =
      ResourceLocation.fromNamespaceAndPath("fluffcraft", "testers.json");
  private static final String DISCORD_AVATAR_PATH = "textures/gui/discord_avatars/";
  /**
   * One client is shared by all skin lookups, with a 4-second connect timeout; each request also
   * sets its own 5-second timeout.
   */
  private static final HttpClient HTTP = HttpClient.newBuilder()
      .connectTimeout(Duration.ofSeconds(4)).build();
  /**
   * Lookup futures keyed by lower-cased player name, kept for as long as the class is loaded. A
   * future that completed with the fallback skin stays in the map, so that name is not looked up
   * again.
   */
  private static final Map<String, CompletableFuture<PlayerSkin>> SKINS =
      new ConcurrentHashMap<>();

  /**
   * CREATORS uses the list-plus-detail layout; the other three share the card grid drawn by
   * renderCreditsso.
   */
  private enum Tab { CREATORS, TESTERS, DEVS, DONATORS }

  private record CreditEntry(String name, int color) {}
  private record CreditGroups(List<CreditEntry> testers, List<CreditEntry> devs,
      List<CreditEntry> donators) {
    /**
     * Shared result for the missing-file, non-object and exception cases.
     */
    private static final CreditGroups EMPTY = new CreditGroups(List.of(), List.of(), List.of());
  }
  private record CreatorLink(String label, String url, ResourceLocation icon) {}
  private record CreatorEntry(String name, List<String> packs, int color, ResourceLocation icon,
      List<CreatorLink> websites, List<CreatorLink> discordUsers,
      List<CreatorLink> discordServers) {}
  /**
   * Clickable rectangle in screen coordinates, already clipped to the content area; left and top
   * are inclusive, right and bottom exclusive.
   */
  private record LinkArea(int left, int top, int right, int bottom, String url) {
    boolean contains(double mouseX, double mouseY) {
      return mouseX >= left && mouseX < right && mouseY >= top && mouseY < bottom;
    }
  }

  private final Screen parent;
  private final FluffDecoMenuBlurGuard menuBlur = new FluffDecoMenuBlurGuard();
  /**
   * Field initializers run once per screen instance, so a window resize (which calls init again)
   * does not reload creators or credits.
   */
  private final List<CreatorEntry> creators = loadCreators();
  private final CreditGroups creditGroups = loadCreditGroups();
  private final List<CreditEntry> testers = creditGroups.testers();
  private final List<CreditEntry> devs = creditGroups.devs();
  private final List<CreditEntry> donators = creditGroups.donators();
  /**
   * Cleared and refilled each frame by renderCreatorDetails; holds only the links visible in the
   * last drawn frame.
   */
  private final List<LinkArea> links = new ArrayList<>();

  private Tab tab = Tab.CREATORS;
  private FluffDecoButton creatorTab;
  private FluffDecoButton testerTab;
  private FluffDecoButton devTab;
  private FluffDecoButton donatorTab;
  /**
   * Index into creators; renderCreatorDetails clamps it into range before use.
   */
  private int selectedCreator;
  /**
   * Counted in list rows, not pixels; renderCreators applies the upper bound.
   */
  private int creatorScroll;
  /**
   * Pixel offset of the detail pane, bounded by detailMaximum from the previous frame.
   */
  private int detailScroll;
  /**
   * Pixel offset of the credit grid, bounded by creditMaximum from the previous frame.
   */
  private int creditScroll;
  /**
   * Both maxima are computed while rendering, so the scroll handler clamps against the last
   * frame's layout.
   */
  private int detailMaximum;
  private int creditMaximum;
  private int panelLeft;
  private int panelTop;
  private int panelWidth;
  private int panelHeight;
  private int contentTop;
  private int contentBottom;
  private int creatorListRight;

  FluffDecoCreditsScreen(Screen parent) {
    super(Component.literal("FluffDeco Credits"));
    this.parent = parent;
  }

  @Override
  protected void init() {
    // Paired with release in removed; render also calls acquire on every frame.
    menuBlur.acquire();
    // The panel is at most 680 by 430 and keeps an 8 px margin on each side; a 427-wide window
    // gives a 411-wide panel.
    panelWidth = Math.min(680, width - 16);
    panelHeight = Math.min(430, height - 16);
    panelLeft = (width - panelWidth) / 2;
    panelTop = (height - panelHeight) / 2;
    // 58 px leaves room for the title row and the tab row (y +27, 22 high); 38 px at the bottom is
    // kept for the Done button at panelHeight - 29.
    contentTop = panelTop + 58;
    contentBottom = panelTop + panelHeight - 38;
    // The list takes a third of the panel, clamped to 104..190 px: a 680 panel gives 226 and then
    // 190, and a 300 panel gives 100 and then 104.
    creatorListRight = panelLeft + Math.min(190, Math.max(104, panelWidth / 3));
    int tabGap = 4;
    // Four tabs share the width minus 20 px of padding and three 4 px gaps, clamped to 58..128; a
    // 680 panel gives (680 - 20 - 12) / 4 = 162, capped to 128.
    int tabWidth = Math.max(58, Math.min(128, (panelWidth - 20 - tabGap * 3) / 4));
    int tabX = panelLeft + 10;
    creatorTab = addRenderableWidget(new FluffDecoButton(tabX, panelTop + 27, tabWidth, 22,
        Component.empty(), () -> setTab(Tab.CREATORS)));
    testerTab = addRenderableWidget(new FluffDecoButton(tabX + tabWidth + tabGap, panelTop + 27,
        tabWidth, 22, Component.empty(), () -> setTab(Tab.TESTERS)));
    devTab = addRenderableWidget(new FluffDecoButton(tabX + (tabWidth + tabGap) * 2,
        panelTop + 27, tabWidth, 22, Component.empty(), () -> setTab(Tab.DEVS)));
    donatorTab = addRenderableWidget(new FluffDecoButton(tabX + (tabWidth + tabGap) * 3,
        panelTop + 27, tabWidth, 22, Component.empty(), () -> setTab(Tab.DONATORS)));
    addRenderableWidget(new FluffDecoButton(panelLeft + panelWidth / 2 - 70,
        panelTop + panelHeight - 29, 140, 20, Component.literal("Done"), this::onClose));
    // The tab buttons must exist before updateTabs sets their labels, so this call comes after
    // they are created.
    updateTabs();
  }

  @Override
  public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    menuBlur.acquire();
    FluffDecoTheme theme = FluffDecoTheme.current();
    graphics.fill(0, 0, width, height, theme.backdrop());
    FluffDecoUiStyle.current().panel(graphics, panelLeft, panelTop,
        panelLeft + panelWidth, panelTop + panelHeight, panelTop + 52, theme);
    graphics.drawString(font, title, panelLeft + 10, panelTop + 9,
        theme.headerText(), false);
    // Header count for the current tab, for example "12 creators" or "3 donators".
    String count = tab == Tab.CREATORS
        ? creators.size() + " creators"
        : creditsFor(tab).size() + " " + rolePlural(tab).toLowerCase(Locale.ROOT);
    graphics.drawString(font, count, panelLeft + panelWidth - font.width(count) - 10,
        panelTop + 9, theme.headerMuted(), false);
    // Widgets (tabs and Done) are drawn before the tab content, so the content paints over the
    // backdrop but not under the buttons.
    super.render(graphics, mouseX, mouseY, partialTick);
    if (tab == Tab.CREATORS) {
      renderCreators(graphics, mouseX, mouseY, theme);
    } else {
      renderCredits(graphics, mouseX, mouseY, theme, creditsFor(tab), roleSingular(tab));
    }
  }

  private void renderCreators(GuiGraphics graphics, int mouseX, int mouseY,
      FluffDecoTheme theme) {
    int listLeft = panelLeft + 8;
    int rowHeight = 22;
    // At least one row always shows; a content height of 334 gives 15 rows of 22 px.
    int visible = Math.max(1, (contentBottom - contentTop) / rowHeight);
    // Upper clamp so the last page stays full: 20 creators with 15 visible allows a scroll of at
    // most 5. The scroll handler only bounds it below zero.
    creatorScroll = Math.max(0, Math.min(Math.max(0, creators.size() - visible),
        creatorScroll));
    // Clips the rows to the list column so partial rows do not bleed into the detail pane.
    graphics.enableScissor(listLeft, contentTop, creatorListRight, contentBottom);
    for (int row = 0; row < visible && creatorScroll + row < creators.size(); row++) {
      int index = creatorScroll + row;
      int y = contentTop + row * rowHeight;
      CreatorEntry creator = creators.get(index);
      // The hover box is 19 px tall inside a 22 px row, matching the drawn surface.
      boolean hovered = mouseX >= listLeft && mouseX < creatorListRight - 4
          && mouseY >= y && mouseY < y + 19;
      boolean active = index == selectedCreator;
      FluffDecoUiStyle.current().surface(graphics, listLeft, y, creatorListRight - 4, y + 19,
          theme, hovered, active);
      int textX = listLeft + 5;
      if (creator.icon() != null) {
        graphics.blit(creator.icon(), listLeft + 2, y + 2, 0, 0, 16, 16, 16, 16);
        textX = listLeft + 22;
      }
      // The name is cut to fit beside the optional icon; active or hovered rows use the theme text
      // color, while others use the creator color adjusted for readability.
      graphics.drawString(font, font.plainSubstrByWidth(creator.name(),
              creatorListRight - textX - 8), textX, y + 6,
          active || hovered ? theme.text() : readableColor(creator.color(), theme), false);
    }
    graphics.disableScissor();
    // Drawn after the list scissor is disabled, so it can set its own clip.
    renderCreatorDetails(graphics, mouseX, mouseY, theme);
  }

  private void renderCreatorDetails(GuiGraphics graphics, int mouseX, int mouseY,
      FluffDecoTheme theme) {
    // Cleared before the empty-list return so stale areas from a previous creator never stay
    // clickable.
    links.clear();
    int left = creatorListRight + 4;
    int right = panelLeft + panelWidth - 8;
    if (creators.isEmpty()) {
      graphics.drawString(font, "No creator credits are available", left + 5,
          contentTop + 8, theme.muted(), false);
      return;
    }
    // Keeps the index valid before it is used with get.
    selectedCreator = Math.max(0, Math.min(creators.size() - 1, selectedCreator));
    CreatorEntry creator = creators.get(selectedCreator);
    // Scrolling shifts the start y upward, and the scissor hides whatever moves above contentTop.
    int y = contentTop - detailScroll;
    graphics.enableScissor(left, contentTop, right, contentBottom);
    FluffDecoUiStyle.current().surface(graphics, left, y, right, y + 28, theme, false,
        false);
    if (creator.icon() != null) {
      graphics.blit(creator.icon(), left + 6, y + 6, 0, 0, 16, 16, 16, 16);
    }
    // The name starts past the icon when one is present; 76 px at the right is kept for the pack
    // count.
    int nameX = left + (creator.icon() == null ? 8 : 28);
    graphics.drawString(font, font.plainSubstrByWidth(creator.name(), right - nameX - 76),
        nameX, y + 10, readableColor(creator.color(), theme), false);
    String packCount = creator.packs().size() + " packs";
    graphics.drawString(font, packCount, right - font.width(packCount) - 8, y + 10,
        theme.muted(), false);
    // Skips the 28 px header card plus an 8 px gap.
    y += 36;
    y = renderLinks(graphics, mouseX, mouseY, left, right, y, "Websites",
        creator.websites(), theme);
    y = renderLinks(graphics, mouseX, mouseY, left, right, y, "Discord Users",
        creator.discordUsers(), theme);
    y = renderLinks(graphics, mouseX, mouseY, left, right, y, "Discord Servers",
        creator.discordServers(), theme);
    y = renderPacks(graphics, mouseX, mouseY, left, right, y, creator.packs(), theme);
    graphics.disableScissor();
    // y is the content bottom at the current scroll, so adding detailScroll gives the unscrolled
    // bottom. For example, an unscrolled bottom of 520 with contentBottom at 450 allows 70 px of
    // scrolling.
    detailMaximum = Math.max(0, y + detailScroll - contentBottom);
    // Pulls the offset back when a shorter creator is shown than the one scrolled earlier.
    detailScroll = Math.min(detailScroll, detailMaximum);
  }

  private int renderLinks(GuiGraphics graphics, int mouseX, int mouseY, int left, int right,
      int y, String heading, List<CreatorLink> values, FluffDecoTheme theme) {
    // Empty sections draw no heading and take no space.
    if (values.isEmpty()) {
      return y;
    }
    graphics.drawString(font, heading, left + 2, y, theme.accent(), false);
    y += 13;
    // A single link spans the full width; two or more are laid out in two columns.
    int columns = values.size() > 1 ? 2 : 1;
    int gap = 4;
    // Width left after 2 px of inset on each side and the gaps; a 400 px pane with two columns
    // gives (400 - 4 - 4) / 2 = 196.
    int cardWidth = (right - left - 4 - gap * (columns - 1)) / columns;
    for (int index = 0; index < values.size(); index++) {
      int x = left + 2 + index % columns * (cardWidth + gap);
      int cardY = y + index / columns * 22;
      CreatorLink link = values.get(index);
      // A card counts as visible if any part of it lies inside the content rows; hidden cards get
      // no hover state and no click area.
      boolean visible = cardY + 19 >= contentTop && cardY < contentBottom;
      boolean hovered = visible && mouseX >= x && mouseX < x + cardWidth
          && mouseY >= cardY && mouseY < cardY + 19;
      FluffDecoUiStyle.current().surface(graphics, x, cardY, x + cardWidth, cardY + 19,
          theme, hovered, false);
      int textLeft = x + 4;
      if (link.icon() != null) {
        graphics.blit(link.icon(), x + 2, cardY + 2, 0, 0, 16, 16, 16, 16);
        textLeft = x + 22;
      }
      FluffDecoGuiText.centered(graphics, font,
          font.plainSubstrByWidth(link.label(), x + cardWidth - textLeft - 4),
          (textLeft + x + cardWidth) / 2, cardY + 6, theme.text());
      if (visible) {
        // The stored rectangle is clipped to the content area, so a half-scrolled card responds
        // only on its visible part.
        links.add(new LinkArea(x, Math.max(cardY, contentTop), x + cardWidth,
            Math.min(cardY + 19, contentBottom), link.url()));
      }
    }
    // Advances by the number of rows, rounded up, plus 4 px; three links in two columns take 2
    // rows, so 44 + 4.
    return y + ((values.size() + columns - 1) / columns) * 22 + 4;
  }

  private int renderPacks(GuiGraphics graphics, int mouseX, int mouseY, int left, int right,
      int y, List<String> packs, FluffDecoTheme theme) {
    if (packs.isEmpty()) {
      return y;
    }
    graphics.drawString(font, "Packs", left + 2, y, theme.accent(), false);
    y += 13;
    // One column per 120 px, limited to 1..3; a 360 px pane gives 3 columns and a 200 px pane
    // gives 1.
    int columns = Math.max(1, Math.min(3, (right - left) / 120));
    int gap = 4;
    int cardWidth = (right - left - 4 - gap * (columns - 1)) / columns;
    for (int index = 0; index < packs.size(); index++) {
      int x = left + 2 + index % columns * (cardWidth + gap);
      int cardY = y + index / columns * 22;
      FluffDecoUiStyle.current().surface(graphics, x, cardY, x + cardWidth, cardY + 19,
          theme, false, false);
      FluffDecoGuiText.centered(graphics, font,
          font.plainSubstrByWidth(packs.get(index), cardWidth - 8), x + cardWidth / 2,
          cardY + 6, theme.text());
    }
    return y + ((packs.size() + columns - 1) / columns) * 22 + 4;
  }

  private void renderCredits(GuiGraphics graphics, int mouseX, int mouseY, FluffDecoTheme theme,
      List<CreditEntry> entries, String role) {
    int left = panelLeft + 8;
    int right = panelLeft + panelWidth - 8;
    // Shown when the file is missing or this group has no usable entries; the zero maximum keeps
    // scrolling inert.
    if (entries.isEmpty()) {
      FluffDecoGuiText.centered(graphics, font,
          "No " + rolePlural(tab).toLowerCase(Locale.ROOT) + " found in assets/fluffcraft/testers.json",
          panelLeft + panelWidth / 2, contentTop + 24, theme.muted());
      creditMaximum = 0;
      return;
    }
    int gap = 6;
    // Roughly 150 px per column including the gap, limited to 1..4. The gap is added because the
    // last column has none; 664 px gives (664 + 6) / 150 = 4.
    int columns = Math.max(1, Math.min(4, (right - left + gap) / 150));
    int cardWidth = (right - left - gap * (columns - 1)) / columns;
    int rowHeight = 48;
    int rows = (entries.size() + columns - 1) / columns;
    // Grid height minus pane height: 10 entries in 4 columns make 3 rows of 48, which is 144 px;
    // in a 334 px pane that gives 0.
    creditMaximum = Math.max(0, rows * rowHeight - (contentBottom - contentTop));
    creditScroll = Math.min(creditScroll, creditMaximum);
    graphics.enableScissor(left, contentTop, right, contentBottom);
    for (int index = 0; index < entries.size(); index++) {
      int x = left + index % columns * (cardWidth + gap);
      int y = contentTop + index / columns * rowHeight - creditScroll;
      // Skips cards lying wholly outside the pane; each card is 42 px tall inside a 48 px row.
      if (y + 42 < contentTop || y >= contentBottom) {
        continue;
      }
      CreditEntry entry = entries.get(index);
      boolean hovered = mouseX >= x && mouseX < x + cardWidth
          && mouseY >= y && mouseY < y + 42;
      FluffDecoUiStyle.current().surface(graphics, x, y, x + cardWidth, y + 42, theme, hovered,
          false);
      // Until the async lookup completes this draws the name's default skin, and the real face
      // appears on a later frame.
      PlayerFaceRenderer.draw(graphics, playerSkin(entry.name()), x + 5, y + 5, 32);
      int textX = x + 42;
      graphics.drawString(font, font.plainSubstrByWidth(entry.name(), cardWidth - 47), textX,
          y + 10, readableColor(entry.color(), theme), false);
      graphics.drawString(font, role, textX, y + 24, theme.muted(), false);
    }
    graphics.disableScissor();
  }

  @Override
  public boolean mouseClicked(double mouseX, double mouseY, int button) {
    // Widgets get the click first, so tab and Done buttons win over the list area behind them.
    if (super.mouseClicked(mouseX, mouseY, button)) {
      return true;
    }
    // Only left clicks on the creators tab select rows or open links.
    if (button != 0 || tab != Tab.CREATORS) {
      return false;
    }
    if (mouseX >= panelLeft + 8 && mouseX < creatorListRight - 4
        && mouseY >= contentTop && mouseY < contentBottom) {
      // Row from the offset below contentTop: a click 30 px down with a scroll of 2 selects index
      // 2 + 30 / 22 = 3. Indexes past the end are ignored.
      int index = creatorScroll + ((int) mouseY - contentTop) / 22;
      if (index >= 0 && index < creators.size()) {
        selectedCreator = index;
        detailScroll = 0;
        return true;
      }
    }
    // Uses the areas stored by the last rendered frame.
    for (LinkArea link : links) {
      if (link.contains(mouseX, mouseY)) {
        Util.getPlatform().openUri(link.url());
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
    // Negative scrollY scrolls down, and a zero one (horizontal only) does not move. The Credits
    // tabs move 36 px per step, and the creator list moves one row per step.
    int step = -(int) Math.signum(scrollY);
    // Credit tabs scroll 36 px per step within the last computed maximum.
    if (tab != Tab.CREATORS) {
      creditScroll = Math.max(0, Math.min(creditMaximum,
          creditScroll + step * 36));
    } else if (mouseX < creatorListRight) {
      creatorScroll = Math.max(0, creatorScroll + step);
    } else {
      detailScroll = Math.max(0, Math.min(detailMaximum,
          detailScroll + step * 18));
    }
    // The scroll is reported as handled on every tab, even when nothing moved.
    return true;
  }

  @Override
  public void onClose() {
    minecraft.setScreen(parent);
  }

  @Override
  public boolean isPauseScreen() {
    return false;
  }

  @Override
  public void removed() {
    // Releases the blur guard acquired in init and render.
    menuBlur.release();
    super.removed();
  }

  private void setTab(Tab value) {
    // Reselecting the current tab keeps its scroll; the creator selection and scroll are never
    // reset here, so returning to Creators restores them.
    if (tab != value && value != Tab.CREATORS) {
      creditScroll = 0;
    }
    tab = value;
    updateTabs();
  }

  private void updateTabs() {
    // The active tab is marked with brackets.
    creatorTab.setMessage(Component.literal(tab == Tab.CREATORS ? "[ Creators ]" : "Creators"));
    testerTab.setMessage(Component.literal(tab == Tab.TESTERS ? "[ Testers ]" : "Testers"));
    devTab.setMessage(Component.literal(tab == Tab.DEVS ? "[ Devs ]" : "Devs"));
    donatorTab.setMessage(Component.literal(tab == Tab.DONATORS ? "[ Donators ]" : "Donators"));
  }

  private List<CreditEntry> creditsFor(Tab value) {
    return switch (value) {
      case TESTERS -> testers;
      case DEVS -> devs;
      case DONATORS -> donators;
      // Creators are not credit entries; the empty list keeps the switch exhaustive.
      case CREATORS -> List.of();
    };
  }

  /**
   * default covers TESTERS and also CREATORS, though credit labels are only drawn for the other
   * tabs.
   */
  private static String roleSingular(Tab value) {
    return switch (value) {
      case DEVS -> "Dev";
      case DONATORS -> "Donator";
      default -> "Tester";
    };
  }

  private static String rolePlural(Tab value) {
    return switch (value) {
      case DEVS -> "Devs";
      case DONATORS -> "Donators";
      default -> "Testers";
    };
  }

  private static List<CreatorEntry> loadCreators() {
    // Case-insensitive keys merge differently cased creator keys and iterate alphabetically.
    Map<String, Set<String>> packs = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    Map<String, ResourceLocation> icons = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    // Blocks are processed before items; with putIfAbsent the first icon seen for a creator is
    // kept.
    FluffDeco.definitions().forEach(definition -> addContent(packs, icons,
        definition.creator(), definition.pack(), definition.creator_icon()));
    FluffDeco.itemDefinitions().forEach(definition -> addContent(packs, icons,
        definition.creator(), definition.pack(), definition.creator_icon()));
    // Metadata only adds to creators that already have content; a metadata entry whose creator has
    // no packs is skipped.
    FluffDeco.creatorMetadata().forEach((key, metadata) -> {
      String creatorKey = FluffDeco.creatorKey(key);
      Set<String> creatorPacks = packs.get(creatorKey);
      if (creatorPacks == null || creatorPacks.isEmpty()) {
        return;
      }
      // The metadata icon is used only if no definition supplied one.
      ResourceLocation creatorIcon = icon(metadata.creatorIcon());
      if (creatorIcon != null) {
        icons.putIfAbsent(creatorKey, creatorIcon);
      }
      // Adds each metadata pack, passing the title-cased key (for example "cozy_rugs" becomes
      // "Cozy Rugs"); the set drops exact duplicate names.
      metadata.packEntries().forEach((packKey, pack) ->
          creatorPacks.add(pack.name(title(packKey))));
    });

    List<CreatorEntry> result = new ArrayList<>();
    packs.forEach((creator, creatorPacks) -> {
      // Drops blank keys and creators left with no packs.
      if (creator == null || creator.isBlank() || creatorPacks.isEmpty()) {
        return;
      }
      CreatorMetadata metadata = metadata(creator);
      // Creators whose resolved display name is null or blank are left out of the list.
      String name = metadata.displayName(FluffDeco.creatorName(creator));
      if (name == null || name.isBlank()) {
        return;
      }
      List<CreatorLink> websites = new ArrayList<>();
      List<CreatorLink> discordUsers = new ArrayList<>();
      List<CreatorLink> discordServers = new ArrayList<>();
      // Website links carry no icon.
      metadata.websiteLinks().forEach((label, url) ->
          websites.add(new CreatorLink(label, url, null)));
      // Each user link opens a direct-message URL built from the numeric id, with its avatar at
      // discord_avatars/<id>.png.
      metadata.discordUsers().forEach((label, id) -> discordUsers.add(new CreatorLink(label,
          "https://discord.com/channels/@me/" + id,
          discordTexture(Long.toString(id)))));
      // A server card is added only when an invite URL is set; its avatar file is named
      // guild_<id>.
      if (metadata.discordServer() != null && !metadata.discordServer().isBlank()) {
        discordServers.add(new CreatorLink(metadata.guildName(), metadata.discordServer(),
            discordTexture("guild_" + metadata.discordGuildId())));
      }
      // Packs are sorted case-insensitively, and every list is made unmodifiable.
      result.add(new CreatorEntry(name, creatorPacks.stream()
          .sorted(String.CASE_INSENSITIVE_ORDER).toList(), metadata.color(),
          icons.get(creator), List.copyOf(websites), List.copyOf(discordUsers),
          List.copyOf(discordServers)));
    });
    // Sorted again by display name, because it can differ from the key that ordered the map.
    result.sort(Comparator.comparing(CreatorEntry::name, String.CASE_INSENSITIVE_ORDER));
    return List.copyOf(result);
  }

  private static void addContent(Map<String, Set<String>> packs,
      Map<String, ResourceLocation> icons, String creator, String pack, String iconValue) {
    // Definitions without a creator contribute neither packs nor icons.
    if (creator == null || creator.isBlank()) {
      return;
    }
    String key = FluffDeco.creatorKey(creator);
    // The set per creator removes repeated pack names coming from many definitions.
    packs.computeIfAbsent(key, ignored -> new LinkedHashSet<>())
        .add(FluffDeco.packName(creator, pack));
    ResourceLocation creatorIcon = icon(iconValue);
    if (creatorIcon != null) {
      icons.putIfAbsent(key, creatorIcon);
    }
  }

  /**
   * Any exception while reading or parsing, including malformed JSON, yields empty lists.
   */
  private static CreditGroups loadCreditGroups() {
    try {
      Optional<Resource> resource = Minecraft.getInstance().getResourceManager().getResource(TESTERS);
      if (resource.isEmpty()) {
        return CreditGroups.EMPTY;
      }
      // try-with-resources closes the resource stream on every path.
      try (InputStream stream = resource.get().open()) {
        JsonElement parsed = JsonParser.parseReader(
            new InputStreamReader(stream, StandardCharsets.UTF_8));
        if (!parsed.isJsonObject()) {
          return CreditGroups.EMPTY;
        }
        JsonObject root = parsed.getAsJsonObject();
        // Each role accepts several key spellings; the first one that holds an object is used.
        JsonObject testerGroup = creditGroup(root, "tester", "testers");
        JsonObject devGroup = creditGroup(root, "dev", "devs", "developer", "developers");
        JsonObject donatorGroup = creditGroup(root, "donator", "donators", "donor", "donors");
        // Without any group objects the whole file is read as the tester list.
        if (testerGroup == null && devGroup == null && donatorGroup == null) {
          return new CreditGroups(parseCreditEntries(root), List.of(), List.of());
        }
        return new CreditGroups(parseCreditEntries(testerGroup), parseCreditEntries(devGroup),
            parseCreditEntries(donatorGroup));
      }
    } catch (Exception ignored) {
      return CreditGroups.EMPTY;
    }
  }

  /**
   * Returns null when none of the keys holds an object, which parseCreditEntries treats as an
   * empty list.
   */
  private static JsonObject creditGroup(JsonObject root, String... keys) {
    for (String key : keys) {
      JsonElement value = root.get(key);
      if (value != null && value.isJsonObject()) {
        return value.getAsJsonObject();
      }
    }
    return null;
  }

  /**
   * Each key is a player name and each primitive value a color string; arrays, objects, nulls and
   * blank keys are skipped.
   */
  private static List<CreditEntry> parseCreditEntries(JsonObject object) {
    if (object == null) {
      return List.of();
    }
    List<CreditEntry> result = new ArrayList<>();
    for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
      if (entry.getKey().isBlank() || !entry.getValue().isJsonPrimitive()) {
        continue;
      }
      // getAsString also turns number or boolean primitives into text, which parseColor then
      // treats as hex or replaces with the fallback.
      result.add(new CreditEntry(entry.getKey(), parseColor(entry.getValue().getAsString())));
    }
    // Sorted case-insensitively by name and made unmodifiable.
    result.sort(Comparator.comparing(CreditEntry::name, String.CASE_INSENSITIVE_ORDER));
    return List.copyOf(result);
  }

  private static PlayerSkin playerSkin(String name) {
    // The offline UUID is derived from the name, so the fallback skin is the same for a given name
    // on every call.
    UUID fallback = UUIDUtil.createOfflinePlayerUUID(name);
    // computeIfAbsent starts at most one lookup per lower-cased name; getNow returns the fallback
    // while that lookup is pending.
    return SKINS.computeIfAbsent(name.toLowerCase(Locale.ROOT),
        key -> loadSkin(name, fallback)).getNow(DefaultPlayerSkin.get(fallback));
  }

  private static CompletableFuture<PlayerSkin> loadSkin(String name, UUID fallback) {
    // The name is URL-encoded so spaces or symbols from the JSON keys cannot break the request
    // path.
    String encoded = URLEncoder.encode(name, StandardCharsets.UTF_8);
    HttpRequest request = HttpRequest.newBuilder(
        URI.create("https://api.mojang.com/users/profiles/minecraft/" + encoded))
        .timeout(Duration.ofSeconds(5)).GET().build();
    return HTTP.sendAsync(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8))
        .thenCompose(response -> {
          if (response.statusCode() != 200) {
            return CompletableFuture.completedFuture(DefaultPlayerSkin.get(fallback));
          }
          // A parse failure or missing id throws inside the stage and is caught by the
          // exceptionally handler below.
          JsonObject object = JsonParser.parseString(response.body()).getAsJsonObject();
          String id = object.get("id").getAsString();
          // The profile API returns the UUID as 32 hex digits without dashes; they are reinserted
          // in 8-4-4-4-12 groups, so "0123456789abcdef0123456789abcdef" becomes
          // "01234567-89ab-cdef-0123-456789abcdef".
          if (id.length() != 32) {
            return CompletableFuture.completedFuture(DefaultPlayerSkin.get(fallback));
          }
          UUID uuid = UUID.fromString(id.substring(0, 8) + "-" + id.substring(8, 12)
              + "-" + id.substring(12, 16) + "-" + id.substring(16, 20)
              + "-" + id.substring(20));
          // unsigned=false asks the session server to include property signatures.
          HttpRequest profileRequest = HttpRequest.newBuilder(
              URI.create("https://sessionserver.mojang.com/session/minecraft/profile/"
                  + id + "?unsigned=false"))
              .timeout(Duration.ofSeconds(5)).GET().build();
          return HTTP.sendAsync(profileRequest, HttpResponse.BodyHandlers.ofString(
                  StandardCharsets.UTF_8))
              .thenCompose(profileResponse -> {
                if (profileResponse.statusCode() != 200) {
                  return CompletableFuture.completedFuture(DefaultPlayerSkin.get(fallback));
                }
                JsonObject profileObject = JsonParser.parseString(profileResponse.body())
                    .getAsJsonObject();
                // Uses the name returned by the server, or the requested name if it is absent.
                GameProfile profile = new GameProfile(uuid, profileObject.has("name")
                    ? profileObject.get("name").getAsString() : name);
                // Copies every well-formed property (name, value, optional signature) into the
                // profile; malformed entries are skipped.
                if (profileObject.has("properties") && profileObject.get("properties").isJsonArray()) {
                  for (JsonElement element : profileObject.getAsJsonArray("properties")) {
                    if (!element.isJsonObject()) {
                      continue;
                    }
                    JsonObject propertyObject = element.getAsJsonObject();
                    if (!propertyObject.has("name") || !propertyObject.has("value")) {
                      continue;
                    }
                    String propertyName = propertyObject.get("name").getAsString();
                    String value = propertyObject.get("value").getAsString();
                    String signature = propertyObject.has("signature")
                        ? propertyObject.get("signature").getAsString() : null;
                    profile.getProperties().put(propertyName,
                        new Property(propertyName, value, signature));
                  }
                }
                // The skin manager's future becomes the result of the whole chain.
                return Minecraft.getInstance().getSkinManager().getOrLoad(profile);
              });
        }).exceptionally(error -> DefaultPlayerSkin.get(fallback));
  }

  private static int parseColor(String value) {
    // Every '#' is removed and the value trimmed, so "#ff8800" and "FF8800" are both accepted.
    String normalized = value == null ? "" : value.trim().replace("#", "");
    try {
      // Exactly six hex digits get an opaque alpha: "#ff8800" becomes 0xFFFF8800. Anything else,
      // such as null or "#fff", gets the fixed fallback.
      return normalized.matches("(?i)[0-9a-f]{6}")
          ? 0xFF000000 | Integer.parseInt(normalized, 16) : 0xFFE9D5FF;
    } catch (Exception ignored) {
      return 0xFFE9D5FF;
    }
  }

  // Falls back to the theme text color when the perceived brightness clashes with the theme.
  private static int readableColor(int color, FluffDecoTheme theme) {
    // Alpha is ignored; only the RGB channels feed the brightness.
    int red = color >>> 16 & 255;
    int green = color >>> 8 & 255;
    int blue = color & 255;
    // Weighted brightness from 0 to 255: pure yellow 0xFFFF00 gives (255 * 299 + 255 * 587) / 1000
    // = 225, which is replaced on the light theme.
    int brightness = (red * 299 + green * 587 + blue * 114) / 1000;
    if (FluffDecoSettings.lightTheme() && brightness > 205) {
      return theme.text();
    }
    if (!FluffDecoSettings.lightTheme() && brightness < 75) {
      return theme.text();
    }
    return color;
  }

  /**
   * Creators without a metadata entry get one built from creatorName, with empty link maps and
   * null for every other field.
   */
  private static CreatorMetadata metadata(String creator) {
    return FluffDeco.creatorMetadata().getOrDefault(FluffDeco.creatorKey(creator),
        new CreatorMetadata(FluffDeco.creatorName(creator), null, null, null,
            Map.of(), Map.of(), Map.of(), null, null, null, null, null));
  }

  /**
   * Turns "ns:path" into ns:textures/path.png, so "fluffcraft:icons/rug" becomes
   * fluffcraft:textures/icons/rug.png; an unparsable value gives null.
   */
  private static ResourceLocation icon(String value) {
    if (value == null || value.isBlank()) {
      return null;
    }
    try {
      ResourceLocation id = ResourceLocation.parse(value);
      return ResourceLocation.fromNamespaceAndPath(id.getNamespace(),
          "textures/" + id.getPath() + ".png");
    } catch (Exception ignored) {
      return null;
    }
  }

  /**
   * Lower-cased file name under fluffcraft:textures/gui/discord_avatars/.
   */
  private static ResourceLocation discordTexture(String name) {
    if (name == null || name.isBlank()) {
      return null;
    }
    return ResourceLocation.fromNamespaceAndPath("fluffcraft",
        DISCORD_AVATAR_PATH + name.toLowerCase(Locale.ROOT) + ".png");
  }

  private static String title(String value) {
    // Underscores and hyphens become spaces before splitting, so "oak-table_set" becomes "Oak
    // Table Set".
    String[] words = value.replace('_', ' ').replace('-', ' ').trim().split("\\s+");
    StringBuilder result = new StringBuilder();
    for (String word : words) {
      // Splitting an empty string gives one empty word, which is skipped, so "" returns "".
      if (word.isEmpty()) {
        continue;
      }
      if (!result.isEmpty()) {
        result.append(' ');
      }
      // Only the first letter is upper-cased; the rest of each word keeps its case.
      result.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
    }
    return result.toString();
  }
}
