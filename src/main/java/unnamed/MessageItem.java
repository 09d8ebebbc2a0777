/*
 * Plain holder for one message entry: an id, an email payload, a phone number source and two
 * strings. Its only constructor sets ready to true.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MessageItem {

    public int id;
    public Email payload;
    public PhoneNumber source;
    public String title;
    public String subtitle;
    public boolean ready;

    public MessageItem(final int id, final Email payload, final PhoneNumber source, final String title, final String subtitle, final kotlin.jvm.internal.DefaultConstructorMarker builder) {
        this.id = id;
        this.payload = payload;
        this.source = source;
        this.title = title;
        this.subtitle = subtitle;
        this.ready = true;
        this.id = id;
    }

    /**
     * With SOURCE retention, this marker exists only for the compiler and is absent from class
     * files.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChronometerState {

    }
}
