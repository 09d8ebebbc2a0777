package unnamed

/**
 * Shows the contact photo that arrived after the share-contact screen asked for it; a missing
 * photo leaves the screen as it is.
 */
class ContactImageUpdater(val fragment: VcardInfoFragment, val holder: BitmapHolder?) : Runnable {

    override fun run() {
        if (holder != null) {
            fragment.setPhoto(holder.bitmap)
        }
    }
}
