#ifdef GL_ES
precision mediump float;
#endif

// The corner colours: c1 top left, c2 top right, c3 bottom left, c4 bottom right.
uniform vec4 c1;
uniform vec4 c2;
uniform vec4 c3;
uniform vec4 c4;
// How far the gradient has scrolled, from 0 to 1.
uniform float time;
uniform sampler2D u_texture;
varying vec2 v_texCoords;

void main()
{
	vec2 p = vec2(v_texCoords.x, fract(v_texCoords.y + time));
	vec4 top = mix(c1, c2, p.x);
	vec4 bottom = mix(c3, c4, p.x);
	gl_FragColor = mix(top, bottom, p.y) * texture2D(u_texture, v_texCoords);
}
