/*
 * Checks that a frame copies the visualizer's FFT bytes into the renderer. One frame starts the
 * wallpaper, then the shadow visualizer is fed a fixed eight-byte spectrum. The next frame must
 * leave exactly those bytes in mRenderer.data.
 */
package com.dalvenor.balls;

import static com.dalvenor.balls.BallsWallpaperServiceTest.frames;
import static org.junit.Assert.assertArrayEquals;

import android.media.audiofx.Visualizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowVisualizer;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {

	@Test
	public void framesRenderWithTheMusicsFft() {
		BallsWallpaperServiceTest.startEngine();
		Balls balls = BallsWallpaperServiceTest.runningBalls();
		frames(1);
		Visualizer visualizer = ((BallsApplication) RuntimeEnvironment.getApplication()).mVisualizer;
		// Robolectric's visualizer captures nothing until it is given a size, as a phone's is
		visualizer.setEnabled(false);
		// Capture size 8 matches the eight bytes of music, because getFft copies fft.length bytes
		// and a longer buffer would make arraycopy throw.
		visualizer.setCaptureSize(8);
		visualizer.setEnabled(true);
		byte[] music = { 12, -3, 40, 7, -90, 15, 3, 60 };
		((ShadowVisualizer) Shadow.extract(visualizer)).setSource(new ShadowVisualizer.VisualizerSource() {
			@Override
			public int getFft(byte[] fft) {
				System.arraycopy(music, 0, fft, 0, fft.length);
				return Visualizer.SUCCESS;
			}
		});
		frames(1);
		assertArrayEquals(music, balls.mRenderer.data);
	}
}
