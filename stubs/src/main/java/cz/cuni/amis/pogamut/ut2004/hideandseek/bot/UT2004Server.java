// Stand-in for the UT2004 game server with its hide-and-seek game (not a rebuild of either): plays a text world
// (navpoints, edges, visibility and a timeline of game events, see README.md) against one bot, tick by tick, and
// prints a line, starting with the tick, for every message it delivers and every command the bot sends.
package cz.cuni.amis.pogamut.ut2004.hideandseek.bot;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.FloydWarshallMap;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotKilled;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Self;
import cz.cuni.amis.pogamut.ut2004.hideandseek.protocol.HSBotState;
import cz.cuni.amis.pogamut.ut2004.hideandseek.protocol.messages.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

public class UT2004Server {

    /** Game time of one tick, in seconds. */
    static final double TICK = 0.25;
    /** The bot's own id in the world file. */
    static final String ME = "me";

    final Map<String, NavPoint> navPoints = new LinkedHashMap<>();
    /** "a b" for each pair of navpoints that see each other. */
    private final Set<String> sight = new HashSet<>();
    private final TreeMap<Integer, List<String[]>> timeline = new TreeMap<>();
    final FloydWarshallMap fwMap;
    final Map<String, Player> players = new LinkedHashMap<>();
    final Map<String, HSBotState> states = new HashMap<>();
    private int tick;
    Location location = new Location(0, 0, 0), velocity = location;
    boolean alive, gameRunning, roundRunning;
    Location safeArea;
    HSGameConfig config;
    double hidingTime, restrictedTime, roundTime, elapsed;
    String seeker;

