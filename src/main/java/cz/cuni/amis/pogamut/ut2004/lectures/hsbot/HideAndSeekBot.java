package cz.cuni.amis.pogamut.ut2004.lectures.hsbot;

import cz.cuni.amis.pathfinding.alg.astar.AStarResult;
import cz.cuni.amis.pathfinding.map.IPFMapView;
import cz.cuni.amis.pogamut.base.agent.navigation.impl.PrecomputedPathFuture;
import cz.cuni.amis.pogamut.base.utils.guice.AgentScoped;
import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.visibility.model.VisibilityLocation;
import cz.cuni.amis.pogamut.ut2004.agent.module.utils.TabooSet;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.NavigationState;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Initialize;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotKilled;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Self;
import cz.cuni.amis.pogamut.ut2004.hideandseek.bot.UT2004BotHSController;
import cz.cuni.amis.pogamut.ut2004.hideandseek.protocol.HSBotState;
import cz.cuni.amis.pogamut.ut2004.hideandseek.protocol.messages.HSAssignSeeker;
import cz.cuni.amis.pogamut.ut2004.hideandseek.protocol.messages.HSBotStateChanged;
import cz.cuni.amis.pogamut.ut2004.hideandseek.protocol.messages.HSPlayerScoreChanged;
import cz.cuni.amis.pogamut.ut2004.hideandseek.protocol.messages.HSRoundEnd;
import cz.cuni.amis.pogamut.ut2004.hideandseek.protocol.messages.HSRoundStart;
import cz.cuni.amis.pogamut.ut2004.hideandseek.protocol.messages.HSRoundState;
import cz.cuni.amis.pogamut.ut2004.hideandseek.protocol.messages.HSRunnerCaptured;
import cz.cuni.amis.pogamut.ut2004.hideandseek.protocol.messages.HSRunnerFouled;
import cz.cuni.amis.pogamut.ut2004.hideandseek.protocol.messages.HSRunnerSafe;
import cz.cuni.amis.pogamut.ut2004.hideandseek.protocol.messages.HSRunnerSpotted;
import cz.cuni.amis.pogamut.ut2004.hideandseek.protocol.messages.HSRunnerSurvived;
import cz.cuni.amis.pogamut.ut2004.utils.UT2004BotRunner;
import cz.cuni.amis.utils.IFilter;
import cz.cuni.amis.utils.collections.MyCollections;
import cz.cuni.amis.utils.exception.PogamutException;
import cz.cuni.amis.utils.flag.FlagListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Level;

/**
 * Implementation of Hide and Seek Bot using UT2004BotHSController.
 */
@AgentScoped
public class HideAndSeekBot extends UT2004BotHSController<UT2004Bot> {

    public static void main(String args[]) throws PogamutException {
        new UT2004BotRunner(HideAndSeekBot.class, "HSBot")
                .setMain(true)
                .setLogLevel(Level.WARNING)
                .startAgents(1);
    }

    /**
     * Shared across all instances so each bot started by this process gets a distinct name, e.g.
     * Sample_Hider1, Sample_Hider2.
     */
    private static int number = 0;

    @Override
    public Initialize getInitializeCommand() {
        return new Initialize().setName("Sample_Hider" + (++number));
    }

    @Override
    public void botInitialized(GameInfo gameInfo, ConfigChange config, InitedMessage init) {
        navigation.getLog().setLevel(Level.WARNING);
    }

    @Override
    public void botFirstSpawn(GameInfo gameInfo, ConfigChange config, InitedMessage init, Self self) {
        //lower log level of the PathExecutor
        pathExecutor.getLog().setLevel(Level.WARNING);
    }

    private int runnerSurvived = 0;
    private int runnerSafe = 0;
    private int runnerMeGood = 0;
    private double roundTime = 0.0;

    @Override
    protected void hsRunnerSurvived(HSRunnerSurvived event, boolean me) {
        runnerSurvived++;
    }

