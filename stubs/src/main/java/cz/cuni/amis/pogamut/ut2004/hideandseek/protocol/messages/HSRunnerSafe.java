// Stand-in for the platform's HSRunnerSafe hide-and-seek message.
package cz.cuni.amis.pogamut.ut2004.hideandseek.protocol.messages;

public class HSRunnerSafe extends HSBotMessage {

    public HSRunnerSafe(String botId) {
        super(botId);
    }
}
