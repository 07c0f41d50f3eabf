/*
 * Steers a Robocode bot along a band m_WallBuffer units inside the battlefield walls, using a
 * 100-cell threat map of the perimeter. Each tick move() first advances a target point around the
 * band and may flip its travel sense from the previous tick's threat sums. It then rebuilds the
 * map from enemy positions, scores 45 candidate headings against the target, nearby enemies and
 * the walls, and issues turn and drive orders. A four-tick position ring buffer flips the drive
 * sign when the bot stops moving. Cells are shared by index, 25 per wall, with walls numbered top
 * 0, right 1, bottom 2 and left 3.
 */
package fwb;

import MGAM.BotMaster;
import MGAM.Enemy;
import MGAM.Movement;
import MGAM.Vec2D;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import robocode.Event;

/**
 * Cell indices run round the perimeter, and WallSegmentToPos and PosToElement map between cells
 * and points; every loop over the map assumes exactly 100 cells, wrapping from 99 back to 0.
 */
public class SuperWallsMovement extends Movement {

	/**
	 * Infinite line through two points, used for wall and ray intersection.
	 */
	public class Line {
		Vec2D p1;
		Vec2D p2;
		public Line(Vec2D point1, Vec2D point2) {
			p1 = point1;
			p2 = point2;			
		}
		
		public Line() {
			p1 = new Vec2D(0,0);
			p2 = new Vec2D(0,0);
		}
		/**
		 * Returns the crossing point of the two infinite lines by the determinant formula,
		 * ignoring segment ends; for parallel lines the shared denominator is zero, so the
		 * coordinates come out infinite or NaN.
		 */
		public Vec2D Intersect( Line line ) {
			Vec2D temp = new Vec2D(0,0);
			temp.x = ((p1.x*p2.y-p1.y*p2.x)*(line.p1.x-line.p2.x)-(p1.x-p2.x)*(line.p1.x*line.p2.y-line.p1.y*line.p2.x))/((p1.x-p2.x)*(line.p1.y-line.p2.y)-(p1.y-p2.y)*(line.p1.x-line.p2.x));
			temp.y = ((p1.x*p2.y-p1.y*p2.x)*(line.p1.y-line.p2.y)-(p1.y-p2.y)*(line.p1.x*line.p2.y-line.p1.y*line.p2.x))/((p1.x-p2.x)*(line.p1.y-line.p2.y)-(p1.y-p2.y)*(line.p1.x-line.p2.x));
			return temp;
		}
	}
	
	public class BulletData {
		Vec2D m_PosFired;
		double m_Time;
	}
	/**
	 * Threat score for one perimeter cell, reset to zero each tick.
	 */
	public class WallData {
		double m_Threat;
		List<BulletData> m_BulletData = new LinkedList<BulletData>();
		
		public WallData() {
			m_Threat = 0;
		}
	}
	
	// The threat map
	List<WallData> m_WallData = new LinkedList<WallData>();
	
	// A list of position data for the bot for the last four ticks
	List<Vec2D> m_PositionData = new LinkedList<Vec2D>();
	/**
	 * Next slot of m_PositionData to overwrite; cycles 0 to 3.
	 */
	int positionIndex = 0;
	
	final int m_NumSegments = 25;
	/**
	 * Full width of the cone cast from one enemy toward another; its two edge rays sit 22.5
	 * degrees either side of the line between them.
	 */
	final double m_TargetConeDeg = 45;
	final double m_TargetConeRad = Math.toRadians(m_TargetConeDeg);
	/**
	 * Distance from each wall that defines the band the target travels on and that PosToWallIndex
	 * classifies.
	 */
	final int m_WallBuffer = 80;
	final int m_TargetSpeed = 10;
	
	Vec2D m_TargetPos = new Vec2D(0,0);
	/**
	 * Per-tick step of the target; its axis is reset whenever the target is clamped at a wall, and
	 * m_TargetDirection gives its sign.
	 */
	Vec2D m_TargetDir = new Vec2D(m_TargetSpeed,0);
	boolean init = true;
	double reverseTimer = 0;
	double reverseTime = 10;
	
