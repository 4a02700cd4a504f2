// Stand-in for the platform's Initialize command: what the bot asks to be when it joins the game.
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands;

public class Initialize {

    private String name;

    public Initialize setName(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return name;
    }
}
