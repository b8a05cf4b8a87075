package app.assets;

import holder.Holder;

/**
 * GameAssetsHolder is a specialized holder for {@link GameAssets}, inheriting all base behavior
 * from {@link Holder}.
 *
 * <p>This class provides typed access to a single {@code GameAssets} object and can dispose it.
 */
public class GameAssetsHolder extends Holder<GameAssets>
{

    // Disposes the held GameAssets, if any
    public void disposeCurrent()
    {

        // The holder keeps its reference, so get() still returns the disposed GameAssets
        // afterwards.
        GameAssets current = get();

        if (current != null)
        {
            current.dispose();
        }

    }

}
