package unnamed;

import androidx.annotation.NonNull;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Iterator;
import java.util.Locale;

/**
 * Walks the phone numbers written in a text (libphonenumber's matcher, for the device's region,
 * numbers that are possible and valid), at most maxTries attempts; each one is given as the
 * offset, the text as written and that text as a {@link PhoneNumber}.
 */
public final class PhoneNumberMatcher implements Iterator<PhoneNumberMatch> {

    private final Iterator<com.google.i18n.phonenumbers.PhoneNumberMatch> matches;

    public PhoneNumberMatcher(@NonNull CharSequence text, long maxTries) {
        matches = PhoneNumberUtil.getInstance().findNumbers(text, Locale.getDefault().getCountry(),
                PhoneNumberUtil.Leniency.VALID, maxTries).iterator();
    }

    @Override
    public boolean hasNext() {
        return matches.hasNext();
    }

    @Override
    public PhoneNumberMatch next() {
        com.google.i18n.phonenumbers.PhoneNumberMatch match = matches.next();
        return new PhoneNumberMatch(match.start(), match.rawString(), new PhoneNumber(match.rawString()));
    }
}