    @Override
    protected void hsRunnerSpotted(HSRunnerSpotted event, boolean me) {
        //if I'm runner and another runner is spotted, I will hide again
        if (hide.isMeRunner() && hide.isMeAlive() && !me) {
            // The timeout adds to the delay before running to the safe area; a spotted runner adds
            // 20 iterations, a safe one 8, a captured one 16.
            runnerRunToHide(20);
        }
        //if I'm seeker and a runner was spotted, I return to the safe area
        //if the spotted runner is the tracked one, remove tracking 
        if (hide.isMeSeeker() && hide.isMeAlive()) {
            // Compares by reference to the object returned for the event's bot id; a different
            // Player instance for the same bot would not match.
            if (playerToCapture == players.getPlayer(event.getBotId())) {
                playerToCapture = null;
            }
            seekerRunToSafeArea();
        }
    }

    @Override
    protected void hsRunnerSafe(HSRunnerSafe event, boolean me) {
        runnerSafe++;
        //if I'm runner and other runner is safe, I will hide again
        //if I'm runner and I'm safe, I increment my overall counter
        if (hide.isMeRunner() && hide.isMeAlive() && !me) {
            runnerRunToHide(8);
        } else if (hide.isMeRunner() && hide.isMeAlive() && me) {
            // runnerMeGood counts own safe arrivals minus own captures; a negative value makes
            // this runner prefer hiding over running home.
            runnerMeGood++;
        }
        //if I'm seeker and the tracked runner is safe, stop tracking him, otherwise return to the safe area
        if (hide.isMeSeeker() && hide.isMeAlive()) {
            if (playerToCapture == players.getPlayer(event.getBotId())) {
                playerToCapture = null;
            } else {
                // When the tracked runner got safe there is nothing to chase, so the seeker stays
                // where it is; any other runner reaching safety sends it back.
                seekerRunToSafeArea();
            }
        }
    }

    @Override
    protected void hsRunnerFouled(HSRunnerFouled event, boolean me) {
        //if I'm seeker and the tracked runner fouled, clear the tracked runner
        if (hide.isMeSeeker() && playerToCapture == players.getPlayer(event.getBotId())) {
            playerToCapture = null;
        }
    }

    @Override
    protected void hsRunnerCaptured(HSRunnerCaptured event, boolean me) {
        //if I'm runner and other runner is captured, I will hide again
        //if I'm runner and I'm captured, I decrement my overall counter (better hide again)
        if (hide.isMeRunner() && hide.isMeAlive() && !me) {
            runnerRunToHide(16);
        } else if (hide.isMeRunner() && hide.isMeAlive() && me) {
            runnerMeGood--;
        }
        //if I'm seeker
        if (hide.isMeSeeker()) {
            //and the tracked runner was captured, stop tracking him
            if (playerToCapture == players.getPlayer(event.getBotId())) {
                playerToCapture = null;
            }
            //rotate seeker to get new potential runners in a vision
            move.turnHorizontal(90);
        }
    }

    @Override
    protected void hsRoundState(HSRoundState event) {
        //not used
    }

    @Override
    protected void hsRoundStart(HSRoundStart event) {
        //stop navigation from the previous round
        navigation.stopNavigation();
        //init strategy variables
        starting = true;
        runnerHidden = false;
        runningToSafeArea = false;
        locationToHide = null;
        // Runner waits this many logic iterations in hiding before it may head for the safe area.
        timeOutBeforeRunningToSafeArea = 16;
        playerToCapture = null;
        //reinit taboo points
        if (tabooPoints != null) {
            tabooPoints.clear();
        }
        // Order matters: each branch is checked only if the earlier ones failed, so e.g. 2 safe
        // and 3 survived gives StayAtSafeArea. With 0 safe and 0 survived no branch matches and
        // the previous strategy is kept.
        if (runnerSafe > 1) {
            //more than one runner was safe
            seekerEndingStrategy = SeekerStrategy.StayAtSafeArea;
        } else if (runnerSurvived > 1) {
            //more than one runner survived
            seekerEndingStrategy = SeekerStrategy.ExamineCoverPoints;
        } else if (runnerSafe >= 1 && runnerSurvived < 1) {
            //exactly one runner was safe and none survived
            seekerEndingStrategy = SeekerStrategy.StayAtSafeArea;
        } else if (runnerSurvived == 1 || runnerSafe == 1) {
            //exactly one runner survived or was safe
            //since this runner is probably good at hiding, nearest points should be checked first
            seekerEndingStrategy = SeekerStrategy.NearSafeArea;
        }
        //reinit counters
        runnerSurvived = 0;
        runnerSafe = 0;
        // Stored so the seeker can compare remaining round time against it as a fraction of the
        // round.
        roundTime = hide.getRemainingRoundTime();
    }