	double time = 0;
	
	double juke = 1;
	
	/**
	 * Tick of the last travel-sense decision in UpdateTarget.
	 */
	double targetTurnTime = 0;
	
	/**
	 * Sign, +1 or -1, applied to m_TargetDir.
	 */
	int m_TargetDirection = 1;
	
	/**
	 * Tick of the last drive reversal; both reversal paths wait out a cooldown measured from it.
	 */
	double m_DirectionChangeTime = 0;
	/**
	 * Drive sign, +1 forwards and -1 backwards, applied to the heading vector and to setAhead.
	 */
	int m_MyDirection = 1;
	public SuperWallsMovement(BotMaster bot) {
		super(bot);
		// Exactly 4*m_NumSegments cells are made, matching the hard-coded 100 and 99 used
		// elsewhere.
		for(int i=0; i<4*m_NumSegments; ++i) {
			m_WallData.add(new WallData());
		}
		for(int i=0; i<4; ++i) {
			m_PositionData.add(new Vec2D(0,0));
		}
	}

	public void init() {
		Vec2D myPos = new Vec2D(bot.self.botInfo.dX,bot.self.botInfo.dY);
		// PosToWallPos yields a point on the battlefield edge, not on the band; the next
		// UpdateTarget clamp pulls it in to m_WallBuffer and sets the travel axis. Example: on an
		// 800x600 field a bot at (100,300) gives (0,300), then x clamps to 80 with direction
		// (0,-10).
		m_TargetPos = PosToWallPos(myPos);
		System.out.println("INIT!");
	}
	
	@Override
	public void move() {
		time += 1;
		
		if(init) {
			init();
			init = false;
		}
		// UpdateTarget reads m_WallData before ClearThreats and UpdateThreats run, so it always
		// acts on the map built in the previous tick.
		UpdateTarget();
		ClearThreats();
		UpdateThreats();
		
		UpdateBotMotion();
		
		Vec2D myPos = new Vec2D(bot.self.botInfo.dX,bot.self.botInfo.dY);
		// Writes into the existing Vec2D slots instead of replacing them, keeping the list at four
		// entries.
		m_PositionData.get(positionIndex).x = myPos.x;
		m_PositionData.get(positionIndex).y = myPos.y;
		++positionIndex;
		if(positionIndex >= 4) positionIndex = 0;
		int numSame = 0;
		for(int i=0; i<3; ++i) {
			// Count consecutive ticks without movement to detect being stuck
			if(m_PositionData.get(i).distance(m_PositionData.get(i+1)) < 0.000001) {
				++numSame;
			}
		}
		// Three equal neighbouring pairs means four ticks without moving; the cooldown stops this
		// check from reversing again within ten ticks of any reversal.
		if((numSame == 3) && (time > m_DirectionChangeTime+10)) {
			m_MyDirection *= -1;
			m_DirectionChangeTime = time;
		}
	}
	
