// Stand-in for the platform's HSRunnerFouled hide-and-seek message.
package cz.cuni.amis.pogamut.ut2004.hideandseek.protocol.messages;

public class HSRunnerFouled extends HSBotMessage {

    public HSRunnerFouled(String botId) {
        super(botId);
    }
}