    @Override
    protected void hsRoundEnd(HSRoundEnd event) {
        //not used
    }

    @Override
    protected void hsPlayerScoreChanged(HSPlayerScoreChanged event, boolean me) {
        //not used
    }

    @Override
    protected void hsBotStateChanged(HSBotStateChanged event, boolean me) {
        //not used
    }

    @Override
    protected void hsAssignSeeker(HSAssignSeeker event, boolean me) {
        //not used
    }

    @Override
    public void beforeFirstLogic() {
        //create taboo set
        tabooPoints = new TabooSet<NavPoint>(bot);
        //register stronger navigation listener
        navigation.addStrongNavigationListener(new FlagListener<NavigationState>() {

            @Override
            public void flagChanged(NavigationState changedValue) {
                if (changedValue == NavigationState.STUCK) {
                    //if bot is stucked
                    switch (hide.getMyState()) {
                        // RUNNER and RUNNER_SPOTTED share the same handling; other states ignore
                        // being stuck.
                        case RUNNER:
                            runnerStucked();
                            break;
                        case RUNNER_SPOTTED:
                            runnerStucked();
                            break;
                        case SEEKER:
                            seekerStucked();
                            break;
                    }
                } else if (changedValue == NavigationState.TARGET_REACHED) {
                    //if bot destination is reached
                    //if is seeker and is not in safe area, run to safe area
                    if (hide.isMeSeeker() && !hide.isInSafeArea(info.getLocation())) {
                        // Any destination other than the safe area just completed, so the seeker
                        // goes back to the safe area next.
                        navigation.navigate(hide.getSafeArea());
                    }
                }
            }
        });
    }

    /**
     * If runner get stucked, and search point is selected, then selection is invalid
     * If runner get stucked, and safe area is selected, then try to dodge
     */
    private void runnerStucked() {
        // While hiding, the chosen hiding point is abandoned and a new one is picked next
        // iteration; on the way to the safe area a sideways dodge tries to get free without
        // dropping the goal.
        if (!runningToSafeArea) {
            navigation.stopNavigation();
            move.turnHorizontal(90);
            locationToHide = null;
        } else {
            // Dodge is aimed at the point the bot would reach next at its current velocity.
            move.dodgeLeft(info.getLocation().add(info.getVelocity()), false);
        }
    }

    /**
     * If seeker get stucked and can capture runner, then try to dodge
     * If seeker get stucked and can't capture runner, then return to safe area
     */
    private void seekerStucked() {
        // Only worth forcing past the obstacle while captures are possible; otherwise returning to
        // the safe area is enough.
        if (hide.canCaptureRunner()) {
            move.dodgeLeft(info.getLocation().add(info.getVelocity()), false);
        } else {
            navigation.navigate(hide.getSafeArea());
        }
    }

    @Override
    public void logic() {
        log.info("====== LOGIC ITERATION ======");
        logState();

        //01. is round running?
        if (!hide.isRoundRunning()) {
            return;
        }

        //02. are we alive?
        if (!hide.isMeAlive()) {
            return;
        }

        //logic depends on our state
        switch (hide.getMyState()) {
            case RUNNER:
                //runs from seekers, hide at cover points
                logicRunner();
                break;
            case RUNNER_SPOTTED:
                logicRunnerSpotted();
                break;
            case SEEKER:
                //searches for runners, with additional methods to minimize search area
                logicSeeker();
                break;
            default:
                return;
        }

    }

    private void logState() {
        log.info("------      STATE      ------");
        log.info("Game state:                  " + hide.getGameState());
        log.info("Game running:                " + hide.isGameRunning());
        if (!hide.isGameRunning()) {
            return;
        }
        log.info("Round running:               " + hide.isRoundRunning());
        if (!hide.isRoundRunning()) {
            return;
        }
        log.info("Me:                          " + hide.getMyState());
        log.info("Me spawned?                  " + hide.isMeAlive());
        log.info("Hiding time left:            " + hide.getRemainingHidingTime());
        log.info("Restricted area time left:   " + hide.getRemainingRestrictedAreaTime());
        log.info("Round time left:             " + hide.getRemainingRoundTime());
        log.info("Distance to safe-area:       " + hide.getMySafeAreaDistance());
        log.info("Distance to restricted-area: " + hide.getMyRestrictedAreaDistance());
    }

