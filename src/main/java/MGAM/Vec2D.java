package MGAM;

import java.awt.geom.Point2D;

/**
 * A 2D vector on the battlefield. Every operation returns a new vector and leaves this one unchanged.
 */
public class Vec2D extends Point2D.Double {
	public Vec2D(double x, double y) {
		super(x, y);
	}
	
	public double magnitude() {
		return Math.hypot(x, y);
	}
	
	public Vec2D add(Vec2D vec) {
		return new Vec2D(x+vec.x, y+vec.y);
	}
	
	public Vec2D subtract(Vec2D vec) {
		return new Vec2D(x-vec.x, y-vec.y);
	}
	
	public Vec2D multiply(double scale) {
		return new Vec2D(x*scale, y*scale);
	}
	
	public Vec2D normalize() {
		return multiply(1/magnitude());
	}
	
	public Vec2D rotateRadians(double radians) {
		double cos = Math.cos(radians);
		double sin = Math.sin(radians);
		return new Vec2D(x*cos-y*sin, x*sin+y*cos);
	}
	
	public double dotProduct(Vec2D vec) {
		return x*vec.x + y*vec.y;
	}
	
	/**
	 * The unsigned angle between the two vectors, in degrees from 0 to 180.
	 */
	public double angle(Vec2D vec) {
		return Math.toDegrees(Math.abs(Math.atan2(x*vec.y-y*vec.x, dotProduct(vec))));
	}
}
