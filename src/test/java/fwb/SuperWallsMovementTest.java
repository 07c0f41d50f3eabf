/*
 * Checks SuperWallsMovement on an 800×600 field without an engine: its wall-segment geometry, how
 * scanned enemies set segment threats, how the target turns away from threat, and what it paints.
 * The robot is an FWBBot whose getters are fixed at (100, 100), facing east, with one opponent;
 * run() never runs, so the initializer sets the field size and own energy by hand. JUnit builds a
 * new instance per test, so no state carries between tests.
 */
package fwb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.Test;

import MGAM.Enemy;
import MGAM.Vec2D;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;

/**
 * The movement's rules on an 800×600 field, through an FWBBot whose getters stand in for the engine.
 */
public class SuperWallsMovementTest {
	/**
	 * The constructor still runs, so movement is a real SuperWallsMovement bound to this bot.
	 */
	FWBBot bot = new FWBBot() {
		public double getX() { return 100; }
		public double getY() { return 100; }
		public double getHeadingRadians() { return Math.PI/2; }
		public int getOthers() { return 1; }
	};
	SuperWallsMovement movement = (SuperWallsMovement)bot.movement;
	{
		bot.battlefieldWidth = 800;
		bot.battlefieldHeight = 600;
		bot.self.botInfo.dEnergy = 100;
	}
	
	@Test
	public void wallRing() {
		// A point 10 px under the top wall maps to segment 12 and the top-left corner to 99; a
		// point 300 px from the left wall belongs to no segment and gets -1, though it still
		// projects onto that wall.
		assertEquals(12, movement.PosToElement(new Vec2D(400, 590)));
		assertEquals(99, movement.PosToElement(new Vec2D(0, 600)));
		assertEquals(new Vec2D(800, 480), movement.WallSegmentToPos(30));
		assertEquals(new Vec2D(0, 300), movement.PosToWallPos(new Vec2D(100, 300)));
		assertEquals(-1, movement.PosToWallIndex(new Vec2D(400, 300)));
	}
	
	@Test
	public void scansTrackEnemies() {
		// Facing east, a bearing of -90° looks north.
		bot.onScannedRobot(new ScannedRobotEvent("a", 70, -Math.PI/2, 200, 0, 0));
		Enemy enemy = bot.enemies.get("a");
		// Bearing -π/2 from an east heading points north, so 200 px from (100, 100) gives (100,
		// 300).
		assertEquals(new Vec2D(100, 300), ((FWBBotInfo)enemy.botInfo).getPosition());
		assertEquals(70, enemy.botInfo.dEnergy, 0);
		// Bearing 0 points east, so 50 px gives (150, 100); the same Enemy object is updated,
		// leaving one entry.
		bot.onScannedRobot(new ScannedRobotEvent("a", 60, 0, 50, 0, 0));
		assertEquals(new Vec2D(150, 100), ((FWBBotInfo)enemy.botInfo).getPosition());
		assertEquals(1, bot.enemies.size());
		// Death only marks the record; it stays in the map.
		bot.onRobotDeath(new RobotDeathEvent("a"));
		assertTrue(enemy.bDead);
	}
	
	@Test
	public void threatsRingLiveEnemies() {
		bot.onScannedRobot(new ScannedRobotEvent("a", 100, -Math.PI/2, 200, 0, 0));	// at (100, 300)
		Enemy enemy = bot.enemies.get("a");
		movement.UpdateThreats();
		// Segment 87 at (0, 288) lies 100 px from the enemy, segment 37 at (800, 312) 700 px.
		assertEquals(20, movement.m_WallData.get(87).m_Threat, 0);
		assertEquals(0, movement.m_WallData.get(37).m_Threat, 0);
		
		enemy.botInfo.dEnergy = 0;	// disabled, one opponent left, own energy high
		// Resets segment threats so the check sees only this update.
		movement.ClearThreats();
		movement.UpdateThreats();
		assertEquals(0, movement.m_WallData.get(87).m_Threat, 0);
		
		enemy.botInfo.dEnergy = 100;
		enemy.bDead = true;
		movement.UpdateThreats();
		assertEquals(0, movement.m_WallData.get(87).m_Threat, 0);
	}
	
	@Test
	public void targetTurnsAwayFromHotterSide() {
		// On the left wall, going down (counterclockwise), with the clockwise side hot.
		movement.m_TargetPos = new Vec2D(80, 300);
		movement.m_TargetDir = new Vec2D(0, -10);
		// Heats segments 88 to 97, the ten after 87.
		for(int i=88; i<98; ++i) movement.m_WallData.get(i).m_Threat = 20;
		movement.UpdateTarget();
		assertEquals(1, movement.m_TargetDirection);
		assertEquals(new Vec2D(80, 270), movement.m_TargetPos);
		
		movement.ClearThreats();
		for(int i=60; i<75; ++i) movement.m_WallData.get(i).m_Threat = 20;
		// The target still steps 30 px down to (80, 240) while the direction flips to -1.
		movement.UpdateTarget();
		assertEquals(-1, movement.m_TargetDirection);
		movement.UpdateTarget();	// now up, back from (80, 240)
		assertEquals(new Vec2D(80, 270), movement.m_TargetPos);
	}
	
	@Test
	public void paintsTargetAndRing() {
		movement.m_TargetPos = new Vec2D(200, 100);
		movement.m_WallData.get(87).m_Threat = 20;
		// A TYPE_INT_ARGB image starts fully transparent, so any pixel left unpainted reads 0.
		BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_ARGB);
		bot.onPaint(image.createGraphics());
		// A pixel 15 px right of and below the target is painted opaque white.
		assertEquals(0xffffffff, image.getRGB(215, 115));
		assertEquals(0xff3c3c00, image.getRGB(5, 293));	// threat 20 paints (60, 60, 0)
		assertEquals(0xff000000, image.getRGB(5, 5));	// segment 75, no threat
		assertEquals(0, image.getRGB(400, 300));
	}
}
