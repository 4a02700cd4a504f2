package cz.cuni.amis.pogamut.ut2004.lectures.hsbot;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.*;

/** Each test plays a small world against the bot, started as main starts it, and reads what the stand-in server prints. */
public class HideAndSeekBotTest {

    /** Open ground around the safe area, and three navpoints hidden from it; mid is a short cut seen from it. */
    static final String MAP = """
            navpoint safe 0 0 0
            navpoint east 800 0 0
            navpoint north 0 800 0
            navpoint mid 1000 1000 0
            navpoint east2 1600 400 0
            navpoint north2 400 1600 0
            navpoint corner 2400 2400 0
            edge safe east
            edge safe north
            edge east east2
            edge north north2
            edge east2 mid
            edge mid north2
            edge east2 corner
            edge corner north2
            visible safe east
            visible safe north
            visible safe mid
            visible east east2
            visible north north2
            visible east2 north2
            visible east2 corner
            visible corner north2
            """;
    /**
     * Exactly the navpoints with no "visible safe" line; hiding and cover moves are expected to
     * land only on these.
     */
    static final Set<String> HIDDEN = Set.of("east2", "north2", "corner");

    /** Plays a world against the bot and returns the lines printed, each "tick text". */
    static List<String> play(String world) throws Exception {
        // The world reaches the bot as a file named by the hs.world property, since main is called
        // with no arguments.
        Path file = Files.createTempFile("hsbot", ".world");
        Files.writeString(file, world);
        System.setProperty("hs.world", file.toString());
        // System.out is swapped for an autoflushing buffer and restored in finally, so a throwing
        // main does not leave later tests printing into it.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            HideAndSeekBot.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // Decoded with the platform charset; one list entry per printed line.
        return printed.toString().lines().toList();
    }

    /**
     * The first space-separated field; a line whose first field is not a number throws
     * NumberFormatException.
     */
    static int tick(String line) {
        return Integer.parseInt(line.split(" ")[0]);
    }

    /**
     * Everything after the first space; a line without a space comes back whole, as indexOf gives
     * -1 and -1 + 1 is 0.
     */
    static String text(String line) {
        return line.substring(line.indexOf(' ') + 1);
    }

    /** What the bot did in ticks from..to (inclusive) that starts with the given word. */
    static List<String> lines(List<String> lines, int from, int to, String word) {
        List<String> found = new ArrayList<>();
        for (String line : lines) {
            // Both bounds are inclusive. A word with a trailing space, like "at ", keeps out lines
            // that merely begin with the same letters.
            if (tick(line) >= from && tick(line) <= to && text(line).startsWith(word)) {
                found.add(text(line));
            }
        }
        return found;
    }

    /** The targets the bot navigated to in ticks from..to. */
    static List<String> targets(List<String> lines, int from, int to) {
        // The target is the second word: "navigate safe path safe" gives "safe".
        return lines(lines, from, to, "navigate ").stream().map(line -> line.split(" ")[1]).toList();
    }

    /** The lines from the one equal to "tick text" up to the tick's HSRoundState. */
    static List<String> reaction(List<String> lines, String event) {
        // The event must equal a whole printed line, tick included; the assertion message names
        // the one that is missing.
        int start = lines.indexOf(event);
        assertTrue(event, start >= 0);
        List<String> after = new ArrayList<>();
        // Starts after the event line and stops before the first line ending in HSRoundState;
        // without one it runs to the end of the output.
        for (String line : lines.subList(start + 1, lines.size())) {
            if (line.endsWith("HSRoundState")) {
                break;
            }
            after.add(text(line));
        }
        return after;
    }

    @Test
    public void runnerHidesFirstAtACoverPointThenKeepsToHiddenPoints() throws Exception {
        List<String> out = play(MAP + "0 game safe 200 600\n0 spawn safe\n1 round p1 8 0 30\n30 end\n");
        assertTrue(HIDDEN.contains(targets(out, 1, 1).get(0)));
        // The first TARGET_REACHED of the whole run; orElseThrow fails the test when the bot never
        // gets there.
        int hidden = tick(out.stream().filter(line -> line.endsWith("TARGET_REACHED")).findFirst().orElseThrow());
        List<String> moves = lines(out, hidden + 1, 30, "at ");
        assertTrue(moves.size() >= 2);
        // substring(3) drops "at ", leaving the navpoint.
        moves.forEach(move -> assertTrue(move, HIDDEN.contains(move.substring(3))));
    }

