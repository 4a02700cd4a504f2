// Stand-in for the platform's HSBotState: a player's part in the hide-and-seek round.
package cz.cuni.amis.pogamut.ut2004.hideandseek.protocol;

public enum HSBotState {
    SEEKER,
    RUNNER,
    RUNNER_SPOTTED,
    RUNNER_SAFE,
    RUNNER_CAPTURED,
    RUNNER_FOULED,
    RUNNER_SURVIVED
}
