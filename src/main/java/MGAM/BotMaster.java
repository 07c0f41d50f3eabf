/*
 * Keeps a live record of this robot and of every robot it has scanned, and hands all movement
 * decisions to a Movement strategy. run() reads the field size, sets the radar spinning, then
 * loops forever: it refreshes its own BotInfo, lets the strategy move, and ends the tick with
 * execute(). Scan and death events update the per-name Enemy records before they are passed to the
 * strategy. A subclass must assign movement before run() or any event, and supplies the BotInfo
 * subtype through newBotInfo().
 */
package MGAM;

import java.awt.Graphics2D;
import java.util.HashMap;
import java.util.Map;

import robocode.AdvancedRobot;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;

/**
 * Keeps what the robot knows of itself and of each enemy up to date, and runs its movement
 * once a tick.
 */
public abstract class BotMaster extends AdvancedRobot {
	/**
	 * newBotInfo() is called here, during BotMaster's construction and before a subclass's own
	 * fields are set, so an override must not rely on them.
	 */
	public Enemy self = new Enemy(newBotInfo());
	/**
	 * Keyed by scanned robot name; entries are never removed, so a dead robot stays here with
	 * bDead set.
	 */
	public Map<String, Enemy> enemies = new HashMap<String, Enemy>();
	public double battlefieldWidth;
	public double battlefieldHeight;
	public Movement movement;
	
	/** The kind of BotInfo that this robot's movement reads. */
	protected abstract BotInfo newBotInfo();
	
	@Override
	public void run() {
		battlefieldWidth = getBattleFieldWidth();
		battlefieldHeight = getBattleFieldHeight();
		// An infinite turn never finishes, so this one call keeps the radar sweeping and scans
		// arriving for the whole round.
		setTurnRadarRightRadians(Double.POSITIVE_INFINITY);
		while(true) {
			// Refreshed before move() so the strategy sees this tick's own position and energy.
			self.botInfo.dX = getX();
			self.botInfo.dY = getY();
			self.botInfo.dEnergy = getEnergy();
			movement.move();
			// Sends the queued set* commands and waits for the next tick.
			execute();
		}
	}
	
	@Override
	public void onScannedRobot(ScannedRobotEvent e) {
		Enemy enemy = enemies.get(e.getName());
		if(enemy == null) {
			enemy = new Enemy(newBotInfo());
			enemies.put(e.getName(), enemy);
		}
		// Robocode angles run clockwise from north, so x takes the sine and y the cosine; facing
		// east (π/2) with bearing -π/2 gives angle 0, and 200 px from (100, 100) lands at (100,
		// 300).
		double angle = getHeadingRadians() + e.getBearingRadians();
		enemy.botInfo.dX = getX() + e.getDistance()*Math.sin(angle);
		enemy.botInfo.dY = getY() + e.getDistance()*Math.cos(angle);
		enemy.botInfo.dEnergy = e.getEnergy();
		// Reset on every scan, so a robot seen again after a death mark counts as alive.
		enemy.bDead = false;
		movement.handleEvent(e);
	}
	
	@Override
	public void onRobotDeath(RobotDeathEvent e) {
		Enemy enemy = enemies.get(e.getName());
		// A death of a robot never scanned has no record to mark, but is still passed on.
		if(enemy != null) enemy.bDead = true;
		movement.handleEvent(e);
	}
	
	@Override
	public void onPaint(Graphics2D g) {
		movement.onPaint(g);
	}
}