    @Test
    public void runnerMovesBetweenHiddenPointsAndTurnsWhileTheRestrictedAreaIsActive() throws Exception {
        List<String> out = play(MAP + "0 game safe 200 600\n0 spawn east2\n1 round p1 0 8 30\n30 end\n");
        // Checked tick by tick, so a single tick with neither a focus nor a turn fails the test.
        for (int tick = 1; tick < 30; tick++) {
            assertFalse(lines(out, tick, tick, "focus").isEmpty() && lines(out, tick, tick, "turnHorizontal").isEmpty());
        }
        List<String> moves = lines(out, 1, 30, "at ");
        assertFalse(moves.isEmpty());
        moves.forEach(move -> assertTrue(move, HIDDEN.contains(move.substring(3))));
    }

    @Test
    public void runnerGoesHomeOnceTheSafeAreaIsOpen() throws Exception {
        List<String> out = play(MAP + """
                0 game safe 500 600
                0 spawn east2
                1 round p1 0 0 20
                30 spawn east2
                30 player p1 corner
                30 round p1 0 0 20
                31 end
                """);
        // no seeker in sight: it waits its 16 iterations, then runs home and dodges in when close
        assertFalse(targets(out, 1, 16).contains("safe"));
        // get(0) throws, and so fails the test, when nothing is navigated at tick 17.
        assertEquals("safe", targets(out, 17, 17).get(0));
        assertTrue(lines(out, 18, 29, "dodgeTo").contains("dodgeTo safe true"));
        // a seeker in sight sends it home at once
        assertTrue(targets(out, 30, 30).contains("safe"));
    }

    @Test
    public void spottedRunnerStopsBeforeTheRestrictedAreaThenRunsHome() throws Exception {
        List<String> out = play(MAP + "0 game safe 200 800\n0 spawn corner\n1 round p1 0 5 30\n2 spotted me\n40 end\n");
        assertTrue(targets(out, 2, 2).contains("safe"));
        // the restricted area is active up to tick 19
        assertFalse(lines(out, 3, 19, "stop").isEmpty());
        // Arriving home is not expected while the restricted area is active, only after it ends.
        assertFalse(lines(out, 2, 19, "at ").contains("at safe"));
        assertTrue(lines(out, 20, 40, "at ").contains("at safe"));
    }

    @Test
    public void seekerStartsAtACoverPointReturnsOnSightAndSearchesByItsEndingStrategy() throws Exception {
        List<String> out = play(MAP + """
                0 game safe 200 600
                0 spawn safe
                0 player p1 corner
                1 round me 0 0 10
                2 player p1 safe
                3 player p1 corner
                38 survived p1
                39 survived p2
                40 end
                41 round me 0 0 10
                81 end
                """);
        // Only the first navigate on the round's first tick is checked.
        assertTrue(HIDDEN.contains(targets(out, 1, 1).get(0)));
        // a step away from the safe area, it sees the runner there and turns back
        assertTrue(lines(out, 2, 2, "navigate").contains("navigate safe path safe"));
        // two runners survived: in the last 30% of the next round it examines cover points, not before
        assertTrue(targets(out, 48, 68).isEmpty());
        assertTrue(targets(out, 69, 80).stream().anyMatch(HIDDEN::contains));
    }

    @Test
    public void seekerThatCanCaptureHeadsHomeFocusedOnTheRunnerItTracks() throws Exception {
        // dead while the runner is spotted, it comes back able to capture and away from the safe area
        List<String> out = play(MAP + """
                0 game safe 200 600
                0 spawn corner
                0 player p1 north2
                1 round me 0 0 20
                1 killed
                2 spotted p2
                3 spawn corner
                12 end
                """);
        // An exact list: a single navigate at tick 3, and it goes home.
        assertEquals(List.of("safe"), targets(out, 3, 3));
        // north2 is where p1 was placed at tick 0; the focus stays on that runner across two
        // ticks.
        assertTrue(lines(out, 4, 4, "focus").contains("focus north2"));
        assertTrue(lines(out, 5, 5, "focus").contains("focus north2"));
        assertTrue(lines(out, 3, 12, "at ").contains("at safe"));
    }

    @Test
    public void otherRunnersEventsMakeARunnerHideAgainAndACaptureTurnsTheSeeker() throws Exception {
        List<String> out = play(MAP + """
                0 game safe 200 600
                0 spawn east2
                1 round p1 20 0 60
                5 spotted p2
                10 safe p3
                15 captured p4
                20 spawn safe
                20 round me 0 0 20
                22 captured p2
                25 end
                """);
        // Each event line must be followed, before that tick's HSRoundState, by a navigate to a
        // hidden navpoint.
        for (String event : List.of("5 HSRunnerSpotted p2", "10 HSRunnerSafe p3", "15 HSRunnerCaptured p4")) {
            assertTrue(event, reaction(out, event).stream().anyMatch(line -> line.startsWith("navigate ")
                    && HIDDEN.contains(line.split(" ")[1])));
        }
        // By tick 22 the bot is the seeker, since tick 20's round names it.
        assertTrue(reaction(out, "22 HSRunnerCaptured p2").contains("turnHorizontal 90"));
    }

