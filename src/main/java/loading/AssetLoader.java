package loading;

import app.assets.AssetCache;
import registry.AssetRegistry;

/**
 * Loads into the cache everything a registry lists, and waits until it is loaded.
 */
public class AssetLoader {

    private final AssetCache cache;

    public AssetLoader(AssetCache cache) {
        this.cache = cache;
    }

    public void load(AssetRegistry registry) {
        registry.assets().forEach(cache::load);
        cache.finishLoading();
    }
}
