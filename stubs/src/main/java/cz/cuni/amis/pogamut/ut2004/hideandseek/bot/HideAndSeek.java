// Stand-in for the platform's hide-and-seek module: the game's config, the round's clock and the players' states.
// A round's phases follow each other: hiding time, then the restricted area active, then the safe area open until
// the round time runs out.
package cz.cuni.amis.pogamut.ut2004.hideandseek.bot;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;
import cz.cuni.amis.pogamut.ut2004.hideandseek.protocol.HSBotState;

public class HideAndSeek {

    private final UT2004Server server;

    HideAndSeek(UT2004Server server) {
        this.server = server;
    }

    public boolean isGameRunning() {
        return server.gameRunning;
    }

    /** The round's phase. */
    public String getGameState() {
        if (!isRoundRunning()) {
            return isGameRunning() ? "BETWEEN_ROUNDS" : "NOT_STARTED";
        }
        return isHidingTime() ? "HIDING_TIME" : isRestrictedAreaActivated() ? "RESTRICTED_AREA" : "SAFE_AREA";
    }

    public boolean isRoundRunning() {
        return server.roundRunning && getRemainingRoundTime() > 0;
    }

    public HSBotState getMyState() {
        return getBotState(UT2004Server.ME);
    }

    public HSBotState getBotState(String botId) {
        return server.states.get(botId);
    }

    /** In any runner state. */
    public boolean isMeRunner() {
        return getMyState() != null && getMyState().name().startsWith("RUNNER");
    }

    public boolean isMeSeeker() {
        return getMyState() == HSBotState.SEEKER;
    }

    /** Spawned and not killed since. */
    public boolean isMeAlive() {
        return server.alive;
    }

    /** Some runner is spotted. */
    public boolean canCaptureRunner() {
        return server.states.containsValue(HSBotState.RUNNER_SPOTTED);
    }

    public boolean isHidingTime() {
        return isRoundRunning() && getRemainingHidingTime() > 0;
    }

    public boolean isRestrictedAreaActivated() {
        return isRoundRunning() && !isHidingTime() && getRemainingRestrictedAreaTime() > 0;
    }

    public double getRemainingHidingTime() {
        return remaining(server.hidingTime);
    }

    public double getRemainingRestrictedAreaTime() {
        return remaining(server.hidingTime + server.restrictedTime);
    }

    public double getRemainingRoundTime() {
        return remaining(server.roundTime);
    }

    /** Seconds left until a phase that ends that many seconds into the round, 0 once it is over. */
    private double remaining(double end) {
        return Math.max(0, end - server.elapsed);
    }

    public Location getSafeArea() {
        return server.safeArea;
    }

    /** Distance to the safe area less its radius. */
    public double getSafeAreaDistance(Location location) {
        return location.getDistance(server.safeArea) - server.config.safeAreaRadius;
    }

    public boolean isInSafeArea(Location location) {
        return getSafeAreaDistance(location) <= 0;
    }

    public double getMySafeAreaDistance() {
        return getSafeAreaDistance(server.location);
    }

    public double getMyRestrictedAreaDistance() {
        return server.location.getDistance(server.safeArea) - server.config.getRestrictedAreaRadius();
    }

    public HSGameConfig getGameConfig() {
        return server.config;
    }

    /** The seeker, when it is another player. */
    public Player getSeeker() {
        return server.players.get(server.seeker);
    }
}
