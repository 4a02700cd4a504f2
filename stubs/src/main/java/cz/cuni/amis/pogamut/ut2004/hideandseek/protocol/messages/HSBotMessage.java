// Stand-in for the platform's hide-and-seek messages about one bot: the id of that bot.
package cz.cuni.amis.pogamut.ut2004.hideandseek.protocol.messages;

public abstract class HSBotMessage {

    private final String botId;

    protected HSBotMessage(String botId) {
        this.botId = botId;
    }

    public String getBotId() {
        return botId;
    }
}