    /**
     * Selects free point, which is far as possible from the target
     * Instead of a single point, creates a set of apropriote points and selects random point from the set
     *
     * @param locations Set of points
     * @param target Target point
     * @param tolerateDistance Distance to find also near points
     * @return Free location far as possible from target with selection among similar points
     */
    private NavPoint getRandomAlmostFarthest(Collection<NavPoint> locations, NavPoint target, float tolerateDistance) {
        NavPoint farthestItem = null;
        // Float.MIN_VALUE is the smallest positive float, not the most negative, so a point at
        // distance 0 never beats the initial value through the first branch alone.
        float maxDistance = Float.MIN_VALUE;
        for (NavPoint item : locations) {
            float distance = fwMap.getDistance(item, target);
            // A point replaces the current pick only by chance: 20% when at least as far as the
            // best so far, otherwise 50% when within tolerateDistance of it. So the result is a
            // random far-ish point, not the farthest; unreachable points (infinite distance) are
            // never picked.
            if (distance != Float.POSITIVE_INFINITY && (distance >= maxDistance && random.nextDouble() >= 0.8 || distance + tolerateDistance >= maxDistance && random.nextDouble() >= 0.5)) {
                maxDistance = distance;
                farthestItem = item;
            }
        }
        // If every draw failed or every point was unreachable, fall back to any random point, so a
        // non-empty input never yields null.
        if (farthestItem == null && !locations.isEmpty()) {
            farthestItem = MyCollections.getRandom(locations);
        }
        return farthestItem;
    }

    /**
     * Selects free point, which is as close to the target as possible
     * Instead of a single point, creates a set of apropriote points and selects random point from the set
     *
     * @param locations Set of points
     * @param target Target point
     * @param tolerateDistance Distance to find also near points
     * @return Free location near as possible to target with selection among similar points
     */
    private VisibilityLocation getRandomAlmostNearest(Collection<VisibilityLocation> locations, VisibilityLocation target, float tolerateDistance) {
        VisibilityLocation nearestItem = null;
        float minDistance = Float.MAX_VALUE;
        for (VisibilityLocation item : locations) {
            float distance = fwMap.getDistance(item.navPoint, target.navPoint);
            // Mirror of the farthest selection: 20% chance to take a point at least as near, 50%
            // to take one within tolerateDistance of the nearest so far; unreachable points are
            // skipped.
            if (distance != Float.POSITIVE_INFINITY && (distance <= minDistance && random.nextDouble() >= 0.8 || distance - tolerateDistance <= minDistance && random.nextDouble() >= 0.5)) {
                minDistance = distance;
                nearestItem = item;
            }
        }
        // Fallback uses straight 2D distance, not path distance, so it may return a point that is
        // unreachable on the map.
        if (nearestItem == null && !locations.isEmpty()) {
            nearestItem = DistanceUtils.getNearest2D(locations, target);
        }
        return nearestItem;
    }

    /**
     * Last location for runner to hide-move
     */
    private NavPoint locationToHide = null;

    /**
     * Start searching for covered point, and move while not hidden
     */
    private void setLocationHide(boolean moveOnlySafe) {
        
        Collection<NavPoint> pointsToRun;
        if (moveOnlySafe) {
            //first, move only to visible points
            pointsToRun = tabooPoints.filter(visibility.getVisibleNavPoints());
        } else {
            //second move to cover points from safe area
            pointsToRun = tabooPoints.filter(visibility.getCoverNavPointsFrom(hide.getSafeArea()));
        }
        // Excludes the point the bot already stands at, so the runner always moves somewhere new.
        pointsToRun.remove(info.getNearestNavPoint());
        if (moveOnlySafe) {
            //first, move only to non visible points from safe area
            pointsToRun = MyCollections.getFiltered(pointsToRun, new IFilter<NavPoint>() {

                @Override
                public boolean isAccepted(NavPoint object) {
                    return !visibility.isVisible(object, hide.getSafeArea());
                }
            });
        }
        
        // If no point is left, locationToHide stays as it was, which may be null; the caller then
        // just turns in place.
        if (!pointsToRun.isEmpty()) {
            //get random located point far from bot
            //with more than 5 points to run, tolerate around 1000 [uu], otherwise around 50 [uu]
            locationToHide = getRandomAlmostFarthest(pointsToRun, info.getNearestNavPoint(), pointsToRun.size() > 5 ? 1000 : 50);
        }
    }

