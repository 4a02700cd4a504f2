// Stand-in for the platform's HSPlayerScoreChanged hide-and-seek message; the bot reads none of its members.
package cz.cuni.amis.pogamut.ut2004.hideandseek.protocol.messages;

public class HSPlayerScoreChanged {
}
