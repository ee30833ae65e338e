precision mediump float;
uniform sampler2D uTexture;
varying vec2 vCoordinate;
varying vec4 vColor;

void main() {
    // Textured layers leave aColor disabled (it then reads 0,0,0,1); shapes pass a colour per vertex.
    if (vColor == vec4(0.0, 0.0, 0.0, 1.0)) {
        gl_FragColor = texture2D(uTexture, vCoordinate);
    } else {
        gl_FragColor = vColor;
    }
}