	/**
	 * Moves the target one step along the band, clamps it onto the band, then decides which way
	 * round it should travel by comparing summed threat on each side of its cell.
	 */
	public void UpdateTarget() {
		Vec2D curDir = m_TargetDir.multiply(m_TargetDirection);
		int element = PosToElement(m_TargetPos);
		double curThreat = m_WallData.get(element).m_Threat;
		// Triple speed, 30 per tick, when the target's cell is above 75 with at most five enemies
		// left, and during the first 20 ticks.
		if((curThreat > 75 && bot.getOthers() <= 5) || time < 20) {
			curDir = curDir.multiply(3);
		}
		m_TargetPos = m_TargetPos.add(curDir);
		
		// Clamp the target to the wall buffer and turn it along the next wall
		if(m_TargetPos.x < m_WallBuffer) {
			m_TargetPos.x = m_WallBuffer;
			m_TargetDir = new Vec2D(0,-m_TargetSpeed);
		}
		if(m_TargetPos.y < m_WallBuffer) {
			m_TargetPos.y = m_WallBuffer;
			m_TargetDir = new Vec2D(m_TargetSpeed,0);
		}
		if(m_TargetPos.x > bot.battlefieldWidth-m_WallBuffer) {
			m_TargetPos.x = bot.battlefieldWidth-m_WallBuffer;
			m_TargetDir = new Vec2D(0,m_TargetSpeed);
		}
		if(m_TargetPos.y > bot.battlefieldHeight-m_WallBuffer) {
			m_TargetPos.y = bot.battlefieldHeight-m_WallBuffer;
			m_TargetDir = new Vec2D(-m_TargetSpeed,0);
		}
		
		// Both sums start from the same base, so equal map totals give a tie and leave the sense
		// unchanged.
		double leftThreat = 10000;
		double rightThreat = 10000;
		int curElement = element;
		
		double lookAhead = 2;
		int getSettledTime = 50;
		// After 50 ticks the look-ahead shrinks; with several enemies it is 2*(1 -
		// others/(enemies.size()+1)), so 5 others and 7 tracked gives 0.75 and each loop scans 19
		// cells (i < 18.75).
		if(time > getSettledTime) {
			if(bot.getOthers() == 1)
				lookAhead = 1;
			else
				lookAhead = 2*(1 - (float)bot.getOthers()/(bot.enemies.size()+1f)); // 2 - 0
		}
		
		// leftThreat sums cells with rising indices and rightThreat sums cells with falling ones,
		// both wrapping across 99 and 0.
		for(int i=0; i<m_NumSegments*lookAhead; ++i) {
			if(curElement < 99)
				++curElement;
			else
				curElement = 0;
			leftThreat += m_WallData.get(curElement).m_Threat;
			
		}
		
		curElement = element;
		for(int i=0; i<m_NumSegments*2; ++i) {
			if(curElement < 99)
				++curElement;
			else
				curElement = 0;
			double m_Threat = m_WallData.get(curElement).m_Threat;
		}
		
		curElement = element;
		for(int i=0; i<m_NumSegments*lookAhead; ++i) {
			if(curElement > 0)
				--curElement;
			else
				curElement = 99;
			rightThreat += m_WallData.get(curElement).m_Threat;
		}
		curElement = element;
		for(int i=0; i<m_NumSegments*2; ++i) {
			if(curElement > 0)
				--curElement;
			else
				curElement = 99;
			double m_Threat = m_WallData.get(curElement).m_Threat;
		}
		
		// When any trigger holds, the sense is set so +1 goes with a larger leftThreat and -1 with
		// a larger rightThreat; targetTurnTime is then reset, which gates the next decision.
		if((curThreat >= 10 && time > targetTurnTime + 10)
				||	// Turn it around
			time < getSettledTime 
				|| 	// If the game just started
			targetTurnTime + 50 < time
				|| 	// If our last turn around was a while ago
			(targetTurnTime+10 < time && bot.getOthers() == 1)
				) {	// OR if it's 1v1 and we can go in a dominate direction
			
			if(m_TargetDirection < 0 && leftThreat > rightThreat) {
				m_TargetDirection *= -1;
			}
			if(m_TargetDirection > 0 && leftThreat < rightThreat) {
				m_TargetDirection *= -1;
			}
			targetTurnTime = time;
		}
	}
	
	public void ClearThreats() {
		// Wipes all 100 cells so threat never accumulates across ticks; UpdateThreats rebuilds it
		// from scratch.
		for(int i=0; i<100; ++i) {
			WallData wallData = m_WallData.get(i);
			wallData.m_Threat = 0;
		}
	}
	
