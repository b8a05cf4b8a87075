/*
 * Holds a scene's seven ParallaxLayer slots and one Lighting slot, each null until set; GameAssets
 * creates one instance and hands it out through getLayers.
 */
package app.assets;

import lighting.Lighting;
import parallax.ParallaxLayer;

public class ParallaxLayers
{

    private ParallaxLayer background;
    private ParallaxLayer body;
    private ParallaxLayer cloud;
    private ParallaxLayer decor;
    private ParallaxLayer effect;
    private ParallaxLayer foreground;
    private ParallaxLayer ground;
    /**
     * Nothing here disposes the layers or the lighting; GameAssets.dispose releases only the
     * renderer held by FrameSet.
     */
    private Lighting lighting;

    /**
     * Getters return the stored reference, or null if its setter was never called.
     */
    public ParallaxLayer getBody()
    {
        return body;
    }

    public ParallaxLayer getCloud()
    {
        return cloud;
    }

    public ParallaxLayer getEffect()
    {
        return effect;
    }

    public ParallaxLayer getGround()
    {
        return ground;
    }

    public Lighting getLighting()
    {
        return lighting;
    }

    public ParallaxLayer getBackground()
    {
        return background;
    }

    public ParallaxLayer getForeground()
    {
        return foreground;
    }

    public ParallaxLayer getDecor()
    {
        return decor;
    }


    /**
     * Each setter overwrites its slot, takes null to clear it, and returns this so calls chain, as
     * in setBody(a).setGround(b).
     */
    public ParallaxLayers setBody(ParallaxLayer body)
    {
        this.body = body;
        return this;
    }

    public ParallaxLayers setCloud(ParallaxLayer cloud)
    {
        this.cloud = cloud;
        return this;
    }

    public ParallaxLayers setEffect(ParallaxLayer effect)
    {
        this.effect = effect;
        return this;
    }

    public ParallaxLayers setGround(ParallaxLayer ground)
    {
        this.ground = ground;
        return this;
    }

    public ParallaxLayers setLighting(Lighting lighting)
    {
        this.lighting = lighting;
        return this;
    }

    public ParallaxLayers setBackground(ParallaxLayer background)
    {
        this.background = background;
        return this;
    }

    public ParallaxLayers setForeground(ParallaxLayer foreground)
    {
        this.foreground = foreground;
        return this;
    }

    /**
     * Setters touch only their own field, so they may be called in any order.
     */
    public ParallaxLayers setDecor(ParallaxLayer decor)
    {
        this.decor = decor;
        return this;
    }
}
