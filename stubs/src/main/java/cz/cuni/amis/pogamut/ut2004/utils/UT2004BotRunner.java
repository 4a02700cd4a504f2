// Stand-in for the platform's bot runner: starts bots against the stand-in server, which plays the world file
// named by the system property hs.world, and returns when the world is played out.
package cz.cuni.amis.pogamut.ut2004.utils;

import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.hideandseek.bot.UT2004BotHSController;
import cz.cuni.amis.pogamut.ut2004.hideandseek.bot.UT2004Server;
import cz.cuni.amis.utils.exception.PogamutException;

import java.nio.file.Path;
import java.util.logging.Level;

public class UT2004BotRunner {

    private final Class<? extends UT2004BotHSController<?>> botClass;
    private final String defaultName;
    private Level logLevel = Level.INFO;

    public UT2004BotRunner(Class<? extends UT2004BotHSController<?>> botClass, String defaultName) {
        this.botClass = botClass;
        this.defaultName = defaultName;
    }

    /** The stand-in always runs its bots in the caller's thread, to the world's end. */
    public UT2004BotRunner setMain(boolean main) {
        return this;
    }

    public UT2004BotRunner setLogLevel(Level logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public void startAgents(int count) {
        String world = System.getProperty("hs.world");
        if (world == null) {
            throw new PogamutException("no world to play: set -Dhs.world=<world file>", null);
        }
        // Each bot gets its own server over a fresh read of the world and is played out before the
        // next one starts, unlike the platform's runner, which connects them all to one running
        // game.
        for (int i = 0; i < count; i++) {
            try {
                UT2004Server server = new UT2004Server(Path.of(world));
                UT2004BotHSController<?> bot = botClass.getDeclaredConstructor().newInstance();
                String name = bot.getInitializeCommand().getName();
                name = name == null ? defaultName : name;
                server.print("Initialize " + name);
                bot.setUp(server, name, logLevel);
                bot.botInitialized(new GameInfo(), new ConfigChange(), new InitedMessage());
                server.play(bot);
            } catch (ReflectiveOperationException | java.io.IOException e) {
                throw new PogamutException("cannot start " + botClass.getSimpleName(), e);
            }
        }
    }
}