	/**
	 * Scores 45 candidate headings spaced 8 degrees apart, candidate i being (0,50) rotated by
	 * 8*(i+1) degrees, then turns toward the best one and drives with the current drive sign.
	 */
	public void UpdateBotMotion() {
		
		Vec2D turnDir = new Vec2D(0,50);
		double[] turnWeights = new double[45];
		
		for(int i=0; i<45; ++i) {
			turnWeights[i] = 0;
		}
		Vec2D myPos = new Vec2D(bot.self.botInfo.dX, bot.self.botInfo.dY);
		Vec2D targetHeading = m_TargetPos.subtract(myPos);
		for(int i=0; i<45; ++i) {
			turnDir = turnDir.rotateRadians(Math.toRadians(8));
			for (Iterator<Enemy> iterator = bot.enemies.values().iterator(); iterator
					.hasNext();) {
				Enemy tank = iterator.next();
				// Only live enemies with nonzero energy add penalties.
				if(!tank.bDead && tank.botInfo.dEnergy != 0 ) {
					Vec2D tankPos = ((FWBBotInfo)tank.botInfo).getPosition();
					Vec2D enemyDir = tankPos.subtract(myPos);
					double distance = enemyDir.magnitude();
					// Within 150 units, eight points at radius 50 around the enemy each cost the
					// candidate 50 when they lie within 30 degrees of it and on the enemy's side
					// of the bot (dot above 0.2), so one close enemy can cost up to 400.
					if(distance < 150) {
						Vec2D bufferDir = new Vec2D(0,50);
						for(int j=0; j<8; ++j) {
							bufferDir = bufferDir.rotateRadians(Math.toRadians(45));
							
							tankPos = ((FWBBotInfo)tank.botInfo).getPosition();
							tankPos = tankPos.add(bufferDir);
							enemyDir = tankPos.subtract(myPos);
							double angle = turnDir.angle(enemyDir);
							if(angle > 200) {
								angle = 180 - (angle-180);
							}
							Vec2D trueTankPos = ((FWBBotInfo)tank.botInfo).getPosition();
							Vec2D trueTankDir = trueTankPos.subtract(myPos);
							double bufferDot = enemyDir.dotProduct(trueTankDir);
							if(bufferDot > 0.2 && Math.abs(angle) < 30) {
								turnWeights[i] -= 50;
							}
						}
					}
					Vec2D testTurnDir = turnDir;
					testTurnDir.normalize();
					testTurnDir.multiply(100);
					// The wall test uses the candidate tip, turnDir added to the bot position;
					// because it sits inside the enemy loop, a candidate past a wall loses 50 once
					// per live enemy counted.
					testTurnDir = turnDir.add(myPos);
					
					//The target is the wall!! eek!
					if(testTurnDir.x < 0 || testTurnDir.x > bot.battlefieldWidth || testTurnDir.y < 0 || testTurnDir.y > bot.battlefieldHeight ) {
						turnWeights[i] -= 50;
					}
				}
			}
			
			double targetAngle = targetHeading.angle(turnDir);
			// The alignment bonus falls linearly with the angle to the target: 0 degrees gives 50,
			// and 90 gives 37.5.
			turnWeights[i] += (1-targetAngle/360)*50;
		}
		
		double bestTurn = -Double.MAX_VALUE;
		int turnIndex = -1;
		// bestTurn starts below every score, so the best candidate wins even when none scores above 0.
		for(int i=0; i<45; ++i) {
			if(turnWeights[i] > bestTurn) {
				turnIndex = i;
				bestTurn = turnWeights[i];
			}
		}
		
		turnDir = new Vec2D(0,50);
		// Robocode headings run clockwise from north, so sin gives x and cos gives y; myPerp is
		// the unit vector to the right of the travel direction and picks the turn side.
		Vec2D myDir = new Vec2D(Math.sin(bot.getHeadingRadians()), Math.cos(bot.getHeadingRadians()));
		myDir = myDir.multiply(m_MyDirection);
		Vec2D myPerp = new Vec2D(myDir.y, -myDir.x);
		myDir = myDir.multiply(100);
		
		turnDir = turnDir.rotateRadians(Math.toRadians(8)*(turnIndex+1));
		double angle = myDir.angle(turnDir);
		// A best heading more than 90 degrees off the travel direction reverses drive instead of
		// turning round, at most once per 20 ticks, and folds the angle: 120 becomes 60, and 250
		// becomes 70.
		if(Math.abs(angle) > 90 && Math.abs(angle) < 270 && time > m_DirectionChangeTime + 20) {
			m_DirectionChangeTime = time;
			m_MyDirection *= -1;
			if(angle > 180) {
				angle = angle - 180;
			} else if(angle < 180) {
				angle = 180 - angle;
			}
		}
		// A negative dot means the chosen heading lies on the left, so the turn is made negative.
		double dot = myPerp.dotProduct(turnDir);
		if(dot < 0) {
			angle *= -1;
		} 
		// The juke sign flips every 20 ticks; the 45-degree fakeout is added only when the bot is
		// already within 15 degrees of its heading and after tick 30.
		if(time % 20 == 0) {
			juke *= -1;
		}
		double fakeout = 45*juke;
		if(Math.abs(angle) > 15 || time < 30) {
			fakeout = 0;
		}
		bot.setTurnRight(angle+fakeout);
		// Drives far when nearly aligned (under 40 degrees) and only 15 units while still turning.
		if(Math.abs(angle) < 40)
			bot.setAhead(1000*m_MyDirection);
		else
			bot.setAhead(15*m_MyDirection);
		
		
	}
	
