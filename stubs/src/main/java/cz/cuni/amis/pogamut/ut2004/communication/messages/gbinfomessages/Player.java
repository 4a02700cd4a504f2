// Stand-in for the platform's Player: another player as this bot knows it, one object per player, kept up to date.
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;

public class Player implements ILocated {

    private final String id;
    private Location location;
    private boolean visible;

    public Player(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /** Whether the bot sees this player now. */
    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
