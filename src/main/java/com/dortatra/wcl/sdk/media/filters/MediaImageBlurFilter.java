package com.dortatra.wcl.sdk.media.filters;

import com.dortatra.wcl.sdk.media.MediaSurfaceIO;

/**
 * Blurs the frames, while enabled, by the radius set.
 */
public class MediaImageBlurFilter implements MediaSurfaceIO.Filter {
    private volatile boolean m_enabled;
    private volatile float m_radius;

    public MediaImageBlurFilter() {
    }

    public float getRadius() {
        return m_radius;
    }

    @Override
    public boolean isEnabled() {
        return m_enabled;
    }

    /**
     * @param radius the blur radius; 0 for the engine's default
     */
    public void setEnable(boolean enabled, float radius) {
        m_enabled = enabled;
        m_radius = radius;
    }
}