	/**
	 * Runs two passes. The first marks each cell near an enemy that is relatively far from other
	 * enemies; the second casts a 45-degree cone from each live enemy toward each other one and
	 * walks the wall cells between the two cone edges.
	 */
	public void UpdateThreats() {
		for(int i=0; i<100; ++i) {
			Vec2D wallPos = WallSegmentToPos(i);
			boolean incremented = false;
			for (Iterator<Enemy> iterator = bot.enemies.values().iterator(); iterator
					.hasNext();) {
				Enemy tank = iterator.next();
				Vec2D tankPos = ((FWBBotInfo)tank.botInfo).getPosition();
				Iterator<Enemy> inItterator = bot.enemies.values().iterator();
				// Starts at width plus height, above any in-field distance, so an enemy with no
				// live rival keeps this value.
				double closestEnemy = bot.battlefieldWidth + bot.battlefieldHeight;
				while(inItterator.hasNext()) {
					Enemy targetTank = inItterator.next();
					if(targetTank == tank || targetTank.bDead) continue;
					Vec2D targetTankPos = ((FWBBotInfo)targetTank.botInfo).getPosition();
					double dist = targetTankPos.distance(tankPos);
					if(dist < closestEnemy) {
						closestEnemy = dist;
					}
				}
				
				double wallDist = tankPos.distance(wallPos);
				// Doubling sets the reach: a nearest rival 150 away gives 300, so cells under 300
				// from the enemy count; above 400 the reach is a flat 500 units, and exactly 400
				// counts nothing.
				closestEnemy *= 2;
				// incremented lets only the first qualifying enemy score a cell, so each cell gets
				// at most 20: a base of 10, plus 5 under 400 and 5 more under 300.
				if(!incremented && !tank.bDead
					&&	(bot.getOthers() >= 2 || tank.botInfo.dEnergy != 0 || bot.self.botInfo.dEnergy < 10)
					&&  ((wallDist < closestEnemy && 
						closestEnemy < 400) || 
							(closestEnemy > 400 && wallDist < 500))) {
						incremented = true;
						m_WallData.get(i).m_Threat += 10;
						if(wallDist < 400)
							m_WallData.get(i).m_Threat += 5;
						if(wallDist < 300)
							m_WallData.get(i).m_Threat += 5;
					}
			}
		}
		
		for (Iterator<Enemy> iterator = bot.enemies.values().iterator(); iterator
				.hasNext();) {
			Enemy tank = iterator.next();
			Iterator<Enemy> inItterator = bot.enemies.values().iterator();
			while(inItterator.hasNext()) {
				Enemy targetTank = inItterator.next();
				// Pairs skip the same tank, dead tanks and a source tank with zero energy.
				if(tank == targetTank || targetTank.bDead || tank.bDead 
					|| tank.botInfo.dEnergy == 0) continue; // Skip self pairs and dead or disabled tanks
			

				Vec2D tankPos = ((FWBBotInfo)tank.botInfo).getPosition();
				Vec2D targetTankPos = ((FWBBotInfo)targetTank.botInfo).getPosition();
				Vec2D dir = targetTankPos.subtract(tankPos);
				dir = dir.normalize();
				Vec2D leftTargetDir = dir.rotateRadians(-m_TargetConeRad/2);
				Vec2D rightTargetDir = dir.rotateRadians(m_TargetConeRad/2);
				leftTargetDir = leftTargetDir.normalize();
				rightTargetDir = rightTargetDir.normalize();
				// Edge rays are stretched to 2000 units from the tank so they cross a wall.
				leftTargetDir = leftTargetDir.multiply(2000);
				rightTargetDir = rightTargetDir.multiply(2000);
				leftTargetDir = leftTargetDir.add(tankPos);
				rightTargetDir = rightTargetDir.add(tankPos);
				
				Line top = new Line();
				top.p1 = new Vec2D(0, bot.battlefieldHeight);
				top.p2 = new Vec2D(bot.battlefieldWidth, bot.battlefieldHeight);
				
				Line bottom = new Line();
				bottom.p1 = new Vec2D(0, 0);
				bottom.p2 = new Vec2D(bot.battlefieldWidth, 0);
				
				Line left = new Line();
				left.p1 = new Vec2D(0, 0);
				left.p2 = new Vec2D(0, bot.battlefieldHeight);
				
				Line right = new Line();
				right.p1 = new Vec2D(bot.battlefieldWidth, bot.battlefieldHeight);
				right.p2 = new Vec2D(bot.battlefieldWidth, 0);
				
				
				Line leftTargetLine = new Line();
				leftTargetLine.p1 = tankPos;
				leftTargetLine.p2 = leftTargetDir;
				
				Line rightTargetLine = new Line();
				rightTargetLine.p1 = tankPos;
				rightTargetLine.p2 = rightTargetDir;
				
				Vec2D leftIntersect = new Vec2D(0,0);
				Vec2D rightIntersect = new Vec2D(0,0);
				
				// Walls are tried in the fixed order top, bottom, left, right, and the first that
				// passes DoesIntersectOnMap wins; if none passes the point stays (0,0), which
				// PosToElement places on the left wall at cell 75.
				if(DoesIntersectOnMap(top,leftTargetLine, tankPos, leftTargetDir)) {
					leftIntersect = top.Intersect(leftTargetLine);
				} else if(DoesIntersectOnMap(bottom,leftTargetLine, tankPos, leftTargetDir)) {
					leftIntersect = bottom.Intersect(leftTargetLine);
				} else if(DoesIntersectOnMap(left,leftTargetLine, tankPos, leftTargetDir)) {
					leftIntersect = left.Intersect(leftTargetLine);
				} else if(DoesIntersectOnMap(right,leftTargetLine, tankPos, leftTargetDir)) {
					leftIntersect = right.Intersect(leftTargetLine);
				}
				
				if(DoesIntersectOnMap(top,rightTargetLine, tankPos, rightTargetDir)) {
					rightIntersect = top.Intersect(rightTargetLine);
				} else if(DoesIntersectOnMap(bottom,rightTargetLine, tankPos, rightTargetDir)) {
					rightIntersect = bottom.Intersect(rightTargetLine);
				} else if(DoesIntersectOnMap(left,rightTargetLine, tankPos, rightTargetDir)) {
					rightIntersect = left.Intersect(rightTargetLine);
				} else if(DoesIntersectOnMap(right,rightTargetLine, tankPos, rightTargetDir)) {
					rightIntersect = right.Intersect(rightTargetLine);
				}
				
				int leftElement = PosToElement(leftIntersect);
				int rightElement = PosToElement(rightIntersect);								
				// Steps rightElement forward, wrapping from 99 to 0, until it meets leftElement,
				// capping each visited cell's threat at 255.
				while(leftElement != rightElement) {
					if(rightElement < 99) ++rightElement;
					else rightElement = 0;
					
					bot.getOthers();
					if(m_WallData.get(rightElement).m_Threat > 255) m_WallData.get(rightElement).m_Threat = 255;
				}
			}
		} // Update other enemies with this tank
	}

