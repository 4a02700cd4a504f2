/*
 * Starts the bot through main on the shared test map, with a round from tick 0 and the end at tick
 * 5, and checks what it prints.
 */
package cz.cuni.amis.pogamut.ut2004.lectures.hsbot;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;

/** In a JVM of its own (see pom.xml), so that this is the process's first bot. */
public class StartTest {

    @Test
    public void mainStartsOneBotThatSpawnsAndRunsItsLogicEachTick() throws Exception {
        List<String> out = HideAndSeekBotTest.play(HideAndSeekBotTest.MAP
                + "0 game safe 200 600\n0 spawn safe\n0 round p1 10 0 30\n5 end\n");
        assertEquals(List.of("0 Initialize Sample_Hider1", "0 spawn safe"), out.subList(0, 2));
        assertEquals(1, out.stream().filter(line -> line.contains("Initialize")).count());
        // Each tick before the end must print a focus or a turnHorizontal line, the sign that the
        // bot's logic ran that tick.
        for (int tick = 0; tick < 5; tick++) {
            assertFalse(HideAndSeekBotTest.lines(out, tick, tick, "focus").isEmpty()
                    && HideAndSeekBotTest.lines(out, tick, tick, "turnHorizontal").isEmpty());
        }
    }
}
