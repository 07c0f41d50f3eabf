/*
 * Strategy that BotMaster drives: move() each tick, handleEvent() for scans and deaths, onPaint()
 * for drawing.
 */
package MGAM;

import java.awt.Graphics2D;

import robocode.Event;

public abstract class Movement {
	protected BotMaster bot;
	
	public Movement(BotMaster bot) {
		this.bot = bot;
	}
	
	public abstract void move();
	
	public abstract void handleEvent(Event e);
	
	public abstract void onPaint(Graphics2D g);
}
