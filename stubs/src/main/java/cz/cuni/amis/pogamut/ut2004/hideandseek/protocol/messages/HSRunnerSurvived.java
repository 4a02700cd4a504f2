// Stand-in for the platform's HSRunnerSurvived hide-and-seek message.
package cz.cuni.amis.pogamut.ut2004.hideandseek.protocol.messages;

public class HSRunnerSurvived extends HSBotMessage {

    public HSRunnerSurvived(String botId) {
        super(botId);
    }
}
