/*
 * Pairs a robot's BotInfo with whether it was reported dead.
 */
package MGAM;

public class Enemy {
	public boolean bDead = false;
	public BotInfo botInfo;
	
	public Enemy(BotInfo info) {
		botInfo = info;
	}
}
