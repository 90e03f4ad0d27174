/*
 * Runs the client /fluffdeco commands through TestGame and checks their chat output, the settings
 * file and the screens they open. debugmodel reports on the held item, and its render override
 * lasts the client session, so tests that set it put it back to auto. The reports commands keep
 * the disclosure, report id and delete token in fluffdeco.properties in the test game directory;
 * tests first forget any id, so they do not depend on the order in which they run. The hold helper
 * sets up the held item before each query.
 */
package com.pelribex.fluffdeco;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.Test;

/** The client /fluffdeco commands: model debugging, reports, and the screens they open. */
class ClientCommandsTest {
    // TestGame first: the boot points FMLPaths at the test's game directory.
    private static final Path SETTINGS = TestGame.configFile("fluffdeco.properties");

    @Test
    void debugModelPrintsTheHeldModelAndSetsItsRenderOverride() {
        // With an empty hand the command refuses before looking anything up.
        hold();
        assertTrue(TestGame.output("/fluffdeco debugmodel").contains("Hold the FluffDeco block or item you want to debug."));
        // A registered item from outside the mod is refused with its id named.
        hold("minecraft:tnt");
        assertTrue(TestGame.output("/fluffdeco debugmodel").contains("The held item is not indexed FluffDeco content: minecraft:tnt"));
        // The food item has no block model, so the block lines read n/a; the info argument prints
        // the same report.
        hold("fluffdeco:berry_pie");
        String item = TestGame.output("/fluffdeco debugmodel info");
        assertTrue(item.contains("ID: fluffdeco:berry_pie | type=food") && item.contains("Block baked: n/a | render=n/a -> n/a"), item);

        // The dyed sofa is a solid cardinal block, and its report names no model but a texture at
        // its own path.
        hold("fluffdeco:sofa_light_blue");
        String info = TestGame.output("/fluffdeco debugmodel");
        for (String line : List.of("FluffDeco model debug: Sofa", "ID: fluffdeco:sofa_light_blue | type=cardinal",
                "Flags: dyed=true | solid=true", "Block baked: net.minecraft.client.resources.model.SimpleBakedModel | render=solid -> solid",
                "Report: id=fluffdeco:sofa_light_blue model=none texture=fluffdeco:block/sofa_light_blue")) {
            assertTrue(info.contains(line), line);
        }
        // Sets translucent, asks for the override alone, then prints the full report; the item
        // line shows the baked layer (solid) and the layer used after the override (translucent).
        String set = TestGame.output("/fluffdeco debugmodel render translucent", "/fluffdeco debugmodel render", "/fluffdeco debugmodel");
        assertTrue(set.contains("render mode for fluffdeco:sofa_light_blue -> translucent") && set.contains("override for fluffdeco:sofa_light_blue: translucent.")
                && set.contains("Item baked: net.minecraft.client.resources.model.SimpleBakedModel | render=solid -> translucent"), set);
        // auto removes the override, so the report's layer goes back to solid -> solid.
        String auto = TestGame.output("/fluffdeco debugmodel render auto", "/fluffdeco debugmodel");
        assertTrue(auto.contains("-> auto (client session only).") && auto.contains("Override: auto") && auto.contains("render=solid -> solid"), auto);
    }

    @Test
    void textureCompanionsAreFoundForTheExactPathOrTheColourlessFamily() {
        // sofa_light_blue.png and sofa_light_blue_lightmask.png exist, and sofa_dyeable.png for the family.
        hold("fluffdeco:sofa_light_blue");
        // The coloured sofa finds its own base and lightmask files and the family's
        // sofa_dyeable.png.
        assertTrue(TestGame.output("/fluffdeco debugmodel").contains(
                "Texture files: base=true, dyeable=true, lightmask=true, lightmap=false, _e=false, unlit=false, emissivePass=false"));
        // For the plain sofa every flag is false, so sofa_dyeable.png is only reached through a
        // coloured path's family.
        hold("fluffdeco:sofa");
        assertTrue(TestGame.output("/fluffdeco debugmodel").contains(
                "Texture files: base=false, dyeable=false, lightmask=false, lightmap=false, _e=false, unlit=false, emissivePass=false"));
    }

