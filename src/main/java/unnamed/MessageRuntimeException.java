/*
 * Unchecked exception that only carries a message, passed to RuntimeException.
 */
package unnamed;

@CompatAnnotation
public class MessageRuntimeException extends RuntimeException{
    @CompatAnnotation
    public MessageRuntimeException(String message){
        super(message);
    }
}
