/*
 * Simulates and respawns one sprite moving through a unit-square world. step() recolors it from
 * its speed and direction, adds a tilt force from the sensor listener and a touch force,
 * integrates velocity and position with a speed cap and damping, and calls repoint() to respawn it
 * at a random edge once it leaves the square or shrinks away under the finger. Settings are read
 * from BallsApplication.mSettings on every call, so a reload takes effect on the next frame.
 */
package com.dalvenor.balls;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import lwp.dalvenor.ca.waterfalls_main.R;

public class BallDef {

	/**
	 * Margin outside [0, 1]: balls spawn exactly at -BUFFER or 1 + BUFFER and respawn only once
	 * strictly beyond it.
	 */
	private static final float BUFFER = 0.1f;

	/**
	 * Per-axis distance from the touch point within which the ball shrinks.
	 */
	static final float ZERO_EPSILON = 0.01f;

	/**
	 * Applied once per step, not scaled by frame time, so the slowdown depends on frame rate.
	 */
	static final float Damping = 0.99f;
	float size;
	Vector2 position = new Vector2();
	Vector2 velocity = new Vector2();
	Vector2 forces = new Vector2();

	Color color = new Color(Color.WHITE);
	Color speedBlend = new Color();
	double rotation = 0;
	/**
	 * Random 0 to 3, selects the texture row in BallRenderer's BallTextures.
	 */
	public final int ball = (int) (Math.random() * 4);

	/**
	 * Random spin in [-12.5, 12.5) per second; zeroed in the constructor when rotation is turned
	 * off.
	 */
	float rotationSpeed = 25f * ((float) Math.random() - 0.5f);

	/**
	 * Random per-ball multiplier in [0.5, 1) on position movement, so balls with the same velocity
	 * drift at different rates.
	 */
	private float speedFactor = (float) Math.random() / 2f + 0.5f;

	/**
	 * Scratch vector reused each frame for the touch force.
	 */
	Vector2 temp = new Vector2();
	private BallsSensorListener sensorListener;

	public BallDef(BallsSensorListener sensorListener) {
		this.sensorListener = sensorListener;

		if (!sensorListener.ctx.getString(R.string.rotation).equals("true")) {
			rotationSpeed = 0;
		}
		// Gives the ball its first size, edge position and velocity, so BallsApplication.mSettings
		// must already exist.
		repoint();
	}

