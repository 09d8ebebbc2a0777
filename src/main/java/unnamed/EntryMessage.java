/*
 * A message class with an empty schema whose generic hooks are all served by dynamicMethod. The
 * method number is mapped through EnumSwitchMap.ordinalMap to pick an action. The actions create a
 * message or builder, return schema info or the default instance, hand out a lazily created shared
 * parser, or return the byte 1 or null.
 */
package unnamed;

public final class EntryMessage extends GeneratedMessage<EntryMessage, EntryMessage.Builder> implements Initializable2 {
    private long timestamp_;
    private int flags_;
    private String name_ = "";

    /**
     * Created and registered in the static block at class load, before any caller can reach
     * dynamicMethod.
     */
    private static final EntryMessage DEFAULT_INSTANCE;
    /**
     * Volatile, so the parser published by the double-checked creation is seen by all threads.
     */
    private static volatile MessageParser<EntryMessage> PARSER;

    public static EntryMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final class Builder extends GeneratedMessage.Builder<EntryMessage, EntryMessage.Builder> implements Initializable2 {
        /**
         * The argument is ignored; every builder starts from the default instance.
         */
        public Builder(EnumSwitchMap unused) {
            super(getDefaultInstance());
        }
    }

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        Object retval;
        // The map is indexed by method - 1, so method must be at least 1 and within the map. Any
        // mapped value outside 1 to 7 throws UnsupportedOperationException.
        switch(EnumSwitchMap.ordinalMap[method - 1]) {
            case 1:
                retval = new EntryMessage();
                break;
            case 2:
                retval = new Builder((EnumSwitchMap)null);
                break;
            case 3:
                retval = new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
                break;
            case 4:
                retval = DEFAULT_INSTANCE;
                break;
            case 5:
                MessageParser parser = PARSER;
                // The unlocked read avoids locking once the parser exists, and the second read
                // under the class lock keeps two threads from creating two parsers.
                if(parser == null) {
                    Class clazz = EntryMessage.class;
                    synchronized (clazz) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser = new GeneratedMessage.Wrapper(DEFAULT_INSTANCE);
                        }
                    }
                }

                retval = parser;
                break;
            case 6:
                retval = Byte.valueOf((byte) 1);
                break;
            case 7:
                retval = null;
                break;
            default:
                throw new UnsupportedOperationException();
        }

        return retval;
    }

    static {
        EntryMessage defaultInstance = new EntryMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessage.registerDefaultInstance(EntryMessage.class, defaultInstance);
    }
}
