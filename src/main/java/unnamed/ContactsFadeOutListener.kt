/*
 * Animator listener for a fade-out: when the animation ends, it hides the given view and shows the
 * contacts fragment's recycler view, and it ignores start, cancel and repeat.
 */
package unnamed

import android.animation.Animator
import android.view.View
import sg.caltevia.tpg4gvoice.contacts.list.ui.ContactsListFragment

class ContactsFadeOutListener(private val view: View?, private val fragment: ContactsListFragment) : Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) {
        view?.visibility = View.GONE
        fragment.binding.recyclerView.visibility = View.VISIBLE
    }

    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
