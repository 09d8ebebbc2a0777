/*
 * Receives start and stop notifications for a shared sketch, each with the sketch concerned.
 */
package unnamed;

import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedsketch.EnrichedCallingSharedSketch;

public interface SharedSketchListener {
    void onSketchStarted(EnrichedCallingSharedSketch sketch);

    void onSketchStopped(EnrichedCallingSharedSketch sketch);
}
