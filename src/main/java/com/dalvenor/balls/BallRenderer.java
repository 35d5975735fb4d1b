/*
 * Draws each frame in two passes: a full-screen background through a custom shader that blends
 * four corner colors over a looping time value, then every ball in mBalls.spriteData. Each ball is
 * stepped as it is drawn and, when audio is enabled, enlarged by an amplitude taken from its own
 * slice of the audio data. resize must run before the first render because it creates the camera,
 * and initialize must run before it because it loads textures, the batch and the shader.
 */
package com.dalvenor.balls;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import lwp.dalvenor.ca.waterfalls_main.R;

/**
 * Encapsulates rendering for the game
 * 
 */
public class BallRenderer {
	/**
	 * Zero-length buffer that calculateAmplitude treats as no audio.
	 */
	byte[] data = Balls.empty;

	float width;
	float height;

	OrthographicCamera camera;
	OrthographicCamera cameraBackground;

	SpriteBatch spriteBatch;
	ShaderProgram backgroundShader;
	BallRenderer mRenderer;

	TextureManager tm;
	Sprite mSprite;

	boolean rotationEnabled = true;
	double time = 0;
	double background_time = 0;
	double rotation = 0;
	private Balls mBalls;

	public BallRenderer(Balls balls) {
		mBalls = balls;
	}

	public void initialize() {
		tm = new TextureManager();
		tm.loadTextures();
		mSprite = new Sprite(tm.BallTextures[0][0]);
		spriteBatch = new SpriteBatch();
		backgroundShader = createBackgroundShader();
		rotationEnabled = mBalls.ctx.getString(R.string.rotation)
				.equalsIgnoreCase("true");
	}

	public void render() {

		if (BallsApplication.enableAudio) {
			// Audio bytes are read as real and imaginary pairs by calculateAmplitude.
			data = mBalls.ba.getRawAudioData();
		} else {
			data = Balls.empty;
		}

		time += Gdx.graphics.getDeltaTime();
		camera.update();

		spriteBatch.setProjectionMatrix(camera.combined);

		drawBackground();
		drawBalls(data);
	}

	/**
	 * Steps and draws every ball in list order; pos is its index, used both for its audio slice
	 * and its texture column.
	 */
	private void drawBalls(byte[] data) {
		try {
			spriteBatch.setColor(1, 1, 1, 1);
			spriteBatch.enableBlending();
			spriteBatch.begin();
			int pos = 0;
			for (int i = 0; i < mBalls.spriteData.size(); i++) {

				BallDef s = mBalls.spriteData.get(i);
				s.step();
				float audio = calculateAmplitude(data, pos);
				float size = s.size + audio;
				// pos * 4 / count spreads balls over four columns; with 10 balls indices 0 to 9
				// map to columns 0,0,0,1,1,2,2,2,3,3.
				TextureRegion region = tm.BallTextures[s.ball][pos * 4
						/ mBalls.spriteData.size()];
				spriteBatch.setColor(s.color);
				// Heading angle measured from the +y axis, so the sprite turns with its direction
				// of travel.
				float angle = (float) Math.toDegrees(Math.atan2(s.velocity.x,
						s.velocity.y));
				if (!rotationEnabled) {
					angle = 0;
				}

				// Drawn centered on the ball's position, rotating about its center.
				spriteBatch.draw(region, s.position.x - size / 2,
						s.position.y - size / 2, size / 2, size / 2, size,
						size, 1f, 1f, angle);
				pos++;
			}

			spriteBatch.disableBlending();
			spriteBatch.end();
		} catch (Exception e) {
			e.printStackTrace();
			if (spriteBatch.isDrawing())
				spriteBatch.end();
		}
	}

