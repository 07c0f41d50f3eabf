package MGAM;

/**
 * What is known of one robot: its position and energy.
 */
public class BotInfo {
	public double dX;
	public double dY;
	public double dEnergy;
}