	@Override
	public void handleEvent(Event e) {

	}
	
	@Override
	public void onPaint(Graphics2D g) {
		// Debug view: the target is drawn as a 30x30 white square, and each cell's start point as
		// a 10x10 square whose red and green rise by three per threat point, capped at 255.
		g.setColor(new Color(255,255,255,255));
		g.fillRect((int)m_TargetPos.getX(), (int)m_TargetPos.getY(), 30, 30);
		for(int i=0; i<100; ++i) {
			WallData wallData = m_WallData.get(i);
			Vec2D pos = WallSegmentToPos(i);	
		
			// The cast applies before the multiply, so a threat of 20.5 draws as 60.
			int color = (int)wallData.m_Threat*3;
			if(color > 255) color = 255;
			g.setColor(new Color(color,color,0,255));
			g.fillRect((int)pos.getX(), (int)pos.getY(), 10, 10);
	
		}
		
	}
	
	/**
	 * Returns true when the lines cross within the field widened by m_WallBuffer on every side and
	 * the crossing lies on the same side of refPos as refDir, so a ray counts only ahead of its
	 * origin; infinite or NaN crossings from parallel lines fail the bounds test.
	 */
	public boolean DoesIntersectOnMap(Line line1, Line line2, Vec2D refPos, Vec2D refDir) {
		Vec2D intersect = line1.Intersect(line2);
		if(intersect.x >= -m_WallBuffer && intersect.x <= bot.battlefieldWidth+m_WallBuffer
			&&	intersect.y >= -m_WallBuffer && intersect.y <= bot.battlefieldHeight+m_WallBuffer) {
						
			Vec2D interDir = refPos.subtract(intersect);							
			Vec2D targetDir = refPos.subtract(refDir);
			double interDot = targetDir.dotProduct(interDir);
			
			if(interDot > 0) {
				return true;
			}
		}
		return false;
	}
	

