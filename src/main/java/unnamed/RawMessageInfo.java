/*
 * Holds a controller, an info string and an object array, and decodes an int of flags from the
 * start of the string. Bit 2 of the flags makes isEnabled true, and bit 1 makes getCount return 1
 * instead of 2.
 */
package unnamed;

public final class RawMessageInfo implements Controllable {

    public final ChatMediaSource defaultInstance;
    public final String info;
    public final int flags;
    public final Object[] objects;

    @Override
    public final ChatMediaSource getController() {
        return defaultInstance;
    }

    @Override
    public final boolean isEnabled() {
        return (flags & 2) == 2;
    }

    @Override
    public final int getCount() {
        return (flags & 1) == 1 ? 1 : 2;
    }

    public RawMessageInfo(ChatMediaSource defaultInstance, String s, Object[] objects) {

        this.defaultInstance = defaultInstance;
        this.info = s;
        this.objects = objects;

        char c = info.charAt(0);

        // A first char below 0xD800 is the whole value. Otherwise each char from 0xD800 up adds
        // its low 13 bits, and the first char below 0xD800 supplies the top bits. For example,
        // 0xE001 then 0x0002 give 1 | (2 << 13) = 16385. An empty or unterminated string throws
        // StringIndexOutOfBoundsException.
        if (c < 0xD800) {
            flags = c;
        } else {
            // Flags span several chars, 13 bits each, until a char below 0xD800
            int bits = c & 0x1FFF;
            int i = 1;
            for (int j = 13; ; j += 13) {
                int k = i + 1;
                char c1 = info.charAt(i);
                if (c1 >= 0xD800)  {
                    bits |= (c1 & 0x1FFF) << j;
                    i = k;
                } else {
                    flags = bits | (c1 << j);
                    break;
                }
            }
        }
    }
}
