package com.bralaro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.yaml.snakeyaml.Yaml;

import standin.StandInServer;

/** Each test enables the plugin from plugin.yml on the stand-in server and types /luckydraw. */
class LuckyDrawTest {

    /**
     * PluginCommand.execute sends this usage text only when the executor returns false. A refused
     * or failed subcommand therefore shows it, and its absence means the subcommand returned true.
     */
    private static final String USAGE = "/luckydraw [help|buy|cost|reload|give NAME]";

    /**
     * JUnit gives each test its own empty folder, and the plugin's data folder plugins/LuckyDraw
     * sits under it, so no config or counters carry over between tests.
     */
    @TempDir
    Path work;

    private final ByteArrayOutputStream seen = new ByteArrayOutputStream();
    private StandInServer server;

    /** Starts the server with the shipped config.yml, each "Key: value" setting replacing its line. */
    private void start(String[] settings, String... players) throws Exception {
        // The shipped resource is the same text that saveDefaultConfig would copy, so a test with
        // no settings runs on the real defaults.
        String config = read(getClass().getClassLoader().getResourceAsStream("config.yml"));
        for (String setting : settings) {
            String key = setting.substring(0, setting.indexOf(':'));
            // (?m) lets ^ and $ match at every line. Group 1 keeps the line's indentation so the
            // setting stays in its YAML section. quoteReplacement stops a "$" or "\" in the value
            // from being read as a group reference. For example, "Ticket_Cost: 12.5" replaces the
            // whole "Ticket_Cost: 10" line.
            config = config.replaceAll("(?m)(^\\s*)" + key + ":.*$", "$1" + Matcher.quoteReplacement(setting));
        }
        // The file must exist before load, because saveDefaultConfig writes the shipped config
        // only when there is none, and it would not overwrite these settings.
        Files.createDirectories(configFile().getParent());
        Files.write(configFile(), config.getBytes(StandardCharsets.UTF_8));
        server = new StandInServer(new PrintStream(seen, true, "UTF-8"), players);
        server.load(getClass().getClassLoader(), work.toFile());
    }

    /**
     * Low, medium and high thresholds. The rows of eachBandGivesItsOwnPrizes show that 0 and 100
     * force one outcome: bands(100, 100, 100) always gives nothing, and bands(0, 0, 0) always
     * gives the high tier.
     */
    private static String[] bands(int low, int medium, int high) {
        return new String[] {"Low_Percentage: " + low, "Medium_Percentage: " + medium, "High_Percentage: " + high};
    }

    private String type(String line) {
        // Without the reset, a test's earlier commands would still be in the returned text.
        seen.reset();
        server.dispatch(line);
        // Carriage returns are stripped so that expected strings ending in "\n" match on systems
        // whose line separator is "\r\n".
        return seen.toString().replace("\r", "");
    }

    private Path configFile() {
        return work.resolve("plugins/LuckyDraw/config.yml");
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The player's counters as saved in config.yml, or null when none were written. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> counters(String player) throws IOException {
        // Walks Lucky_Draw.General.Player_Data.NAME. A missing Lucky_Draw or General section
        // throws a NullPointerException rather than returning null. SnakeYAML gives 1.0 as a
        // Double but a quoted "0" as a String, which is why the assertions below compare against
        // both kinds.
        Map<String, Object> general = (Map<String, Object>) ((Map<String, Object>) new Yaml()
                .<Map<String, Object>>load(Files.readString(configFile())).get("Lucky_Draw")).get("General");
        Map<String, Object> data = (Map<String, Object>) general.get("Player_Data");
        return data == null ? null : (Map<String, Object>) data.get(player);
    }

    private static List<String> itemIds(String output, String player) {
        List<String> ids = new ArrayList<>();
        Matcher item = Pattern.compile("\\[" + player + "\\] item: ItemStack\\{(\\d+) x").matcher(output);
        while (item.find()) {
            ids.add(item.group(1));
        }
        return ids;
    }

    @Test
    void enableWritesTheDefaultConfigAndFindsTheEconomy() throws Exception {
        // The field outlives earlier tests, so clearing it first makes the check below prove that
        // this onEnable set it.
        LuckyDraw.econ = null;
        server = new StandInServer(new PrintStream(seen, true, "UTF-8"), "Alice");
        server.load(getClass().getClassLoader(), work.toFile());
        // No config was written first, so the file must equal the shipped resource byte for byte.
        assertEquals(read(getClass().getClassLoader().getResourceAsStream("config.yml")), Files.readString(configFile()));
        assertNotNull(LuckyDraw.econ);
        assertTrue(type("Alice /luckydraw").startsWith("[Alice] "));
    }

