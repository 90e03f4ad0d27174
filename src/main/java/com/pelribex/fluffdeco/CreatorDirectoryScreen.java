/*
 * Builds a searchable directory of content creators from the block and item definitions and the
 * creator metadata, and shows it as a card list beside a scrolling detail pane of links and packs.
 * The constructor merges everything into case-insensitive maps keyed by creator key, turns each
 * key into an immutable entry and sorts the entries by display name. The search box narrows the
 * entries into the filtered list that the list pane and the detail pane draw. Each frame rebuilds
 * the clickable link and pack areas, so mouseClicked acts on what the last frame drew. The blur
 * guard is acquired in init and in every render, and released in removed.
 */
package com.pelribex.fluffdeco;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

final class CreatorDirectoryScreen extends Screen {
	/**
	 * Relative folder for the Discord textures, which discordTexture places under the fluffcraft
	 * namespace.
	 */
	private static final String DISCORD_AVATAR_PATH = "textures/gui/discord_avatars/";

	private final FluffDecoMenuBlurGuard menuBlur = new FluffDecoMenuBlurGuard();
	/**
	 * Every creator entry, sorted by name; the constructor fills it and nothing changes it
	 * afterwards.
	 */
	private final List<CreatorEntry> creators = new ArrayList<>();
	/**
	 * The entries that match the current query, kept in the same order as creators; selected and
	 * creatorScroll index into this list.
	 */
	private final List<CreatorEntry> filtered = new ArrayList<>();
	/**
	 * Hit areas for the visible link and pack buttons, cleared and refilled by renderDetails on
	 * every frame.
	 */
	private final List<LinkArea> links = new ArrayList<>();
	private final List<PackArea> packAreas = new ArrayList<>();
	private EditBox search;
	private FluffDecoButton modeButton;
	/**
	 * Index into filtered, clamped in renderDetails and reset to 0 whenever the filter is rebuilt.
	 */
	private int selected;
	/**
	 * creatorScroll counts creator entries (the first visible card), while detailScroll counts
	 * pixels.
	 */
	private int creatorScroll;
	private int detailScroll;
	private int panelLeft;
	private int panelTop;
	private int panelWidth;
	private int panelHeight;
	private FluffDecoUiStyle.CreatorLayout layout;

