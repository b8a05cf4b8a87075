package parallax;

/**
 * One layer of a parallax background, held by ParallaxLayers.
 */
public class ParallaxLayer {
}