	private void drawBackground() {
		try {
			spriteBatch.setShader(backgroundShader);

			Color c1 = BallsApplication.mSettings.mColorOptions.BackgroundTL;
			Color c2 = BallsApplication.mSettings.mColorOptions.BackgroundTR;
			Color c3 = BallsApplication.mSettings.mColorOptions.BackgroundBL;
			Color c4 = BallsApplication.mSettings.mColorOptions.BackgroundBR;
			// E.g. BGSpeed 25 gives 0.025, so the shader time rises from 0 to 1 over 40 seconds
			// and then wraps.
			float speed = BallsApplication.mSettings.mBackgroundOptions.BGSpeed / 1000f;
			rotation = 0;
			boolean up = BallsApplication.mSettings.mBackgroundOptions.BGDir.equalsIgnoreCase("Up");

			// The background is drawn opaque; blending is turned back on for the balls.
			spriteBatch.disableBlending();
			mSprite.setBounds(0, 0, 1f, 1f);
			spriteBatch.begin();

			backgroundShader
					.setUniformf("c1", c1.r, c1.g, c1.b, c1.a);
			backgroundShader
					.setUniformf("c2", c2.r, c2.g, c2.b, c2.a);
			backgroundShader
					.setUniformf("c3", c3.r, c3.g, c3.b, c3.a);
			backgroundShader
					.setUniformf("c4", c4.r, c4.g, c4.b, c4.a);

			background_time += Gdx.graphics.getDeltaTime();

			if (background_time * speed > 1) {
				background_time = 0;
			}
			// A speed of 0 holds the animation at its first frame.
			if (BallsApplication.mSettings.mBackgroundOptions.BGSpeed == 0) {
				backgroundShader.setUniformf("time", 0f);
			} else {
				backgroundShader.setUniformf("time",
						(float) (background_time * speed));
			}
			float rot;
			// "Up" rotates the unit quad 180 degrees about its center (0.5, 0.5).
			if (!up) {
				rot = 0;
			} else {
				rot = 180;
			}

			spriteBatch.draw(tm.Background, 0, 0, 0.5f, 0.5f, 1f, 1f, 1f, 1f,
					rot);

			spriteBatch.end();

			// Restores the default shader so the ball pass does not use the background shader.
			spriteBatch.setShader(null);
		} catch (Exception e) {
			e.printStackTrace();
			if (spriteBatch.isDrawing())
				spriteBatch.end();
		}
	}

	/**
	 * Picks the byte pair at (length / 2) * pos / count; e.g. 1024 bytes, 10 balls and pos 5 gives
	 * pair 256, and bytes 10 and 20 give sqrt(256 / 5 * 500) / 1000 = 0.16 added to the size.
	 */
	private float calculateAmplitude(byte[] data, int pos) {
		float audio = 0;
		if (data.length != 0) {
			int idx = data.length / 2;
			idx *= (float) pos / mBalls.spriteData.size();
			byte real = data[idx * 2];
			byte imag = data[idx * 2 + 1];
			float magnitude = real * real + imag * imag;

			audio += Math
					.sqrt((idx / 5f) * magnitude) / 1000.0;
		}
		return audio;
	}

	/**
	 * Loads both shader sources from internal assets and throws with the compile log if
	 * compilation fails.
	 */
	public static ShaderProgram createBackgroundShader() {
		String vertexShader = Gdx.files.internal("vertex/background.glsl")
				.readString();
		String fragmentShader = Gdx.files
				.internal("fragment/background.glsl").readString();
		ShaderProgram shader = new ShaderProgram(vertexShader, fragmentShader);
		if (!shader.isCompiled())
			throw new IllegalArgumentException("couldn't compile shader: "
					+ shader.getLog());
		return shader;
	}

	/**
	 * The longer side becomes 1; e.g. 1920x1080 gives a 1 by 0.5625 view, and a new camera is made
	 * on every resize.
	 */
	public void resize(int width, int height) {
		camera = new OrthographicCamera();
		if (height < width) { // We are landscaped
			this.width = 1;
			this.height = (float) height / width;
		} else { // We are portrait
			this.height = 1;
			this.width = (float) width / height;
		}
		camera.setToOrtho(false, this.width, this.height);

	}

	/**
	 * Releases textures, the batch and the shader; render must not be called afterwards.
	 */
	public void dispose() {
		tm.dispose();
		spriteBatch.dispose();
		backgroundShader.dispose();
	}
}