    @Test
    public void navigationEventsDropTheHidingPointDodgeOrSendTheSeekerHome() throws Exception {
        List<String> out = play(MAP + """
                0 game safe 200 600
                0 spawn safe
                1 round p1 10 0 30
                2 stuck
                10 spawn safe
                10 round me 0 0 30
                20 spawn corner
                20 player p1 east2
                20 round p1 0 0 30
                21 stuck
                25 end
                """);
        // subList throws, failing the test, when the reaction has fewer than two lines.
        assertEquals(List.of("stop", "turnHorizontal 90"), reaction(out, "2 navigation STUCK").subList(0, 2));
        // The first TARGET_REACHED of the seeker round from tick 10. It must come before the
        // runner round at tick 20 and be followed at once by a navigate home.
        int reached = out.indexOf(out.stream().filter(line -> tick(line) >= 10 && line.endsWith("TARGET_REACHED"))
                .findFirst().orElseThrow());
        assertTrue(tick(out.get(reached)) < 20);
        assertTrue(text(out.get(reached + 1)).startsWith("navigate safe"));
        // The same event as at tick 2, but the response is now a dodge rather than a stop.
        assertTrue(reaction(out, "21 navigation STUCK").get(0).startsWith("dodgeLeft"));
    }

    @Test
    public void killedBotStopsNavigating() throws Exception {
        List<String> out = play(MAP + "0 game safe 200 600\n0 spawn safe\n1 round p1 10 0 30\n2 killed\n6 end\n");
        // Stopping is the first response to being killed, and no arrival follows it.
        assertEquals("stop", reaction(out, "2 BotKilled").get(0));
        assertTrue(lines(out, 2, 6, "at ").isEmpty());
    }

    /** Each round's seeker strategy follows from the last round's safe and survived runners. */
    @Test
    public void roundStartStrategyTable() throws Exception {
        List<String> out = play(MAP + """
                0 game safe 200 600
                0 spawn safe
                1 round me 0 0 10
                38 survived p1
                39 survived p2
                41 round me 0 0 10
                75 safe p1
                76 safe p2
                77 survived p3
                78 survived p4
                79 survived p5
                81 round me 0 0 10
                119 survived p1
                121 round me 0 0 10
                161 round me 0 0 10
                199 safe p1
                201 round me 0 0 10
                241 end
                """);
        // The navpoints seen from safe, which the NearSafeArea rounds are expected to search.
        Set<String> nearSafeArea = Set.of("east", "north", "mid");
        // 2 safe and 3 survived: StayAtSafeArea, as it is checked first
        assertTrue(endStageTargets(out, 81).isEmpty());
        // 1 survived: NearSafeArea; then nothing happened: unchanged
        for (int round : List.of(121, 161)) {
            assertFalse(endStageTargets(out, round).isEmpty());
            assertTrue(nearSafeArea.containsAll(endStageTargets(out, round)));
        }
        // 1 safe and none survived: StayAtSafeArea
        assertTrue(endStageTargets(out, 201).isEmpty());
    }

    /** Where the seeker heads, other than home, in the last 30% of a 10 s round started at that tick. */
    static List<String> endStageTargets(List<String> out, int round) {
        // The end stage starts 28 ticks in, which is 70% of a 40-tick round. It ends at round +
        // 38, before the next round 40 ticks later. Navigations home are dropped.
        return targets(out, round + 28, round + 38).stream().filter(target -> !target.equals("safe")).toList();
    }

    @Test
    public void hidingTargetThatAStarCannotReachIsMadeTabooAndAnotherTried() throws Exception {
        StringBuilder world = new StringBuilder("""
                navpoint safe 0 0 0
                navpoint open 0 2000 0
                navpoint h1 3000 0 0
                navpoint h2 3300 0 0
                edge h1 h2
                edge h1 open
                visible safe open
                visible h1 h2
                """);
        // six far hidden points, seen from h1 but reachable only through a point seen from the safe area
        for (int i = 1; i <= 6; i++) {
            // u1 sits at (-3100, 6000) and u6 at (-3600, 6000); each links only to open, which
            // safe can see.
            world.append("navpoint u").append(i).append(' ').append(-3000 - 100 * i).append(" 6000 0\n")
                    .append("edge open u").append(i).append("\nvisible h1 u").append(i).append('\n');
        }
        List<String> out = play(world + "0 game safe 200 600\n0 spawn h1\n1 round p1 0 10 30\n3 end\n");
        // h2 is the one hidden navpoint reachable without passing open, so it must be the only
        // target at tick 1.
        assertEquals(List.of("h2"), targets(out, 1, 1));
    }
}