    /**
     * Runner paths to the covert locations to hide-move
     */
    private void moveWhileHidden(boolean moveOnlySafe) {
        //if hiding location is not null and bot is navigating
        if (locationToHide != null && navigation.isNavigating()) {
            return;
        }
        
        //run to another cover locations, (change hiding position)
        if (!navigation.isNavigating() || locationToHide == null) {
            setLocationHide(moveOnlySafe);
        }
        // move
        if (locationToHide != null) {
            int iteration = 0;
            // At most 10 targets are tried per call, which bounds the A* searches done in one
            // logic iteration.
            while (iteration < 10 && locationToHide != null) {
                AStarResult<NavPoint> pathResult = aStar.findPath(info.getNearestNavPoint(), locationToHide, new IPFMapView<NavPoint>() {

                    @Override
                    public Collection<NavPoint> getExtraNeighbors(NavPoint node, Collection<NavPoint> mapNeighbors) {
                        // Returning null adds no neighbours beyond the map's own.
                        return null;
                    }

                    @Override
                    public int getNodeExtraCost(NavPoint node, int mapCost) {
                        double extraCost = 0;
                        if (!players.getVisiblePlayers().isEmpty()) {
                            //If bot has navpoint on near players, it would have high risk of hit by enemis fire
                            for (Player player : players.getVisiblePlayers().values()) {
                                // Cost grows as a node gets nearer a visible player, e.g. 1000 /
                                // 200 adds 5 and 1000 / 50 adds 20. A node at a player's exact 2D
                                // position divides by zero and gives infinity, which the int cast
                                // turns into Integer.MAX_VALUE.
                                extraCost += 1000 / Location.getDistance2D(node.getLocation(), player.getLocation());
                            }
                        }
                        //check only if we are not certain about best area location
                        if (!moveOnlySafe && visibility.isVisible(node.getLocation(), hide.getSafeArea())) {
                            // When any path is allowed, nodes seen from the safe area are only
                            // discouraged, not closed.
                            extraCost += 100;
                        }
                        return (int) (extraCost);
                    }

                    @Override
                    public int getArcExtraCost(NavPoint nodeFrom, NavPoint nodeTo, int mapCost) {
                        return 0;
                    }

                    @Override
                    public boolean isNodeOpened(NavPoint node) {
                        // With moveOnlySafe, nodes seen from the safe area are closed outright, so
                        // the path may fail where the discouraged version would not.
                        if (moveOnlySafe) {
                            return !visibility.isVisible(node.getLocation(), hide.getSafeArea());
                        }
                        return true;
                    }

                    @Override
                    public boolean isArcOpened(NavPoint nodeFrom, NavPoint nodeTo) {
                        if (moveOnlySafe) {
                            return !visibility.isVisible(nodeFrom.getLocation(), hide.getSafeArea()) && !visibility.isVisible(nodeTo.getLocation(), hide.getSafeArea());
                        }
                        return true;
                    }
                });
                if (pathResult.isSuccess()) {
                    // The precomputed A* path is handed to navigation so it follows this
                    // cost-weighted route and not its own shortest path.
                    navigation.navigate(new PrecomputedPathFuture<NavPoint>(pathResult.startNode, pathResult.goalNode, new ArrayList<NavPoint>(pathResult.getPath())));
                    return;
                } else {
                    //this point is not accesable, try another
                    tabooPoints.add(locationToHide, 5);
                    locationToHide = null;
                    setLocationHide(moveOnlySafe);
                }
                iteration++;
            }
            // After all attempts fail, or with no target, turning refreshes the visible points for
            // the next selection.
            move.turnHorizontal(45);
        } else {
            move.turnHorizontal(45);
        }
    }

