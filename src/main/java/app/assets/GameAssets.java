package app.assets;

import loading.AssetLoader;
import registry.AssetRegistry;
import rendering.Renderer;

import com.badlogic.gdx.utils.Disposable;

/**
 * GameAssets is a centralized container for resources used throughout a game session.
 * <p>
 * This class bundles together the {@link AssetCache}, {@link AssetLoader},
 * {@link AssetRegistry}, {@link FrameSet} and {@link ParallaxLayers} to provide
 * access to them from a single {@code GameAssets} instance.
 */
public class GameAssets implements Disposable {

    private final AssetCache cache = new AssetCache();
    /**
     * Must stay after cache. Field initializers run in declaration order, so declaring the loader
     * first would pass it a null cache.
     */
    private final AssetLoader loader = new AssetLoader(cache);
    private final FrameSet frames = new FrameSet();
    private final ParallaxLayers layers = new ParallaxLayers();
    private final AssetRegistry registry = new AssetRegistry();

    /**
     * Returns the shared {@link FrameSet}.
     *
     * @return The {@link FrameSet} instance.
     */
    public FrameSet getFrames() {
        return frames;
    }

    /**
     * Returns the {@link AssetRegistry}.
     *
     * @return The {@link AssetRegistry} instance.
     */
    public AssetRegistry getRegistry() {
        return registry;
    }

    /**
     * Returns the {@link AssetCache}.
     *
     * @return The {@link AssetCache} instance.
     */
    public AssetCache getCache() {
        return cache;
    }

    /**
     * Disposes the renderer held by the {@link FrameSet}, if one is set.
     */
    @Override
    public void dispose() {
        // Only the renderer is released here; cache, loader, registry and layers are left
        // untouched. The reference is not cleared, so a second call disposes the same renderer
        // again.
        Renderer renderer = frames.getRenderer();
        if (renderer != null) {
            renderer.dispose();
        }
    }

    public AssetLoader getLoader()
    {
        return loader;
    }

    public ParallaxLayers getLayers()
    {
        return layers;
    }
}
