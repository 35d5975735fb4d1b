/*
 * Loads the background texture, set to repeat in both directions, and the ball strip, which it
 * cuts into a 4x4 grid of regions. dispose frees both textures and must follow loadTextures, since
 * the fields are null before that.
 */
package com.dalvenor.balls;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TextureManager 
{

	TextureRegion Background;
	Texture BallStrip;
	TextureRegion[][] BallTextures = new TextureRegion[4][4];
	
	/**
	 * Inset in texture coordinates, so each cell stays slightly inside its quarter of the strip.
	 */
	float padding = .001f;
	
	public TextureManager()
	{
	}
	
	public void loadTextures()
	{
		Background = new TextureRegion(new Texture(Gdx.files.internal("bg.png")));
		Background.getTexture().setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
		
		BallStrip = new Texture(Gdx.files.internal("ball_strip.png"));
		
		// Split the strip into a 4x4 grid of slightly inset regions.
		for(int x = 0; x < 4; x++) 
		{
			for (int y = 0; y < 4; y++)
			{
				// The y index is flipped. For example, x=1, y=0 covers u 0.251–0.499 and v
				// 0.001–0.249, and is stored at BallTextures[1][3].
				BallTextures[x][3-y] =  new TextureRegion(
						BallStrip, 
						x*.25f + padding, 
						y*.25f + padding, 
						(x+1)*.25f - padding, 
						(y+1)*.25f - padding
				);
			}
		}
	}
	
	public void dispose()
	{
		Background.getTexture().dispose();
		BallStrip.dispose();
	}
	
	enum BallLevels {
		water1, 
		water2, 
		water3, 
		water4, 
		water5
	}
}