    /**
     * Runner looks for a new hiding place after an event of another runner
     */
    private void runnerRunToHide(int timeout) {
        if (hide.getMyState() == HSBotState.RUNNER) {
            //dodge into the safe area if it is visible and close, stay if the seeker is not visible    
            if (visibility.isVisible(hide.getSafeArea())) {
                // Within 400 units of a visible safe area, dodge in at once instead of looking for
                // a hiding place.
                if (hide.getSafeAreaDistance(info.getLocation()) < 400) {
                    move.dodgeTo(hide.getSafeArea(), true);
                    return;
                } else if (hide.getSeeker() != null && !hide.getSeeker().isVisible()) {
                    return;
                }
            }
            //next time, allow to run from the seeker
            timeOutBeforeRunningToSafeArea += timeout;

            //path to new hiding place
            locationToHide = null;
            runningToSafeArea = false;
            // A runner with a non-negative record may path anywhere with visible nodes only
            // penalised; a captured-more-than-safe runner keeps to nodes hidden from the safe
            // area.
            if (runnerMeGood >= 0) {
                moveWhileHidden(false);
            } else {
                moveWhileHidden(true);
            }
        }
    }

    /**
     * Rotates the runner to receive more information about surrounding areas
     */
    private void rotateRunner() {
        if (navigation.getPathExecutor() != null && navigation.isNavigating()) {
            // While moving, the look direction sweeps 45 degrees per iteration around the bot, a
            // full circle every 8 iterations, without changing the path.
            runnerRotationVector = runnerRotationVector.rotateXY(Math.toRadians(45.0));
            navigation.getPathExecutor().setFocus(info.getLocation().add(runnerRotationVector));
        } else {
            move.turnHorizontal(65);
        }
    }

    /**
     * Is bot running to safe area?
     */
    private boolean runningToSafeArea = false;
    /**
     * Is bot hidden at first hiding time?
     */
    private boolean runnerHidden = false;
    /**
     * Number of logic iterations before the runner runs to the safe area
     */
    private int timeOutBeforeRunningToSafeArea = 0;
    /**
     * Points the runner failed to reach
     */
    private TabooSet<NavPoint> tabooPoints;

    /**
     * Rotate bot to receive more information about surrounding areas
     * Vector is rotated by 45 [dg] in the xy plane
     */
    private Location runnerRotationVector = new Location(400, 0);

    /**
     * Runs away from seeker. At the first hiding time, runs to a random cover point. At hiding time, or during active restricted areas,
     * runs to cover points. During active safe area also run there.
     */
    private void logicRunner() {
        log.info("------ RUNNER ------");

        if (hide.isHidingTime()) {
            log.info("HIDING TIME");
            if (!navigation.isNavigating()) {
                // runnerHidden is reset at round start, so only the first pass of hiding time
                // picks a purely random cover point.
                if (!runnerHidden) {
                    //first time hiding, run to a random cover point
                    Collection<VisibilityLocation> coverPoints = visibility.getCoverPointsFrom(hide.getSafeArea());
                    // A random pick from an empty cover-point collection could give nothing to
                    // navigate to.
                    navigation.navigate(MyCollections.getRandom(coverPoints));
                    runnerHidden = true;
                } else {
                    // next hiding times, run to the cover points
                    moveWhileHidden(true);
                }
            }
            rotateRunner();
            return;
        }

        if (hide.isRestrictedAreaActivated()) {
            log.info("RESTRICTED AREA ACTIVE");
            //run to the cover points
            moveWhileHidden(true);
            //run rotation
            rotateRunner();
            return;
        }

        log.info("SAFE AREA ACTIVE");

        //is any seeker visible?
        for (Player player : players.getVisiblePlayers().values()) {
            //seeker is visible
            if (hide.getBotState(player.getId()) == HSBotState.SEEKER) {

                // Seeing a seeker cancels any remaining wait and sends the runner home at once,
                // but only once per run.
                if (!runningToSafeArea) {
                    timeOutBeforeRunningToSafeArea = 0;

                    //run to the safe area
                    runningToSafeArea = true;
                    navigation.navigate(hide.getSafeArea());

                }

                break;
            }
        }

        // Counted in logic iterations; each one spent waiting also moves between hidden points.
        if (timeOutBeforeRunningToSafeArea > 0) {
            timeOutBeforeRunningToSafeArea--;
            moveWhileHidden(true);
            rotateRunner();
        } else {
            if (!runningToSafeArea || !navigation.isNavigating()) {
                // A runner with a negative record stays with 98% chance per iteration, and always
                // once below -5; otherwise it runs home.
                if (runnerMeGood < 0 && (random.nextDouble() <= 0.98 || runnerMeGood < -5)) {
                    //run rotation
                    rotateRunner();
                } else {
                    runningToSafeArea = true;
                    navigation.navigate(hide.getSafeArea());
                }
            }
        }

        // Close enough to the safe area to finish the approach with a dodge.
        if (hide.getSafeAreaDistance(info.getLocation()) < 400) {
            move.dodgeTo(hide.getSafeArea(), true);
        }
    }