	CreatorDirectoryScreen() {
		super(Component.literal("FluffDeco Creators"));
		// The case-insensitive maps merge keys that differ only in case and iterate them
		// alphabetically. The LinkedHashSet drops exact duplicate pack names.
		TreeMap<String, Set<String>> creatorPacks = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		TreeMap<String, ResourceLocation> creatorIcons = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

		FluffDeco.definitions().forEach(definition -> {
			if (definition.creator() == null || definition.creator().isBlank()) {
				return;
			}
			String creatorKey = FluffDeco.creatorKey(definition.creator());

			// The pack name is built from the raw creator string, while the map key is the
			// normalized creator key.
			creatorPacks.computeIfAbsent(creatorKey, ignored -> new LinkedHashSet<>()).add(FluffDeco.packName(definition.creator(), definition.pack()));
			ResourceLocation icon = icon(definition.creator_icon());
			if (icon != null) {
				// putIfAbsent keeps the first icon that parses, so later definitions cannot
				// replace it.
				creatorIcons.putIfAbsent(creatorKey, icon);
			}
		});
		FluffDeco.itemDefinitions().forEach(definition -> {
			if (definition.creator() == null || definition.creator().isBlank()) {
				return;
			}
			String creatorKey = FluffDeco.creatorKey(definition.creator());
			creatorPacks.computeIfAbsent(creatorKey, ignored -> new LinkedHashSet<>()).add(FluffDeco.packName(definition.creator(), definition.pack()));
			ResourceLocation icon = icon(definition.creator_icon());
			if (icon != null) {
				creatorIcons.putIfAbsent(creatorKey, icon);
			}
		});
		// Metadata only adds to creators that already have packs from definitions; a metadata
		// entry with no matching definitions produces no card. Because definitions run first, a
		// metadata icon is used only when no definition supplied one.
		FluffDeco.creatorMetadata().forEach((key, metadata) -> {
			String creatorKey = FluffDeco.creatorKey(key);
			Set<String> packs = creatorPacks.get(creatorKey);
			if (packs != null && !packs.isEmpty()) {
				ResourceLocation creatorIcon = icon(metadata.creatorIcon());
				if (creatorIcon != null) {
					creatorIcons.putIfAbsent(creatorKey, creatorIcon);
				}
				// Each metadata pack is named by pack.name, which receives the title-cased pack
				// key.
				metadata.packEntries().forEach((packKey, pack) -> packs.add(pack.name(title(packKey))));
			}
		});
		creatorPacks.forEach((creatorKey, packs) -> {
			if (creatorKey == null || creatorKey.isBlank() || packs.isEmpty()) {
				return;
			}
			// Falls back to a default metadata when the key has none, so every key here gets a
			// display name to check.
			CreatorMetadata metadata = metadata(creatorKey);
			String name = metadata.displayName(FluffDeco.creatorName(creatorKey));
			// A creator whose display name comes out blank is left out of the directory.
			if (name == null || name.isBlank()) {
				return;
			}
			List<CreatorLink> websiteLinks = new ArrayList<>();
			List<CreatorLink> users = new ArrayList<>();
			List<CreatorLink> guilds = new ArrayList<>();
			metadata.websiteLinks().forEach((label, url) -> websiteLinks.add(new CreatorLink(label, url, null)));
			// Each Discord user becomes a direct-message URL built from the numeric id, with an
			// avatar texture named by that same id.
			metadata.discordUsers().forEach((user, id) -> users.add(new CreatorLink(user, "https://discord.com/channels/@me/" + id, discordAvatar(Long.toString(id)))));
			String server = metadata.discordServer();
			// A guild link needs a non-blank server URL; its icon also needs a non-blank guild id,
			// otherwise it is null.
			if (server != null && !server.isBlank()) {
				guilds.add(new CreatorLink(metadata.guildName(), server, discordGuild(metadata.discordGuildId())));
			}
			// Packs are re-sorted case-insensitively for display, which discards the insertion
			// order of the set.
			List<String> sortedPacks = packs.stream().sorted(String.CASE_INSENSITIVE_ORDER).toList();
			// Lowercased haystack for rebuildFilter. A query such as "beds" matches a creator
			// through its name, any pack name, any Discord user name or the guild name.
			String searchText = (name + " " + String.join(" ", sortedPacks) + " " + String.join(" ", metadata.discordUsers().keySet()) + " " + metadata.guildName()).toLowerCase(Locale.ROOT);
			creators.add(new CreatorEntry(name, sortedPacks, metadata.color(), creatorIcons.get(creatorKey), List.copyOf(websiteLinks), List.copyOf(users), List.copyOf(guilds), searchText));
		});
		// Sorting again by display name is needed because the map was ordered by key, and display
		// names from metadata can sort differently.
		creators.sort(Comparator.comparing(CreatorEntry::name, String.CASE_INSENSITIVE_ORDER));
		filtered.addAll(creators);
	}