	/**
	 * Tests left, right, bottom and top in that order, so points in a corner belong to the left or
	 * right wall; a point outside all four bands returns -1.
	 */
	public int PosToWallIndex(Vec2D vec) {	
		// Note that we have sketted out our wall index to try and adhere to a square layout
		if(vec.x <= m_WallBuffer)
			return 3;	// Left
		
		if(vec.x >= bot.battlefieldWidth-m_WallBuffer)
			return 1;	// right
		
		if(vec.y <= m_WallBuffer)
			return 2;	// Bottom
		
		if(vec.y >= bot.battlefieldHeight-m_WallBuffer)
			return 0;	// Top
		
		System.out.println("OMG AN ERROR... LIKE WOAH");
		return -1;
	}
	
	/**
	 * Maps a band point to its cell as wall index times 25 plus an offset that grows in the
	 * direction WallSegmentToPos walks that wall. Example on an 800x600 field: (720,80) is on the
	 * right wall, 80/600*25 = 3.33 gives offset 25-3 = 22, so the cell is 47.
	 */
	public int PosToElement(Vec2D vec) {
		int index = PosToWallIndex(vec);
		int offset = 0;
		if(index == 0) offset = (int)((vec.x/bot.battlefieldWidth)*m_NumSegments);
		// This starts a new if chain, but for index 0 none of its branches match, so the top-wall
		// offset set above stands.
		if(index == 2) offset = m_NumSegments-(int)((vec.x/bot.battlefieldWidth)*m_NumSegments);
		else if(index == 1)	offset = m_NumSegments-(int)((vec.y/bot.battlefieldHeight)*m_NumSegments);
		else if(index == 3)	offset = (int)((vec.y/bot.battlefieldHeight)*m_NumSegments);
		
		int element = index*m_NumSegments + offset;
		// The end of the left wall, at y equal to the height, would give 100; it is clamped into
		// the last cell.
		if(element >= 100) element = 99;
		return element;
	}
	
