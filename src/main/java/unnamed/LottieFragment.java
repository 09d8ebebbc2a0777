/*
 * Base page fragment that, once its activity exists, reads the page data stored in its arguments
 * under "page_data". It then plays the Lottie animation that data names in the page's Lottie view,
 * looping it when the page is pinned.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;

import sg.caltevia.tpg4gvoice.R;

public class LottieFragment extends PageFragment {


    public void playLottieAnimation(@Nullable ParcelableStyle pageData) {
        // Nothing happens for a fragment that is no longer alive, for missing data or for an icon
        // resource of 0.
        if (!CompatUtils.isFragmentAlive(this) || pageData == null || pageData.iconRes == 0) {
            return;
        }

        WMCLottieView lottieView = getView().findViewById(R.id.fragment_splash_lottie_view);
        boolean animationSet = lottieView.setAnimationResource(pageData.iconRes);
        // A false result from setAnimationResource leaves the view untouched and nothing is
        // played.
        if (animationSet) {
            // Pinned pages keep the animation looping
            if (pageData.pinned) {
                lottieView.loopInfinitely();
            }

            lottieView.playAnimation();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("page_data")) {
            final ParcelableStyle pageData = getArguments().getParcelable("page_data");
            playLottieAnimation(pageData);
        }
    }
}