	@Override
	protected void init() {
		menuBlur.acquire();
		// The panel is capped at 620 by 400 and keeps at least 8 px of margin on each side. With a
		// screen 500 px wide, panelWidth is 484 and panelLeft is 8.
		panelWidth = Math.min(620, width - 16);
		panelHeight = Math.min(400, height - 16);
		panelLeft = (width - panelWidth) / 2;
		panelTop = (height - panelHeight) / 2;
		layout = FluffDecoUiStyle.current().creatorLayout(panelLeft, panelTop, panelWidth, panelHeight);
		FluffDecoUiStyle.Box box = layout.search();
		// A new box keeps the query of the one it replaces, which the filtered list still matches.
		String query = search == null ? "" : search.getValue();
		search = new FluffDecoEditBox(font, box.x(), box.y(), box.width(), box.height(), Component.literal("Search creators"));
		search.setHint(Component.literal("Search creators or packs"));
		search.setBordered(false);
		styleSearch();
		search.setValue(query);
		// The responder is set after setValue, so restoring the query on re-init does not reset
		// the selection or the scroll positions.
		search.setResponder(value -> rebuildFilter());
		addRenderableWidget(search);
		// The button starts with an empty label, and updateModeButton fills it in.
		modeButton = addButton(layout.mode(), "", this::toggleMode);
		addButton(layout.settings(), "Settings", () -> minecraft.setScreen(new FluffDecoConfigScreen(this)));
		updateModeButton();
	}

	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		// Drawing order is backdrop, panel, chrome, search surface and heading, then the widgets
		// through super.render, then the list and the details on top.
		menuBlur.acquire();
		FluffDecoTheme theme = FluffDecoTheme.current();
		graphics.fill(0, 0, width, height, theme.backdrop());
		FluffDecoUiStyle style = FluffDecoUiStyle.current();
		style.panel(graphics, panelLeft, panelTop, panelLeft + panelWidth, panelTop + panelHeight, panelTop + style.headerHeight(), theme);
		style.creatorChrome(graphics, layout, theme);
		style.surface(graphics, search.getX() - 1, search.getY() - 1, search.getX() + search.getWidth() + 1, search.getY() + search.getHeight() + 1, theme, false, false);
		int headingY = panelTop + style.headingOffset();
		if (style.centeredHeading()) {
			FluffDecoGuiText.centered(graphics, font, title.getString(), panelLeft + panelWidth / 2, headingY, theme.headerText());
		} else {
			graphics.drawString(font, title, panelLeft + 12, headingY, theme.headerText(), false);
			// The count reflects the filtered entries, not all creators, and is shown only with
			// the left-aligned heading.
			String count = filtered.size() + " creators";
			graphics.drawString(font, count, panelLeft + panelWidth - font.width(count) - 12, headingY, theme.headerMuted(), false);
		}
		super.render(graphics, mouseX, mouseY, partialTick);