	/**
	 * Returns the start point of a cell, walking each wall from one corner: top from top-left
	 * rightwards, right from top-right down, bottom from bottom-right leftwards, left from
	 * bottom-left up. Example: on an 800x600 field cell 63 has offset 13, and 13/25*800 = 416 left
	 * of (800,0) gives (384,0).
	 */
	public Vec2D WallSegmentToPos(int segment) {
		
		int index = WallSegmentToIndex(segment); // 0-3
		double segmentOffset = segment%m_NumSegments;	// 0-24
		double segmentOffsetRatio = segmentOffset/m_NumSegments;
		double segmentLength = 0;
		Vec2D startPos = new Vec2D(0,0);
		
		Vec2D dir = new Vec2D(0,0);
		
		if(index == 0) {
			startPos = new Vec2D(0,bot.battlefieldHeight);
			dir = new Vec2D(1,0);
			segmentLength = (segmentOffsetRatio*bot.battlefieldWidth);
		} else if(index == 1) {
			startPos = new Vec2D(bot.battlefieldWidth,bot.battlefieldHeight);
			dir = new Vec2D(0,-1);
			segmentLength = (segmentOffsetRatio*bot.battlefieldHeight);
		} else if(index == 2) {
			startPos = new Vec2D(bot.battlefieldWidth,0);
			dir = new Vec2D(-1,0);
			
			segmentLength = (segmentOffsetRatio*bot.battlefieldWidth);
		} else if(index == 3) {
			startPos = new Vec2D(0,0);
			dir = new Vec2D(0,1);
			segmentLength = (segmentOffsetRatio*bot.battlefieldHeight);
		}
				
		Vec2D offset = dir.multiply(segmentLength);
		Vec2D finalPos = startPos.add(offset);
		
		return finalPos;		
	}
	
	public int WallSegmentToIndex(int segment) {
		return segment/m_NumSegments;
	}
	
	/**
	 * Casts four axis-aligned lines from pos, meets each with its matching edge and returns the
	 * nearest crossing; for a point inside the field that is the closest point on the edge.
	 */
	public Vec2D PosToWallPos(Vec2D pos) {
		Vec2D up = new Vec2D(0,1);
		Vec2D down = new Vec2D(0,-1);
		Vec2D right = new Vec2D(1,0);
		Vec2D left = new Vec2D(-1,0);
		
		Vec2D topLeft = new Vec2D(0,bot.battlefieldHeight);
		Vec2D topRight = new Vec2D(bot.battlefieldWidth,bot.battlefieldHeight);
		Vec2D bottomLeft = new Vec2D(0,0);
		Vec2D bottomRight = new Vec2D(bot.battlefieldWidth,0);
		
		Line upLine = new Line(pos,pos.add(up));
		Line downLine = new Line(pos,pos.add(down));
		Line rightLine = new Line(pos,pos.add(right));
		Line leftLine = new Line(pos,pos.add(left));
		
		Line battleFieldUp = new Line(topLeft, topRight);
		Line battleFieldDown = new Line(bottomLeft, bottomRight);
		Line battleFieldLeft = new Line(topLeft, bottomLeft);
		Line battleFieldRight = new Line(topRight, bottomRight);
		
		Vec2D points [] = new Vec2D[4];
		
		points[0] = upLine.Intersect(battleFieldUp);
		points[1] = downLine.Intersect(battleFieldDown);
		points[2] = leftLine.Intersect(battleFieldLeft);
		points[3] = rightLine.Intersect(battleFieldRight);
			
		double closest = bot.battlefieldWidth+bot.battlefieldHeight;
		int closestIndex = 0;
		for(int i=0; i<4; ++i) {
			double dist = points[i].distance(pos);
			if(dist < closest) {
				closest = dist;
				closestIndex = i;
			}
		}
		return points[closestIndex];
	}

}