    /**
     * Runner is spotted, he runs to the safe area
     */
    private void logicRunnerSpotted() {
        log.info("------ RUNNER SPOTTED ------");
        if (hide.isRestrictedAreaActivated()) {
            if (runningToSafeArea && navigation.isNavigating()) {
                //while the restricted area is active, stop before reaching it
                if (navigation.isNavigating() && navigation.getRemainingDistance() < hide.getGameConfig().getRestrictedAreaRadius() + 100) {
                    navigation.stopNavigation();
                }
            } else {
                //if runner is far away from safe area point, run to the safe area
                if (fwMap.getDistance(info.getNearestNavPoint(), visibility.getNearestNavPointTo(hide.getSafeArea())) > hide.getGameConfig().getRestrictedAreaRadius() + 200) {
                    navigation.navigate(hide.getSafeArea());
                }
                // Set even when no navigation starts, so the next iteration goes to the
                // stop-distance check.
                runningToSafeArea = true;
            }
            return;
        } else {
            //run to the safe area
            if (!runningToSafeArea || !navigation.isNavigating()) {
                navigation.navigate(hide.getSafeArea());
                runningToSafeArea = true;
            }
        }

        if (hide.getSafeAreaDistance(info.getLocation()) < 400) {
            move.dodgeTo(hide.getSafeArea(), true);
        }
    }

    /**
     * Search strategy of the seeker at the end of the round, chosen by the results of the previous round
     */
    private enum SeekerStrategy {

        /**
         * If there is more than one safe runner, or exactly one safe runner and no runner is survived
         */
        StayAtSafeArea,
        /**
         * If exactly one runner survived or is safe
         */
        NearSafeArea,
        /**
         * If there is more than one survived runner
         */
        ExamineCoverPoints
    };
    /**
     * Is this the first seeker move of the round?
     */
    private boolean starting = true;
    /**
     * Rotate bot to receive more information about surrounding areas
     * Vector is rotated in the xy plane
     */
    private Location seekerRotationVector = new Location(400, 0);
    /**
     * Player who is currently tracked to capture, null if none is tracked
     */
    private Player playerToCapture = null;
    /**
     * Startegy to apply at the end of round
     */
    private SeekerStrategy seekerEndingStrategy = SeekerStrategy.StayAtSafeArea;