		renderCreatorList(graphics, mouseX, mouseY, theme);
		renderDetails(graphics, mouseX, mouseY, theme);
	}

	private void renderCreatorList(GuiGraphics graphics, int mouseX, int mouseY, FluffDecoTheme theme) {
		int listTop = layout.listTop();
		int listBottom = layout.listBottom();
		int columns = layout.listColumns();
		int rowHeight = layout.rowHeight();
		// At least one row counts as visible even when the list area is shorter than a row.
		int visibleRows = Math.max(1, (listBottom - listTop) / rowHeight);
		int visibleCreators = visibleRows * columns;
		// Clamps the scroll so the last page is full. With 10 matches and 3 rows of 2 columns (6
		// cards), the scroll can be at most 4.
		creatorScroll = Math.max(0, Math.min(Math.max(0, filtered.size() - visibleCreators), creatorScroll));
		int gap = columns > 1 ? 4 : 0;
		// Two columns over a 200 px list with a 4 px gap give cards (200 - 4) / 2 = 98 px wide.
		int cardWidth = (layout.listRight() - layout.listLeft() - gap * (columns - 1)) / columns;
		graphics.enableScissor(layout.listLeft(), listTop, layout.listRight(), listBottom);
		for (int visibleIndex = 0; visibleIndex < visibleCreators && creatorScroll + visibleIndex < filtered.size(); visibleIndex++) {
			int index = creatorScroll + visibleIndex;
			int column = visibleIndex % columns;
			int row = visibleIndex / columns;
			int rowLeft = layout.listLeft() + column * (cardWidth + gap);
			int rowTop = listTop + row * rowHeight;
			CreatorEntry creator = filtered.get(index);
			// The hover rectangle matches the drawn card, which is inset 2 px on each side and
			// leaves a 3 px gap at the bottom.
			boolean hovered = mouseX >= rowLeft + 2 && mouseX < rowLeft + cardWidth - 2 && mouseY >= rowTop && mouseY < rowTop + rowHeight - 3;
			boolean active = index == selected;
			FluffDecoUiStyle.current().surface(graphics, rowLeft + 2, rowTop, rowLeft + cardWidth - 2, rowTop + rowHeight - 3, theme, hovered, active);
			int textLeft = rowLeft + 6;
			if (creator.icon() != null) {
				graphics.blit(creator.icon(), rowLeft + 4, rowTop + 2, 0, 0, 16, 16, 16, 16);
				textLeft = rowLeft + 24;
			}
			// Hovered and selected cards use the theme text colour; other cards use the creator
			// colour, adjusted for contrast.
			int creatorTextColor = active || hovered ? theme.text() : readableCreatorColor(creator.color(), theme);
			graphics.drawString(font, font.plainSubstrByWidth(creator.name(), rowLeft + cardWidth - 6 - textLeft), textLeft, rowTop + (rowHeight - 8) / 2, creatorTextColor, false);
		}
		graphics.disableScissor();
	}

	private void renderDetails(GuiGraphics graphics, int mouseX, int mouseY, FluffDecoTheme theme) {
		// Clearing the areas first means only buttons drawn in this frame can be clicked,
		// including when nothing matches.
		links.clear();
		packAreas.clear();
		int left = layout.detailLeft();
		if (filtered.isEmpty()) {
			graphics.drawString(font, "No creators match this search", left, layout.detailTop() + 7, theme.muted(), false);
			return;
		}

		// Keeps the selection inside the current list in case it has become shorter.
		selected = Math.min(selected, filtered.size() - 1);
		CreatorEntry creator = filtered.get(selected);
		int right = layout.detailRight();
		int top = layout.detailTop();
		int bottom = layout.detailBottom();
		// Content is laid out from top minus the scroll offset, so scrolling moves everything up
		// and the scissor clips whatever leaves the pane.
		int y = top - detailScroll;
		graphics.enableScissor(left, top, right, bottom);
		FluffDecoUiStyle.current().surface(graphics, left, y, right, y + 27, theme, false, false);
		if (creator.icon() != null) {
			graphics.blit(creator.icon(), left + 5, y + 5, 0, 0, 16, 16, 16, 16);
		}
		int creatorTextLeft = left + (creator.icon() == null ? 7 : 27);
		int packsLabelWidth = 72;
		graphics.drawString(font, font.plainSubstrByWidth(creator.name(), right - creatorTextLeft - packsLabelWidth), creatorTextLeft, y + 9, readableCreatorColor(creator.color(), theme), false);
		String packCount = creator.packs().size() + " packs";
		graphics.drawString(font, packCount, right - font.width(packCount) - 7, y + 9, theme.muted(), false);
		y += 34;

		y = renderLinkGroup(graphics, mouseX, mouseY, left, right, y, "Links", creator.websiteLinks(), theme);
		y = renderLinkGroup(graphics, mouseX, mouseY, left, right, y, "Discord Users", creator.discordUsers(), theme);
		y = renderLinkGroup(graphics, mouseX, mouseY, left, right, y, "Discord Guilds", creator.discordServers(), theme);
		y = renderPackGroup(graphics, mouseX, mouseY, left, right, y, creator, theme);
		graphics.disableScissor();
		// Recovers the unscrolled content height. With 300 px of content and a 200 px viewport,
		// detailScroll is clamped to at most 100. The clamp takes effect from the next frame.
		int contentHeight = y + detailScroll - top;
		detailScroll = Math.max(0, Math.min(Math.max(0, contentHeight - (bottom - top)), detailScroll));

		// The footer sits below the detail area and outside the scissor, so it does not scroll.
		graphics.drawString(font, font.plainSubstrByWidth("Links open externally • Pack cards open in /fluffdeco", right - left - 4), left + 2, layout.detailBottom() + 6, theme.muted(), false);
	}

	private int renderLinkGroup(GuiGraphics graphics, int mouseX, int mouseY, int left, int right, int y, String title, List<CreatorLink> linkValues, FluffDecoTheme theme) {
		if (linkValues.isEmpty()) {
			return y;
		}
		graphics.drawString(font, title, left + 2, y, theme.accent(), false);
		y += 13;
		// A single link spans the full width, and two or more links use two columns.
		int linkColumns = linkValues.size() > 1 ? 2 : 1;
		int gap = 4;
		int buttonWidth = (right - left - 4 - gap * (linkColumns - 1)) / linkColumns;
		for (int i = 0; i < linkValues.size(); i++) {
			int column = i % linkColumns;
			int row = i / linkColumns;
			int buttonLeft = left + 2 + column * (buttonWidth + gap);
			int buttonRight = buttonLeft + buttonWidth;
			int buttonTop = y + row * 22;
			renderLink(graphics, mouseX, mouseY, buttonLeft, buttonRight, buttonTop, linkValues.get(i), theme);
		}
		// Advances by whole rows of 22 px (19 px button plus 3 px gap). Three links in two columns
		// take 2 rows, so y grows by 44 + 4.
		return y + ((linkValues.size() + linkColumns - 1) / linkColumns) * 22 + 4;
	}

	private void renderLink(GuiGraphics graphics, int mouseX, int mouseY, int left, int right, int top, CreatorLink link, FluffDecoTheme theme) {
		int bottom = top + 19;
		// The hit area is registered only when the button overlaps the viewport, and it is cropped
		// to the viewport so hidden parts cannot be clicked.
		boolean visible = bottom >= layout.detailTop() && top < layout.detailBottom();
		boolean hovered = visible && mouseX >= left && mouseX < right && mouseY >= top && mouseY < bottom;
		FluffDecoUiStyle.current().surface(graphics, left, top, right, bottom, theme, hovered, false);
		int contentLeft = left + 4;
		if (link.icon() != null) {
			graphics.blit(link.icon(), left + 2, top + 2, 0, 0, 16, 16, 16, 16);
			contentLeft = left + 22;
		}
		FluffDecoGuiText.centered(graphics, font, font.plainSubstrByWidth(link.label(), right - contentLeft - 4), (contentLeft + right) / 2, top + 6, theme.text());
		if (visible) {
			links.add(new LinkArea(left, Math.max(top, layout.detailTop()), right, Math.min(bottom, layout.detailBottom()), link.url()));
		}
	}

	private int renderPackGroup(GuiGraphics graphics, int mouseX, int mouseY, int left, int right, int y, CreatorEntry creator, FluffDecoTheme theme) {
		if (creator.packs().isEmpty()) {
			return y;
		}
		graphics.drawString(font, "Packs", left + 2, y, theme.accent(), false);
		y += 13;
		// Uses one column per 120 px, held between 2 and 3. A 200 px pane still gets 2 columns,
		// and a 400 px pane gets 3.
		int packColumns = Math.max(2, Math.min(3, (right - left) / 120));
		int gap = 4;
		int buttonWidth = (right - left - 4 - gap * (packColumns - 1)) / packColumns;
		for (int i = 0; i < creator.packs().size(); i++) {
			String pack = creator.packs().get(i);
			int column = i % packColumns;
			int row = i / packColumns;
			int buttonLeft = left + 2 + column * (buttonWidth + gap);
			int buttonTop = y + row * 22;
			int buttonRight = buttonLeft + buttonWidth;
			int buttonBottom = buttonTop + 19;
			boolean visible = buttonBottom >= layout.detailTop() && buttonTop < layout.detailBottom();
			boolean hovered = visible && mouseX >= buttonLeft && mouseX < buttonRight && mouseY >= buttonTop && mouseY < buttonBottom;
			FluffDecoUiStyle.current().surface(graphics, buttonLeft, buttonTop, buttonRight, buttonBottom, theme, hovered, false);
			FluffDecoGuiText.centered(graphics, font, font.plainSubstrByWidth(pack, buttonWidth - 8), buttonLeft + buttonWidth / 2, buttonTop + 6, theme.text());
			if (visible) {
				packAreas.add(new PackArea(buttonLeft, Math.max(buttonTop, layout.detailTop()), buttonRight, Math.min(buttonBottom, layout.detailBottom()), creator.name(), pack));
			}
		}
		return y + ((creator.packs().size() + packColumns - 1) / packColumns) * 22 + 4;
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		// Widgets such as the search box and buttons get the click first, and only the left button
		// is handled after that.
		if (super.mouseClicked(mouseX, mouseY, button)) return true;
		if (button != 0) {
			return false;
		}
		int listTop = layout.listTop();
		int listBottom = layout.listBottom();
		if (mouseX >= layout.listLeft() && mouseX < layout.listRight() && mouseY >= listTop && mouseY < listBottom) {
			int columns = layout.listColumns();
			int gap = columns > 1 ? 4 : 0;
			int cardWidth = (layout.listRight() - layout.listLeft() - gap * (columns - 1)) / columns;
			// The column comes from x and is clamped, so a click in the gap or past the last card
			// maps to a neighbouring card.
			int column = Math.min(columns - 1, Math.max(0, ((int) mouseX - layout.listLeft()) / (cardWidth + gap)));
			int row = ((int) mouseY - listTop) / layout.rowHeight();
			int index = creatorScroll + row * columns + column;
			// Only rows that are drawn count; the leftover strip below the last full row selects nothing.
			if (row < Math.max(1, (listBottom - listTop) / layout.rowHeight()) && index >= 0 && index < filtered.size()) {
				selected = index;
				// A new selection starts its detail pane at the top.
				detailScroll = 0;
				return true;
			}
		}
		// Links are checked before packs, using the areas recorded in the last render.
		for (LinkArea link : links) {
			if (link.contains(mouseX, mouseY)) {
				Util.getPlatform().openUri(link.url());
				return true;
			}
		}
		for (PackArea pack : packAreas) {
			if (pack.contains(mouseX, mouseY)) {
				// Opens the pack browser for the clicked pack, passing the creator name as it was
				// shown.
				minecraft.setScreen(new FluffDecoScreen(pack.creator(), pack.pack()));
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		// Negative scrollY moves down, and a zero one (horizontal only) does not move.
		int step = -(int) Math.signum(scrollY);
		if (mouseX >= layout.listLeft() && mouseX < layout.listRight() && mouseY >= layout.listTop() && mouseY < layout.listBottom()) {
			// One notch moves the list by a full row of cards. The upper bound is applied by the
			// next render's clamp, not here.
			creatorScroll = Math.max(0, creatorScroll + step * layout.listColumns());
		} else {
			// Scrolling outside the list moves the details by 18 px per notch, also clamped during
			// render.
			detailScroll = Math.max(0, detailScroll + step * 18);
		}
		return true;
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}

	@Override
	public void removed() {
		// Pairs with the acquire calls in init and render.
		menuBlur.release();
		super.removed();
	}

	@SuppressWarnings("SameParameterValue")
	private FluffDecoButton addButton(int left, int top, int width, int height, String label, Runnable action) {
		return addRenderableWidget(new FluffDecoButton(left, top, width, height, Component.literal(label), action));
	}

	/**
	 * Places a button exactly on a box taken from the style layout.
	 */
	private FluffDecoButton addButton(FluffDecoUiStyle.Box box, String label, Runnable action) {
		return addButton(box.x(), box.y(), box.width(), box.height(), label, action);
	}

	private void toggleMode() {
		FluffDecoSettings.toggleLightTheme();
		// The search colours are set explicitly, so they have to be reapplied after the theme
		// flips.
		styleSearch();
		updateModeButton();
	}

	private void styleSearch() {
		FluffDecoTheme theme = FluffDecoTheme.current();
		search.setTextColor(theme.text());
		search.setTextColorUneditable(theme.muted());
	}

	private void updateModeButton() {
		// The label names the theme the button switches to, not the current one.
		modeButton.setMessage(Component.literal(FluffDecoSettings.lightTheme() ? "Dark Mode" : "Light Mode"));
	}

	private void rebuildFilter() {
		String query = search.getValue().trim().toLowerCase(Locale.ROOT);
		filtered.clear();
		// An empty query shows all creators, and any other query is a substring match on the
		// lowercased haystack.
		creators.stream().filter(creator -> query.isEmpty() || creator.searchText().contains(query)).forEach(filtered::add);
		// The old indices and scroll positions referred to the previous list, so all three are
		// reset.
		selected = 0;
		creatorScroll = 0;
		detailScroll = 0;
	}

	/**
	 * Computes brightness from the RGB bytes, ignoring alpha, with weights 299, 587 and 114 per
	 * thousand. White (255) is swapped for the theme text colour in the light theme, and 0x202020
	 * (32) is swapped in the dark theme, so names stay readable.
	 */
	private static int readableCreatorColor(int color, FluffDecoTheme theme) {
		int red = color >>> 16 & 0xFF;
		int green = color >>> 8 & 0xFF;
		int blue = color & 0xFF;
		int luminance = (red * 299 + green * 587 + blue * 114) / 1000;
		if (FluffDecoSettings.lightTheme() && luminance > 205) {
			return theme.text();
		}
		if (!FluffDecoSettings.lightTheme() && luminance < 75) {
			return theme.text();
		}
		return color;
	}

	private static CreatorMetadata metadata(String creator) {
		// A creator without metadata gets a default whose display name comes from creatorName and
		// whose maps are empty.
		return FluffDeco.creatorMetadata().getOrDefault(FluffDeco.creatorKey(creator), new CreatorMetadata(FluffDeco.creatorName(creator), null, null, null, Map.of(), Map.of(), Map.of(), null, null, null, null, null));
	}

	/**
	 * Turns "namespace:path" into "namespace:textures/path.png". For example, "fluffdeco:gui/star"
	 * becomes "fluffdeco:textures/gui/star.png". A blank value or one that fails to parse gives
	 * null, so the card shows no icon.
	 */
	private static ResourceLocation icon(String icon) {
		if (icon == null || icon.isBlank()) {
			return null;
		}
		try {
			ResourceLocation value = ResourceLocation.parse(icon);
			return ResourceLocation.fromNamespaceAndPath(value.getNamespace(), "textures/" + value.getPath() + ".png");
		} catch (Exception ignored) {
			return null;
		}
	}

	private static ResourceLocation discordAvatar(String id) {
		return discordTexture(id);
	}

	private static ResourceLocation discordGuild(String id) {
		// Guild textures share the avatar folder and are told apart by the "guild_" prefix.
		return id == null || id.isBlank() ? null : discordTexture("guild_" + id);
	}

	private static ResourceLocation discordTexture(String name) {
		if (name == null || name.isBlank()) {
			return null;
		}
		// The name is lowercased, as resource paths require. For example, "123" maps to
		// fluffcraft:textures/gui/discord_avatars/123.png.
		return ResourceLocation.fromNamespaceAndPath("fluffcraft", DISCORD_AVATAR_PATH + name.toLowerCase(Locale.ROOT) + ".png");
	}

	private static String title(String packPath) {
		// Treats underscores, hyphens and runs of whitespace as word breaks. For example,
		// "oak_chairs-set" becomes "Oak Chairs Set". Only the first letter of each word changes,
		// and an empty key gives "".
		String[] words = packPath.replace('_', ' ').replace('-', ' ').trim().split("\\s+");
		StringBuilder result = new StringBuilder();
		for (String word : words) {
			if (!word.isEmpty()) {
				if (!result.isEmpty()) {
					result.append(' ');
				}
				result.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
			}
		}
		return result.toString();
	}

	/**
	 * One directory card. The lists are unmodifiable, and searchText is the lowercased haystack
	 * built in the constructor.
	 */
	private record CreatorEntry(String name, List<String> packs, int color, ResourceLocation icon, List<CreatorLink> websiteLinks, List<CreatorLink> discordUsers, List<CreatorLink> discordServers, String searchText) {
	}

	/**
	 * A link button. The icon may be null, and the label is drawn centred after any icon.
	 */
	private record CreatorLink(String label, String url, ResourceLocation icon) {
	}

	/**
	 * A clickable link rectangle in screen pixels; contains includes the left and top edges but
	 * excludes the right and bottom ones.
	 */
	private record LinkArea(int left, int top, int right, int bottom, String url) {
		boolean contains(double mouseX, double mouseY) {
			return mouseX >= left && mouseX < right && mouseY >= top && mouseY < bottom;
		}
	}

	/**
	 * A clickable pack rectangle that carries the creator name and pack name FluffDecoScreen is
	 * opened with.
	 */
	private record PackArea(int left, int top, int right, int bottom, String creator, String pack) {
		boolean contains(double mouseX, double mouseY) {
			return mouseX >= left && mouseX < right && mouseY >= top && mouseY < bottom;
		}
	}
}
