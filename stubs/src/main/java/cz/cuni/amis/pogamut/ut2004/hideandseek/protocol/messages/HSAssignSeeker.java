// Stand-in for the platform's HSAssignSeeker hide-and-seek message.
package cz.cuni.amis.pogamut.ut2004.hideandseek.protocol.messages;

public class HSAssignSeeker extends HSBotMessage {

    public HSAssignSeeker(String botId) {
        super(botId);
    }
}
