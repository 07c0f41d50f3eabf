/*
 * Adds a getter packing dX and dY into a fresh Vec2D.
 */
package fwb;

import MGAM.BotInfo;
import MGAM.Vec2D;

public class FWBBotInfo extends BotInfo {
	public Vec2D getPosition() {
		return new Vec2D(dX, dY);
	}
}
