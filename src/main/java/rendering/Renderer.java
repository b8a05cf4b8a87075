package rendering;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * The sprite batch that every stage draws with. GameAssets.dispose releases it.
 */
public class Renderer extends SpriteBatch {
}
