package unnamed

import com.dortatra.wcl.URI
import java.util.Locale
import sg.caltevia.tpg4gvoice.locale.LocaleManager

/**
 * This class implements a comparator to do a group by username ASC (not case sensitive). Names
 * with same capital/lowercase are considered the same
 */
class UsernameComparator : Comparator<URI> {
    /**
     * Read once at construction; a later locale change only affects comparators created
     * afterwards.
     */
    private val locale : Locale

    init {
        locale = (LocaleManager.getInstance() as LocaleManagerImpl).getLocale()
    }

    override fun compare(lhs: URI, rhs: URI): Int {
        return lhs.username.lowercase(locale).compareTo(rhs.username.lowercase(locale))
    }
}
