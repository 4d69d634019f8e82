/*
 * Runs the stub server once with players A to D on eight stdin command lines, capturing its output
 * for every test to search.
 */
package com.garvemex;

import static org.junit.Assert.assertTrue;

import java.io.*;

import net.minecraft.server.MinecraftServer;
import org.junit.*;

public class GarveMexModTest {
    private static String out;

    @BeforeClass
    public static void start() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes));
        // Each line is sender, then command; E is no player, so the server is its source.
        System.setIn(new ByteArrayInputStream("A ily B\nA ily @a\nB ily @p\nC ily @s\nD ily @r\nA ily E\nE ily B\nA ily".getBytes()));
        MinecraftServer.main(new String[] {"A", "B", "C", "D"});
        out = bytes.toString();
    }

    @Test
    public void love() {
        assertTrue(out.contains("[B] A sent you love") && out.contains("[A] Sent love to B."));
        // B is at x 10, y 64; ticks count from the first line, so tick 41 is in its 50-tick run.
        assertTrue(out.contains("tick 41: 8 heart particles at 10.0 65.2 0.0"));
    }

    @Test
    public void selectors() {
        assertTrue(out.contains("Sent love to 4 players."));
        assertTrue(out.contains("[B] B sent") && out.contains("[C] C sent") && out.split("D sent").length == 2);
    }

    @Test
    public void refusals() {
        assertTrue(out.contains("[A] Could not find player: E"));
        assertTrue(out.contains("[Server] Unknown or") && out.contains("[A] Unknown or"));
    }
}
