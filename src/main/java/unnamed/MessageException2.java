package unnamed;

public final class MessageException2 extends ErrorMessages {
    /**
     * The message goes unchanged to ErrorMessages.
     */
    public MessageException2(String message){
        super(message);
    }
}
