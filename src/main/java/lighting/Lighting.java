package lighting;

/**
 * The lighting of a scene, held by ParallaxLayers.
 */
public class Lighting {
}
