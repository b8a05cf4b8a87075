package animation;

/**
 * One frame of an entity's animation, held by a FrameSet.
 */
public class Frame {
}
