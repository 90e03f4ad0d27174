/*
 * Checks the rain sensor: the redstone power it sends for each weather mode and world weather, how
 * soon it follows a weather change, how a sneak-click steps through the modes and reports them on
 * the action bar while a plain click does not, and the colours of its highlight box. Weather is
 * shared world state, so each test sets it before reading power.
 */
package com.pelribex.fluffdeco;

import static com.pelribex.fluffdeco.TestGame.level;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.junit.jupiter.api.Test;

class WeatherRedstoneTest {
    /**
     * The lamp sits east of the sensor, so it lights only from the sensor's power.
     */
    private static final BlockPos SENSOR = new BlockPos(402, 0, 0), LAMP = new BlockPos(403, 0, 0);

    private static boolean lampLit() { return level().getBlockState(LAMP).getValue(BlockStateProperties.LIT); }

    @Test
    void rainPowersTheNeighbourWithin20TicksAndSneakClickCyclesAndTintsTheHighlight() {
        // Clear weather and 20 ticks let the sensor settle off before rain starts.
        TestGame.run("/tp 400 0 0", "/clear", "/weather clear", "/setblock 402 0 0 fluffdeco:rain_sensor",
                "/setblock 403 0 0 minecraft:redstone_lamp", "tick 20");
        assertTrue(!lampLit());
        TestGame.run("/weather rain");
        int waited = 0;
        // Polls up to 25 ticks but requires at most 20, so a slow sensor fails with its true count
        // in the message.
        while (!lampLit() && waited < 25) {
            TestGame.run("tick");
            waited++;
        }
        assertTrue(lampLit() && waited <= 20, "lit after " + waited + " ticks");
        assertEquals(15, level().getSignal(SENSOR, Direction.EAST));

        // In rain, stepping from Rain to Thunder drops the power to 0 at once.
        String click = TestGame.output("use 402 0 0 up sneak");
        assertTrue(click.contains("[action bar] Weather Redstone: Thunder | Power 0"), click);
        assertEquals(WeatherRedstoneMode.THUNDER, level().getBlockState(SENSOR).getValue(WeatherRedstoneBlocks.MODE));
        assertTrue(!lampLit(), "the click tells the neighbours at once");

        String render = TestGame.output("render");
        // The filled box and its outline share the colour AB47BC; the fill's alpha is 0x47, the
        // lines' 0xFF.
        assertTrue(render.contains("highlight of 402 0 0:\n  debug_filled_box: 24 vertices in (2.234, -0.761, 0.234)..(2.766, -0.604, 0.766) colour #47AB47BC\n"
                + "  lines: 24 vertices in (2.234, -0.761, 0.234)..(2.766, -0.604, 0.766) colour #FFAB47BC"), render);
    }

    @Test
    void powerPerModeAndWeather() {
        TestGame.run("/tp 400 0 0");
        String[] modes = {"clear", "rain", "thunder", "rain_or_thunder", "all"};
        // Rows: weather clear, rain, thunder; columns: the modes above.
        int[][] expected = {{15, 0, 0, 0, 5}, {0, 15, 0, 15, 10}, {0, 0, 15, 15, 15}};
        String[] weathers = {"clear", "rain", "thunder"};
        for (int mode = 0; mode < modes.length; mode++) {
            // Each mode gets its own sensor, x 410 to 414, set through the weather_mode state.
            TestGame.run("/setblock " + (410 + mode) + " 0 4 fluffdeco:rain_sensor[weather_mode=" + modes[mode] + "]");
        }
        TestGame.run("/setblock 416 0 4 fluffdeco:wall_lamp");
        for (int weather = 0; weather < weathers.length; weather++) {
            TestGame.run("/weather " + weathers[weather]);
            for (int mode = 0; mode < modes.length; mode++) {
                assertEquals(expected[weather][mode], level().getSignal(new BlockPos(410 + mode, 0, 4), Direction.UP), weathers[weather] + " " + modes[mode]);
            }
            // A block without a weather marker sends no power in any weather.
            assertEquals(0, level().getSignal(new BlockPos(416, 0, 4), Direction.UP), weathers[weather]);
        }
    }

    @Test
    void sneakClickCyclesEveryModeAndAPlainClickDoesNot() {
        // Thunder weather, so every reported power follows the thunder row: 15 for thunder, rain
        // or thunder and all, 0 for clear and rain.
        TestGame.run("/tp 400 0 8", "/clear", "/weather thunder", "/setblock 402 0 8 fluffdeco:rain_sensor");
        String plain = TestGame.output("use 402 0 8 up");
        assertTrue(!plain.contains("Weather Redstone"), plain);
        assertEquals(WeatherRedstoneMode.RAIN, level().getBlockState(new BlockPos(402, 0, 8)).getValue(WeatherRedstoneBlocks.MODE));
        List<String> shown = new ArrayList<>();
        // Five sneak-clicks visit all five modes once, from Thunder round to Rain where the sensor
        // started; substring(13) drops the 13-character "[action bar] " prefix.
        for (int click = 0; click < 5; click++) {
            for (String line : TestGame.output("use 402 0 8 up sneak").split("\n")) {
                if (line.startsWith("[action bar] ")) shown.add(line.substring(13));
            }
        }
        assertEquals(List.of("Weather Redstone: Thunder | Power 15", "Weather Redstone: Rain or Thunder | Power 15",
                "Weather Redstone: All Weather | Power 15", "Weather Redstone: Clear | Power 0", "Weather Redstone: Rain | Power 0"), shown);
    }
}
