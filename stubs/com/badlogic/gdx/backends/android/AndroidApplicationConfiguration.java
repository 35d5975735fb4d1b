/*
 * Stand-in for libgdx's Android backend configuration (see AndroidLiveWallpaperService in this folder).
 * The project sets none of its options, so it has none.
 */
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
}
