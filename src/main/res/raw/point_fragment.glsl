precision mediump float;
varying float vClass;

void main() {
    // z of the path vertex: 0.2 cleaned path, 0.4 cleaned edge, 0.6 travel with the brushes up
    if (vClass > 0.5) {
        gl_FragColor = vec4(0.6, 0.6, 0.6, 0.6);
    } else if (vClass > 0.3) {
        gl_FragColor = vec4(0.35, 0.6, 0.95, 1.0);
    } else {
        gl_FragColor = vec4(0.55, 0.75, 1.0, 1.0);
    }
}
