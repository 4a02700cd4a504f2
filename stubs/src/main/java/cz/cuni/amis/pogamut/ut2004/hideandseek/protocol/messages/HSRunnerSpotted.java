// Stand-in for the platform's HSRunnerSpotted hide-and-seek message.
package cz.cuni.amis.pogamut.ut2004.hideandseek.protocol.messages;

public class HSRunnerSpotted extends HSBotMessage {

    public HSRunnerSpotted(String botId) {
        super(botId);
    }
}