    /**
     * Chase runner/runners
     */
    private void logicSeeker() {
        log.info("------ SEEKER ------");
        if (!hide.canCaptureRunner()) {
            
            if (!navigation.isNavigating()) {
                if (starting) {
                    //start near as possible from safe area, minimize search area
                    Collection<VisibilityLocation> pointsToGo = visibility.getCoverPointsFrom(hide.getSafeArea());
                    // The first seeker target is a cover point near its own location, picked with
                    // a 100-unit tolerance.
                    navigation.navigate(getRandomAlmostNearest(pointsToGo, visibility.getNearestVisibilityLocation(), 100));
                    starting = false;
                } else {
                    // Uses remaining round time against the full round time stored at round start;
                    // e.g. 30 of 100 seconds gives 0.3, the last value that still counts as the first
                    // stage. A roundTime of zero divides to infinity or NaN.
                    if (hide.getRemainingRoundTime() / roundTime >= 0.3) {
                        //at first stage, return to the safe area
                        if (!hide.isInSafeArea(info.getLocation())) {
                            navigation.navigate(hide.getSafeArea());
                        }
                    } else {
                        //at second stage, examine near points, or defined set of points
                        if (seekerEndingStrategy == SeekerStrategy.StayAtSafeArea) {
                            if (!hide.isInSafeArea(info.getLocation())) {
                                navigation.navigate(hide.getSafeArea());
                            }
                        } else if (seekerEndingStrategy == SeekerStrategy.NearSafeArea) {
                            Collection<VisibilityLocation> pointsToGo = visibility.getVisiblePointsFrom(hide.getSafeArea());
                            //remove location i am in
                            pointsToGo.remove(visibility.getNearestVisibilityLocation());
                            navigation.navigate(getRandomAlmostNearest(pointsToGo, visibility.getNearestVisibilityLocation(), 1000));
                        } else if (seekerEndingStrategy == SeekerStrategy.ExamineCoverPoints) {
                            Collection<VisibilityLocation> pointsToGo = visibility.getCoverPointsFrom(hide.getSafeArea());
                            navigation.navigate(MyCollections.getRandom(pointsToGo));
                        }
                    }
                }
            }
            //run rotation
            if (navigation.getPathExecutor() != null && navigation.isNavigating()) {
                // While moving, the view sweeps 45 degrees per iteration to cover more ground.
                seekerRotationVector = seekerRotationVector.rotateXY(Math.toRadians(45.0));
                navigation.getPathExecutor().setFocus(info.getLocation().add(seekerRotationVector));
            } else {
                move.turnHorizontal(65);
            }
            //have I spotted player?
            for (Player player : players.getVisiblePlayers().values()) {
                //runner is visible
                if (hide.getBotState(player.getId()) == HSBotState.RUNNER) {
                    // Spotting a runner while captures are not yet possible only marks it and
                    // pulls the seeker back to the safe area.
                    playerToCapture = player;
                    seekerRunToSafeArea();
                    break;
                }
            }
            return;
        } else {
            
            //I can capture runner
            if (!navigation.isNavigating() && !hide.isInSafeArea(info.getLocation())) {
                navigation.navigate(hide.getSafeArea());
            }

            //chase spotted runner
            if (playerToCapture != null) {

                // A spotted runner is already out of reach, so tracking it stops.
                if (hide.getBotState(playerToCapture.getId()) == HSBotState.RUNNER_SPOTTED) {
                    playerToCapture = null;
                } else {
                    //look at the tracked runner
                    if (navigation.getPathExecutor() != null && navigation.isNavigating()) {
                        navigation.getPathExecutor().setFocus(playerToCapture.getLocation());
                    } else {
                        move.turnTo(playerToCapture);
                    }
                }
            }

            if (playerToCapture == null) {
                //run rotation
                if (navigation.getPathExecutor() != null && navigation.isNavigating()) {
                    // In capture mode the sweep is 65 degrees per iteration when no runner is
                    // tracked.
                    seekerRotationVector = seekerRotationVector.rotateXY(Math.toRadians(65));
                    navigation.getPathExecutor().setFocus(info.getLocation().add(seekerRotationVector));
                } else {
                    move.turnHorizontal(65);
                }
            }

            //chase spotted runner
            if (playerToCapture == null || hide.getBotState(playerToCapture.getId()) == HSBotState.RUNNER_SPOTTED) {
                //have I spotted new runner?
                for (Player player : players.getVisiblePlayers().values()) {
                    //runner is visible
                    if (hide.getBotState(player.getId()) == HSBotState.RUNNER) {
                        playerToCapture = player;
                        if (navigation.getPathExecutor() != null && navigation.isNavigating()) {
                            navigation.getPathExecutor().setFocus(playerToCapture.getLocation());
                        } else {
                            move.turnTo(playerToCapture);
                        }
                        break;
                    }
                }
            }
        }

        //dodge into the safe area if close to it
        if (!hide.isInSafeArea(info.getLocation()) && hide.getSafeAreaDistance(info.getLocation()) < 400) {
            move.dodgeTo(hide.getSafeArea(), true);
        }
    }

    /**
     * After runner is seen, seeker runs to safe area to correct a position
     */
    private void seekerRunToSafeArea() {
        //clear the current focus
        if (navigation.getPathExecutor() != null) {
            // Focus is cleared first, so an older focus point is not kept when no runner is
            // tracked.
            navigation.getPathExecutor().setFocus(null);
        }
        //run to the safe area
        if (!hide.isInSafeArea(info.getLocation())) {
            navigation.navigate(hide.getSafeArea());
        }
        //set focus if enabled and possible
        if (playerToCapture != null) {
            if (navigation.getPathExecutor() != null && navigation.isNavigating()) {
                navigation.getPathExecutor().setFocus(playerToCapture.getLocation());
            } else {
                move.turnTo(playerToCapture);
            }
        }
    }

    @Override
    public void botKilled(BotKilled event) {
        // The path would be invalid after respawn, so it is dropped on death.
        navigation.stopNavigation();
    }
}