    @Test
    void renderModesAreNamedByLayerForBlocksAndItems() {
        hold("fluffdeco:oak_crate");
        // Each mode maps to the block layer and the item layer it yields; the two mipped modes
        // share the block layer cutout_mipped and the item layer cutout.
        Map<String, String> expected = Map.of("solid", "solid itemRender=solid", "cutout", "cutout itemRender=cutout",
                "cutout_mipped", "cutout_mipped itemRender=cutout", "cutout_mipped_all", "cutout_mipped itemRender=cutout",
                "translucent", "translucent itemRender=translucent");
        // The finally block restores auto even if an assertion fails, so later tests do not see a
        // leftover override.
        try {
            expected.forEach((mode, names) -> {
                String out = TestGame.output("/fluffdeco debugmodel render " + mode, "/fluffdeco debugmodel");
                assertTrue(out.contains("blockRender=" + names + " override=" + mode), out);
            });
        } finally {
            TestGame.run("/fluffdeco debugmodel render auto");
        }
    }

    @Test
    void reportsAcceptKeepsOneIdentityAndForgetClearsIt() throws IOException {
        // Forgetting first makes the test start without a report id whatever ran before.
        TestGame.run("/fluffdeco reports forget");
        String accept = TestGame.output("/fluffdeco reports accept", "/fluffdeco reports accept", "/fluffdeco reports");
        // The id is 36 characters of hex digits and dashes.
        Matcher id = Pattern.compile("disclosure accepted, report id ([0-9a-f-]{36})\\.").matcher(accept);
        assertTrue(id.find(), accept);
        // Splitting with limit -1 gives one piece more than the matches; three matches mean both
        // accepts and the status print the same id, so a second accept keeps the first identity.
        assertEquals(3, accept.split(Pattern.quote("report id " + id.group(1) + "."), -1).length - 1, accept);
        String file = Files.readString(SETTINGS);
        assertTrue(file.contains("reportDisclosureAccepted=true") && file.contains("reportUserId=" + id.group(1)), file);
        Matcher token = Pattern.compile("reportDeleteToken=([A-Za-z0-9_-]+)").matcher(file);
        // The delete token is 43 characters from the URL-safe alphabet and must appear only in the
        // file, never in chat.
        assertTrue(token.find() && token.group(1).length() == 43, file);
        assertFalse(accept.contains(token.group(1)), "the delete token is never printed");

        // The first forget removes the id, the second finds none, and the status still shows the
        // disclosure as accepted.
        String forget = TestGame.output("/fluffdeco reports forget", "/fluffdeco reports forget", "/fluffdeco reports");
        assertTrue(forget.contains("FluffDeco reports: report id forgotten.") && forget.contains("there was no report id to forget."), forget);
        assertTrue(forget.contains("FluffDeco reports: disclosure accepted, no report id."), forget);
        assertFalse(Files.readString(SETTINGS).contains("reportUserId"));
    }

    @Test
    void reportsStatusReadsTheDisclosureFromTheFileAndNeverMakesAnId() throws IOException {
        // Accept and forget leave an accepted disclosure and no id; the file is then edited
        // outside the commands, so the status must read the file again to see the change.
        TestGame.run("/fluffdeco reports accept", "/fluffdeco reports forget");
        Files.writeString(SETTINGS, Files.readString(SETTINGS).replace("reportDisclosureAccepted=true", "reportDisclosureAccepted=false"));
        assertTrue(TestGame.output("/fluffdeco reports").contains("FluffDeco reports: disclosure not accepted, no report id."));
        // Reading the status with the disclosure not accepted must not create an id.
        assertFalse(Files.readString(SETTINGS).contains("reportUserId"));
    }

    @Test
    void fluffdecoAndCreatorsOpenTheirScreens() {
        TestGame.run("/fluffdeco");
        assertInstanceOf(FluffDecoScreen.class, Minecraft.getInstance().screen);
        // esc closes the first screen before the creators screen is opened.
        TestGame.run("esc", "/fluffdeco creators");
        assertInstanceOf(CreatorDirectoryScreen.class, Minecraft.getInstance().screen);
        // Closing the screen keeps later tests from starting with a screen open.
        Minecraft.getInstance().setScreen(null);
    }

    /** Empties the player's inventory and puts the item, if any, in the selected hotbar slot. */
    private static void hold(String... item) {
        // Selecting slot 0 before clearing means the given item lands in the held slot, which is
        // the first free one after /clear.
        ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayers().getFirst().getInventory().selected = 0;
        TestGame.run("/clear");
        if (item.length > 0) TestGame.run("/give " + item[0]);
    }
}