	public void step() {
		rotation += rotationSpeed * Gdx.graphics.getDeltaTime();

		forces.set(0, 0);

		
		float maxVelocity = BallsApplication.mSettings.mPhysicsOptions
				.getMaxVelocity();
		Color ballColor = BallsApplication.mSettings.mColorOptions.ballColor;
		Color HorizontalSpeed = BallsApplication.mSettings.mColorOptions.HorizontalSpeed;
		Color VerticalSpeed = BallsApplication.mSettings.mColorOptions.VerticalSpeed;
		// These are |cos| and |sin| of the heading; e.g. velocity (0.3, 0.4) with length 0.5 gives
		// 0.6 and 0.8, so the blended channels can exceed the mix of either color.
		float hpercent = Math.abs(velocity.x / velocity.len());
		float vpercent = Math.abs(velocity.y / velocity.len());
		float velpercent = velocity.len() / maxVelocity;
		speedBlend.set(HorizontalSpeed.r * hpercent + VerticalSpeed.r * vpercent, HorizontalSpeed.g * hpercent + VerticalSpeed.g * vpercent,
				HorizontalSpeed.b * hpercent + VerticalSpeed.b * vpercent, 1f);
		// Fades from ballColor toward the direction blend as speed rises; at half of maxVelocity
		// each channel is an even mix of the two.
		speedBlend.r = speedBlend.r * velpercent + ballColor.r
				* (1f - velpercent);
		speedBlend.g = speedBlend.g * velpercent + ballColor.g
				* (1f - velpercent);
		speedBlend.b = speedBlend.b * velpercent + ballColor.b
				* (1f - velpercent);		
		color.set(speedBlend);
		

		if (sensorListener.isReady()) {

			// Tilt force: each orientation value divided by 100 and scaled by the Gravity setting.
			forces.add(
					(sensorListener.actual_orientation[0] / 100f)
							* BallsApplication.mSettings.mPhysicsOptions.Gravity,
					(sensorListener.actual_orientation[1] / 100f)
							* BallsApplication.mSettings.mPhysicsOptions.Gravity);
		}
		// Reference comparison against the sentinel vector means "no touch active".
		if (Balls.touch != Balls.EMPTY_VEC3) {
			int pressure = BallsApplication.mSettings.mTouchOptions.FingerPressure;
			int fingerSize = BallsApplication.mSettings.mTouchOptions.FingerSize;
			temp.set(Balls.touch.x - position.x, Balls.touch.y - position.y);
			float distance = temp.len();
			// FingerSize / 200 is the reach of the touch; e.g. FingerSize 40 gives 0.2, so a ball
			// 0.05 away gets falloff 0.15 and balls beyond 0.2 get none.
			float falloff = fingerSize / 200f - distance;
			temp.nor();
			if (falloff < 0) {
				falloff = 0f;
			}
			try {
				if (BallsApplication.mSettings.mTouchOptions.TouchMode
						.equalsIgnoreCase("Attract")) {
					// Attract pulls toward the touch; any other mode pushes away with the same
					// magnitude.
					temp.scl(Gdx.graphics.getDeltaTime() * falloff * pressure);
				} else {
					temp.scl(Gdx.graphics.getDeltaTime() * falloff * -pressure);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			forces.add(temp);
		}		

		// Forces are reset at the start of each step, so scaling them in place here is harmless.
		velocity.add(forces.scl(Gdx.graphics.getDeltaTime()));

		// Caps speed before damping, so the speed after damping stays below maxVelocity.
		if (velocity.len() > maxVelocity) {
			velocity.nor();
			velocity.scl(maxVelocity);

		}
		velocity.scl(Damping);
		position.x += velocity.x * Gdx.graphics.getDeltaTime() * speedFactor;
		position.y += velocity.y * Gdx.graphics.getDeltaTime() * speedFactor;

		if (position.x > 1f + BUFFER) {
			repoint();
		}
		if (position.y > 1f + BUFFER) {
			repoint();
		}
		if (position.x < -BUFFER) {
			repoint();
		}
		if (position.y < -BUFFER) {
			repoint();
		}
		if (Balls.touch != Balls.EMPTY_VEC3) {
			if (Math.abs(position.x - Balls.touch.x) < ZERO_EPSILON
					&& Math.abs(position.y - Balls.touch.y) < ZERO_EPSILON) {
				// Shrinks 30% per frame while on the touch point; a size of 0.05 falls below 0.01
				// after five frames and respawns.
				size *= 0.7f;
				if (size < 0.01f) {
					repoint();
				}
			}
		}
	}

	private void repoint() {

		boolean vertical;
		if (Math.random() < 0.5) {
			vertical = true;
		} else {
			vertical = false;
		}
		boolean negative;
		if (Math.random() < 0.5) {
			negative = true;
		} else {
			negative = false;
		}
		// Size is uniform in [MinSize / 500, MaxSize / 500).
		size = (float) (Math.random() * (BallsApplication.mSettings.mBallOptions.MaxSize / 500f - BallsApplication.mSettings.mBallOptions.MinSize / 500f));

		size += BallsApplication.mSettings.mBallOptions.MinSize / 500f;
		// The two flags pick one of four edges; each branch aims the velocity into the square and
		// scales it by a random fraction of maxVelocity, except the top edge, which uses the full
		// maximum.
		if (vertical) {
			if (negative) {
				position.x = (float) (Math.random());
				position.y = -BUFFER;

				velocity.set((float) (Math.random() - 0.5f),
						(float) Math.random());

				velocity.nor();

				velocity.scl((float) (BallsApplication.mSettings.mPhysicsOptions.getMaxVelocity() * Math
						.random()));

			} else {
				position.x = (float) (Math.random());
				position.y = 1 + BUFFER;

				velocity.set((float) (Math.random() - 0.5f),
						-(float) Math.random());

				velocity.nor();

				velocity.scl(BallsApplication.mSettings.mPhysicsOptions.getMaxVelocity());
			}
		} else {
			if (negative) {
				position.x = -BUFFER;
				position.y = (float) (Math.random());

				velocity.set((float) Math.random(),
						(float) (Math.random() - 0.5f));

				velocity.nor();

				velocity.scl((float) (BallsApplication.mSettings.mPhysicsOptions.getMaxVelocity() * Math
						.random()));

			} else {
				position.x = 1 + BUFFER;
				position.y = (float) (Math.random());

				velocity.set(-(float) Math.random(),
						(float) (Math.random() - 0.5f));

				velocity.nor();

				velocity.scl((float) (BallsApplication.mSettings.mPhysicsOptions.getMaxVelocity() * Math
						.random()));
			}
		}

	}

	private void printColor(Color c, String string) {
		Gdx.app.log(string, c.r + " " + c.g + " " + c.b + " " + c.a);
	}

	/**
	 * Tints the batch with the configured ball color rather than this ball's speed-blended color.
	 */
	public void setColor(SpriteBatch spriteBatch) {
		Color c = BallsApplication.mSettings.mColorOptions.ballColor;
		spriteBatch.setColor(c);
	}

}
