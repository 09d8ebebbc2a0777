package unnamed

import sg.caltevia.tpg4gvoice.contacts.profile.ui.ContactProfileFragment

/**
 * App bar offset listener of the contact profile: the toolbar is elevated once the header starts
 * to collapse, and its title slides in when the header is nearly collapsed (ratio 0.9, as in the
 * chat screens) and out again when it expands.
 */
class ProfileOffsetListener(val fragment: ContactProfileFragment) : OffsetRatioListener() {

    /** The header shows the name while expanded, so the first callback hides the toolbar title. */
    var titleVisible = true

    override fun onOffsetRatioChanged(verticalOffsetRatio: Float) {
        // Offset callbacks can still arrive after the fragment is gone.
        if (!CompatUtils.isFragmentAlive(fragment)) {
            return
        }
        // Read by ContactProfileRunnable: the toolbar keeps its scroll flag while the header is collapsed.
        fragment.headerOffset = verticalOffsetRatio
        val toolbar = fragment.toolbar ?: return
        toolbar.setElevation(verticalOffsetRatio != 0.0f)
        val visible = verticalOffsetRatio >= 0.9f
        if (titleVisible == visible) {
            return
        }
        titleVisible = visible
        fragment.showLogo = visible
        toolbar.animateToolbar(visible)
    }
}
