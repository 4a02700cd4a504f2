// Stand-in for the platform's HSRunnerCaptured hide-and-seek message.
package cz.cuni.amis.pogamut.ut2004.hideandseek.protocol.messages;

public class HSRunnerCaptured extends HSBotMessage {

    public HSRunnerCaptured(String botId) {
        super(botId);
    }
}
