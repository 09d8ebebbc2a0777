package sg.caltevia.tpg4gvoice.wizards.onboarding.ui

import android.view.animation.Animation

class ErrorAnimationListener(val activity: DatabaseConfigurationActivity) :
    Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation?) { /* Nothing to be done here */
    }

    /**
     * The rejected input is cleared only once the shake has finished, and the activity is flagged
     * at the same time.
     */
    override fun onAnimationEnd(animation: Animation?) {
        activity.animationEnded = true
        activity.binding.inputField.setText(null)
    }

    override fun onAnimationStart(animation: Animation?) { /* Nothing to be done here */
    }
}