    @Test
    void bannerAlone() throws Exception {
        start(new String[0], "Alice");
        assertEquals("[Alice] Lucky Draw V0.1 - Brought to you by Example Studio\n",
                type("Alice /luckydraw"));
    }

    @Test
    void helpListsTheSubcommands() throws Exception {
        start(new String[0], "Alice");
        String help = type("Alice /luckydraw help");
        assertTrue(help.contains("[Alice] --------------- Lucky Draw Commands ---------------"));
        for (String line : new String[] {"Base Command", "Cost - Check", "Buy - Purchase", "Reload - Reloads", "Give - Gives"}) {
            assertTrue(help.contains(line), line);
        }
    }

    @Test
    void buyChargesTheTicketDrawsAndCounts() throws Exception {
        // A balance of 15 pays for one 10.00 ticket and leaves 5, so the second buy must be
        // refused.
        start(new String[0], "Alice:15");
        String buy = type("Alice /luckydraw buy");
        assertTrue(buy.contains("[Alice] [Lucky Draw] You have bought a lucky draw ticket for $10.00!"), buy);
        assertTrue(buy.contains("[Alice] sound: "), buy);
        assertEquals(1.0, counters("Alice").get("Total_Draws"));
        assertTrue(type("Alice /luckydraw buy").contains("[Alice] [Lucky Draw] Error: Insufficient funds"));
    }

    @Test
    void costShowsTheConfiguredPrice() throws Exception {
        start(new String[] {"Ticket_Cost: 12.5"}, "Alice");
        // The cost reply shows the configured text as written ("12.5"), not the two-decimal form
        // that buy prints.
        assertTrue(type("Alice /luckydraw cost").contains("[Alice] [Lucky Draw] Each ticket costs $12.5!"));
    }

    @Test
    void reloadReadsTheChangedFile() throws Exception {
        start(new String[0], "Alice:op");
        // Editing the file after enable changes nothing in memory until reload reads it again.
        Files.writeString(configFile(), Files.readString(configFile()).replace("Ticket_Cost: 10", "Ticket_Cost: 99"));
        assertTrue(type("Alice /luckydraw reload").contains("[Alice] [Lucky Draw] Lucky Draw Configuration files reloaded!"));
        assertTrue(type("Alice /luckydraw cost").contains("Each ticket costs $99!"));
    }

    @Test
    void giveDrawsForTheTargetForFree() throws Exception {
        String[] settings = {"Low_Percentage: 0", "Medium_Percentage: 100", "High_Percentage: 100", "Max_Quantity: 1"};
        // Alice has a zero balance, so a give that succeeds proves the giver is not charged. Bands
        // 0/100/100 force the low tier, and Max_Quantity 1 should make every stack a single item.
        start(settings, "Alice:0:op", "Bob");
        String give = type("Alice /luckydraw give bob");
        assertTrue(give.contains("[Bob] [Lucky Draw] You are given a free lucky draw ticket!"), give);
        assertEquals(List.of("263", "265", "297", "260", "352"), itemIds(give, "Bob"));
        // Splitting on " x 1}" yields one more piece than there are matches, so five matches mean
        // all five stacks above hold one item.
        assertEquals(5, give.split(Pattern.quote(" x 1}")).length - 1, "each stack holds one item: " + give);
        assertTrue(give.contains("[Alice] [Lucky Draw] Bob has won a Low Level Prize!"));
        assertFalse(give.contains(USAGE), "a completed give returns true");
        assertEquals(1.0, counters("Bob").get("Total_Low"));
        // Only the receiver gets a counter record; the giver gets none.
        assertNull(counters("Alice"));
    }

    @Test
    void refusedPaymentMeansNoDraw() throws Exception {
        // 9.99 is just below the default 10 ticket. Bands 0/0/0 would force a high prize, so any
        // draw that slipped through would show up in the output.
        start(bands(0, 0, 0), "Alice:9.99", "Bob");
        String buy = type("Alice /luckydraw buy");
        assertTrue(buy.contains("[Alice] [Lucky Draw] Error: Insufficient funds"), buy);
        assertFalse(buy.contains("sound:") || buy.contains("item:") || buy.contains("has won"), buy);
        // Strings rather than doubles: the record was written, but no counter was raised, because
        // the charge failed.
        assertEquals("0", counters("Alice").get("Total_Draws"));
        assertEquals("0", counters("Alice").get("Total_High"));
    }

