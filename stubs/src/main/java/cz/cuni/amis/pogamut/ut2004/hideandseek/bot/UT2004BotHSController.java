// Stand-in for the platform's hide-and-seek bot controller: the modules and hooks a hide-and-seek bot uses, set up
// over the stand-in server's world.
package cz.cuni.amis.pogamut.ut2004.hideandseek.bot;

import cz.cuni.amis.pogamut.ut2004.agent.navigation.AStar;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.FloydWarshallMap;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Initialize;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.*;
import cz.cuni.amis.pogamut.ut2004.hideandseek.protocol.messages.*;

import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class UT2004BotHSController<BOT extends UT2004Bot> {

    protected BOT bot;
    protected Logger log;
    protected final Random random = new Random();
    protected AgentInfo info;
    protected AdvancedLocomotion move;
    protected Navigation navigation;
    protected Navigation pathExecutor;
    protected Players players;
    protected Visibility visibility;
    protected FloydWarshallMap fwMap;
    protected AStar aStar;
    protected HideAndSeek hide;

    /** Sets up the bot's modules over the server's world. */
    @SuppressWarnings("unchecked")
    public void setUp(UT2004Server server, String name, Level logLevel) {
        bot = (BOT) new UT2004Bot(server);
        log = Logger.getLogger(name);
        log.setLevel(logLevel);
        info = new AgentInfo(server);
        move = new AdvancedLocomotion(server);
        // Navigation and path executor are one object here, while the platform gives the bot two
        // separate modules; a path handed to either one replaces whatever the other was following,
        // and stopping one stops both.
        navigation = pathExecutor = new Navigation(server);
        navigation.getLog().setLevel(logLevel);
        players = new Players(server);
        visibility = new Visibility(server);
        fwMap = server.fwMap;
        aStar = new AStar();
        hide = new HideAndSeek(server);
    }

    public Initialize getInitializeCommand() {
        return new Initialize();
    }

    public void botInitialized(GameInfo gameInfo, ConfigChange config, InitedMessage init) {
    }

    public void botFirstSpawn(GameInfo gameInfo, ConfigChange config, InitedMessage init, Self self) {
    }

    public void beforeFirstLogic() {
    }

    public void logic() {
    }

    public void botKilled(BotKilled event) {
    }

    // Hide-and-seek events; me: the event is about this bot.

    protected abstract void hsAssignSeeker(HSAssignSeeker event, boolean me);

    protected abstract void hsRoundStart(HSRoundStart event);

    protected abstract void hsRoundState(HSRoundState event);

    protected abstract void hsRoundEnd(HSRoundEnd event);

    protected abstract void hsRunnerSpotted(HSRunnerSpotted event, boolean me);

    protected abstract void hsRunnerSafe(HSRunnerSafe event, boolean me);

    protected abstract void hsRunnerCaptured(HSRunnerCaptured event, boolean me);

    protected abstract void hsRunnerFouled(HSRunnerFouled event, boolean me);

    protected abstract void hsRunnerSurvived(HSRunnerSurvived event, boolean me);

    protected abstract void hsPlayerScoreChanged(HSPlayerScoreChanged event, boolean me);

    protected abstract void hsBotStateChanged(HSBotStateChanged event, boolean me);
}