    public UT2004Server(Path world) throws IOException {
        for (String line : Files.readAllLines(world)) {
            String[] words = line.replaceAll("#.*", "").trim().split("\\s+");
            switch (words[0]) {
                case "" -> { }
                case "navpoint" -> navPoints.put(words[1], new NavPoint(words[1],
                        new Location(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]))));
                case "edge" -> {
                    navPoint(words[1]).neighbours.add(navPoint(words[2]));
                    navPoint(words[2]).neighbours.add(navPoint(words[1]));
                }
                case "visible" -> {
                    String one = navPoint(words[1]).getId(), other = navPoint(words[2]).getId();
                    sight.add(one + " " + other);
                    sight.add(other + " " + one);
                }
                default -> timeline.computeIfAbsent(Integer.parseInt(words[0]), t -> new ArrayList<>()).add(words);
            }
        }
        fwMap = new FloydWarshallMap(navPoints.values());
    }

    /** Game time in seconds. */
    public double getTime() {
        // Game time moves only in whole ticks of a quarter second each, unlike the real game
        // clock, which runs on continuously between messages.
        return tick * TICK;
    }

    /** Plays the world's timeline against a bot that is set up and initialized, up to the last timed line. */
    public void play(UT2004BotHSController<?> bot) {
        boolean spawned = false, logicStarted = false;
        // Play ends after the tick of the world's last timed line, whereas the real server keeps
        // running until it is shut down.
        for (tick = 0; !timeline.isEmpty() && tick <= timeline.lastKey(); tick++) {
            for (String[] event : timeline.getOrDefault(tick, List.of())) {
                apply(bot, event);
                if (event[1].equals("spawn") && !spawned) {
                    spawned = true;
                    bot.botFirstSpawn(new GameInfo(), new ConfigChange(), new InitedMessage(), new Self());
                }
            }
            if (roundRunning) {
                elapsed += TICK;
                bot.hsRoundState(deliver(new HSRoundState()));
            }
            for (Player player : players.values()) {
                // Whether the bot sees a player comes only from the world's table of navpoint
                // pairs, each side taken as its nearest navpoint; unlike the real game, walls and
                // distance play no part.
                player.setVisible(sees(nearest(location), nearest(player)));
            }
            if (spawned) {
                if (!logicStarted) {
                    logicStarted = true;
                    bot.beforeFirstLogic();
                }
                bot.logic();
            }
            // The bot advances by at most one path point per tick, however far apart the points
            // are, so travel times here say nothing about running speed in the real game.
            bot.navigation.step();
        }
    }

    private void apply(UT2004BotHSController<?> bot, String[] event) {
        String id = event.length > 2 ? event[2] : null;
        boolean me = ME.equals(id);
        switch (event[1]) {
            case "spawn" -> {
                location = navPoint(id).getLocation();
                velocity = new Location(0, 0, 0);
                alive = true;
                print("spawn " + id);
            }
            case "killed" -> {
                alive = false;
                bot.botKilled(deliver(new BotKilled()));
            }
            case "player" -> players.computeIfAbsent(id, Player::new).setLocation(navPoint(event[3]).getLocation());
            case "game" -> {
                safeArea = navPoint(id).getLocation();
                config = new HSGameConfig(Double.parseDouble(event[3]), Double.parseDouble(event[4]));
                gameRunning = true;
            }
            case "round" -> {
                seeker = id;
                hidingTime = Double.parseDouble(event[3]);
                restrictedTime = Double.parseDouble(event[4]);
                roundTime = Double.parseDouble(event[5]);
                elapsed = 0;
                roundRunning = true;
                states.put(ME, HSBotState.RUNNER);
                players.keySet().forEach(player -> states.put(player, HSBotState.RUNNER));
                states.put(seeker, HSBotState.SEEKER);
                bot.hsAssignSeeker(deliver(new HSAssignSeeker(id)), me);
                bot.hsRoundStart(deliver(new HSRoundStart()));
            }
            case "spotted" -> bot.hsRunnerSpotted(runnerEvent(new HSRunnerSpotted(id), HSBotState.RUNNER_SPOTTED), me);
            case "safe" -> bot.hsRunnerSafe(runnerEvent(new HSRunnerSafe(id), HSBotState.RUNNER_SAFE), me);
            case "captured" -> bot.hsRunnerCaptured(runnerEvent(new HSRunnerCaptured(id), HSBotState.RUNNER_CAPTURED), me);
            case "fouled" -> bot.hsRunnerFouled(runnerEvent(new HSRunnerFouled(id), HSBotState.RUNNER_FOULED), me);
            case "survived" -> bot.hsRunnerSurvived(runnerEvent(new HSRunnerSurvived(id), HSBotState.RUNNER_SURVIVED), me);
            case "stuck" -> bot.navigation.stuck();
            case "end" -> {
                roundRunning = false;
                bot.hsRoundEnd(deliver(new HSRoundEnd()));
            }
            default -> throw new IllegalArgumentException("unknown world line: " + String.join(" ", event));
        }
    }

    private <T extends HSBotMessage> T runnerEvent(T message, HSBotState state) {
        states.put(message.getBotId(), state);
        return deliver(message);
    }

    /** Prints a message on its way to the bot. */
    private <T> T deliver(T message) {
        print(message.getClass().getSimpleName() + (message instanceof HSBotMessage about ? " " + about.getBotId() : ""));
        return message;
    }

    public void print(String line) {
        System.out.println(tick + " " + line);
    }

    /** A player by id, a navpoint by id, any other point by its coordinates. */
    String name(ILocated target) {
        if (target == null) {
            return "none";
        }
        if (target instanceof Player player) {
            return player.getId();
        }
        for (NavPoint navPoint : navPoints.values()) {
            if (navPoint.getLocation().equals(target.getLocation())) {
                return navPoint.getId();
            }
        }
        return target.getLocation().toString();
    }

    private NavPoint navPoint(String id) {
        NavPoint navPoint = navPoints.get(id);
        if (navPoint == null) {
            throw new IllegalArgumentException("unknown navpoint: " + id);
        }
        return navPoint;
    }

    NavPoint nearest(ILocated target) {
        return Collections.min(navPoints.values(),
                Comparator.comparingDouble(navPoint -> navPoint.getLocation().getDistance(target.getLocation())));
    }

    boolean sees(NavPoint from, NavPoint to) {
        return from == to || sight.contains(from.getId() + " " + to.getId());
    }

    /** Moves the bot to a point; its velocity becomes the move. */
    void moveTo(Location to) {
        // The bot jumps to the point within one tick, and velocity becomes the whole jump rather
        // than the speed in units per second that the real game reports.
        velocity = new Location(to.x - location.x, to.y - location.y, to.z - location.z);
        location = to;
        print("at " + name(to));
    }
}
