// Stand-in for the platform's BotKilled message; the bot reads none of its members.
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

public class BotKilled {
}
