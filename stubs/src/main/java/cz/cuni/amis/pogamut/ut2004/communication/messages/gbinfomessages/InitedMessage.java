// Stand-in for the platform's InitedMessage message; the bot reads none of its members.
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

public class InitedMessage {
}