    @ParameterizedTest
    @CsvSource({
        "100, 100, 100, FIZZ, '', Total_None, ''",
        "0, 100, 100, LEVEL_UP, 263 265 297 260 352, Total_Low, Low",
        "0, 0, 100, LEVEL_UP, 266 331 368 322 351, Total_Med, Medium",
        "0, 0, 0, LEVEL_UP, 264 388 57 133 399, Total_High, High"})
    void eachBandGivesItsOwnPrizes(int low, int medium, int high, String sound, String ids, String counter, String tier)
            throws Exception {
        start(bands(low, medium, high), "Alice:10", "Bob");
        String buy = type("Alice /luckydraw buy");
        assertTrue(buy.contains("[Alice] sound: " + sound), buy);
        assertEquals(ids.isEmpty() ? List.of() : List.of(ids.split(" ")), itemIds(buy, "Alice"));
        assertEquals(1.0, counters("Alice").get(counter));
        if (tier.isEmpty()) {
            assertTrue(buy.contains("[Alice] [Lucky Draw] Sorry! Try again ):"));
            assertFalse(buy.contains("has won"));
        } else {
            // The win announcement goes to every online player, not just the buyer.
            for (String player : new String[] {"Alice", "Bob"}) {
                assertTrue(buy.contains("[" + player + "] [Lucky Draw] Alice has won a " + tier + " Level Prize!"), player);
            }
        }
    }

    @Test
    void percentagesOutOfOrderFallBackToQuarters() throws Exception {
        // 90/10/100 alone would give only nothing and the medium tier.
        String[] settings = {"Ticket_Cost: 0", "Low_Percentage: 90", "Medium_Percentage: 10", "High_Percentage: 100"};
        start(settings, "Alice");
        // Free tickets allow 60 draws. If each outcome has a one in four chance, a given one is
        // missed in all 60 with probability 0.75^60, about 3e-8, so the test is random but
        // practically never fails by chance.
        for (int i = 0; i < 60; i++) {
            type("Alice /luckydraw buy");
        }
        Map<String, Object> counters = counters("Alice");
        assertEquals(60.0, counters.get("Total_Draws"));
        for (String counter : new String[] {"Total_None", "Total_Low", "Total_Med", "Total_High"}) {
            // A counter becomes a Double only once it is raised; one never drawn stays as written
            // or absent.
            assertTrue(counters.get(counter) instanceof Double, counter + " never drawn in 60 tries");
        }
    }

    @Test
    void noCountersWithoutLogDraws() throws Exception {
        start(new String[] {"Log_Draws: false"}, "Alice:10");
        assertTrue(type("Alice /luckydraw buy").contains("You have bought"));
        // With logging off, no Player_Data entry is made for the buyer.
        assertNull(counters("Alice"));
    }

    @Test
    void countersSurviveSaveAndReload() throws Exception {
        start(bands(0, 100, 100), "Alice:20:op");
        type("Alice /luckydraw buy");
        // Reload replaces the config in memory with the file. A total of 2.0 afterwards shows that
        // the first draw's counts were saved to disk before the reload.
        type("Alice /luckydraw reload");
        type("Alice /luckydraw buy");
        assertEquals(2.0, counters("Alice").get("Total_Draws"));
        assertEquals(2.0, counters("Alice").get("Total_Low"));
    }

    @Test
    void permissionsGuardTheSubcommands() throws Exception {
        // Alice is not op, and her cost permission is explicitly denied. Bob is op, but his reload
        // permission is explicitly denied. Carol lacks the base use permission.
        start(new String[0], "Alice:-luckydraw.cost", "Bob:op:-luckydraw.reload", "Carol:-luckydraw.use");
        // The refusal is followed by the usage text, so each refused subcommand returns false.
        String refused = "[Alice] [Lucky Draw] You do not have sufficient permissions!\n[Alice] " + USAGE + "\n";
        for (String subcommand : new String[] {"cost", "reload", "give Bob"}) {
            assertEquals(refused, type("Alice /luckydraw " + subcommand), subcommand);
        }
        // Bob's reload succeeds despite the explicit denial, so the test expects op alone to be
        // enough for reload.
        assertTrue(type("Bob /luckydraw reload").contains("[Bob] [Lucky Draw] Lucky Draw Configuration files reloaded!"));
        // Without luckydraw.use even help is refused, and only the usage text is sent.
        assertEquals("[Carol] " + USAGE, type("Carol /luckydraw help").trim());
    }

    @Test
    void giveNeedsAnOnlineName() throws Exception {
        start(new String[0], "Alice:op");
        assertTrue(type("Alice /luckydraw give").contains("[Alice] [Lucky Draw] You did not enter a name!"));
        assertTrue(type("Alice /luckydraw give Zed").contains("[Alice] [Lucky Draw] Zed is not online!"));
    }

    @Test
    void consoleIsRefused() throws Exception {
        start(new String[0], "Alice");
        // The console gets a refusal and then the usage text, so console use returns false.
        assertEquals("[console] This command can't be run by the console.\n[console] " + USAGE + "\n",
                type("console /luckydraw"));
    }
}
