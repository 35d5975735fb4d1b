package com.dalvenor.balls;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector3;

/**
 * Moves the finger point of the balls: the touch, in world units, while a finger is down.
 *
 */
public class BallsInputProcessor extends InputAdapter
{
	Balls mBalls;
	private Vector3 point = new Vector3();

	public BallsInputProcessor(Balls balls)
	{
		mBalls = balls;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button)
	{
		return touchDragged(screenX, screenY, pointer);
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer)
	{
		Balls.touch = mBalls.mRenderer.camera.unproject(point.set(screenX, screenY, 0));
		return true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button)
	{
		Balls.touch = Balls.EMPTY_VEC3;
		return true;
	}
}
