/*
 * Runs one real Robocode battle before the tests, with its own engine home under
 * target/robocode-test, loading FWBBot from target/classes against three sample robots on an
 * 800×600 field. During the battle a listener gathers FWBBot's console output and counts its live
 * turns after turn 50, and how many of those it spent 40 to 120 px from the nearest wall. The
 * tests then check that output once per round and that more than half the counted turns fall in
 * that band.
 */
package fwb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.BeforeClass;
import org.junit.Test;

import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IRobotSnapshot;
import robocode.control.snapshot.RobotState;

/**
 * FWBBot from target/classes against sample.Walls, SpinBot and Crazy in the Robocode engine.
 */
public class FWBBotBattleTest {
	/**
	 * startsEachRound expects one "INIT!" in the output per round.
	 */
	static final int ROUNDS = 3;
	static StringBuilder output = new StringBuilder();
	static int turns = 0;
	static int turnsInBand = 0;
	
	@BeforeClass
	public static void fight() throws Exception {
		Path home = Paths.get("target/robocode-test");
		Files.createDirectories(home.resolve("robots"));
		Files.createDirectories(home.resolve("config"));
		// Copies the archive that holds the sample robots into the engine's robots folder so the
		// engine can load them.
		Files.copy(Paths.get(sample.Walls.class.getProtectionDomain().getCodeSource().getLocation().toURI()),
				home.resolve("robots/samples.jar"), StandardCopyOption.REPLACE_EXISTING);
		// A large CPU constant gives each robot ample time per turn; the development path lets the
		// engine load FWBBot straight from the compiled classes.
		Files.writeString(home.resolve("config/robocode.properties"), "robocode.cpu.constant=10000000\n"
				+ "robocode.options.development.path=" + new File("target/classes").getAbsolutePath() + "\n");
		RobocodeEngine engine = new RobocodeEngine(home.toFile());
		engine.addBattleListener(new BattleAdaptor() {
			public void onTurnEnded(TurnEndedEvent e) {
				for(IRobotSnapshot robot : e.getTurnSnapshot().getRobots()) {
					// Matched by prefix, so a suffixed FWBBot name still counts.
					if(!robot.getName().startsWith("fwb.FWBBot")) continue;
					output.append(robot.getOutputStreamSnapshot());
					// Output is kept from every turn, but only live turns after turn 50 are
					// measured.
					if(e.getTurnSnapshot().getTurn() <= 50 || robot.getState() == RobotState.DEAD) continue;
					// Distance to the nearest wall; at (100, 300) it is min(100, 700, 300, 300) =
					// 100, inside the band.
					double wallDist = Math.min(Math.min(robot.getX(), 800-robot.getX()), Math.min(robot.getY(), 600-robot.getY()));
					++turns;
					// The target runs m_WallBuffer = 80 px in from the walls.
					if(wallDist >= 40 && wallDist <= 120) ++turnsInBand;
				}
			}
		});
		// The second argument makes runBattle block until all rounds end, so the counters are
		// final when the tests run.
		engine.runBattle(new BattleSpecification(ROUNDS, new BattlefieldSpecification(800, 600),
				engine.getLocalRepository("fwb.FWBBot*,sample.Walls,sample.SpinBot,sample.Crazy")), true);
		engine.close();
	}
	
	@Test
	public void startsEachRound() {
		// The -1 limit keeps trailing empty pieces, so "INIT!xINIT!" splits into three pieces and
		// counts 2.
		assertEquals(ROUNDS, output.toString().split("INIT!", -1).length-1);
		assertFalse(output.toString(), output.toString().contains("Exception"));
	}
	
	@Test
	public void keepsToTheWalls() {
		// Integer division: with 101 counted turns at least 51 must be in the band.
		assertTrue(turnsInBand + " of " + turns, turnsInBand > turns/2);
	}
}
