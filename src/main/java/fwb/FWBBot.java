package fwb;

import MGAM.BotInfo;
import MGAM.BotMaster;

/**
 * The robot that Robocode loads: a BotMaster that moves with SuperWallsMovement.
 */
public class FWBBot extends BotMaster {
	public FWBBot() {
		movement = new SuperWallsMovement(this);
	}
	
	@Override
	protected BotInfo newBotInfo() {
		return new FWBBotInfo();
	}
}
