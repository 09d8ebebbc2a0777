/*
 * Unchecked exception that carries only a message and no cause.
 */
package unnamed;

public class UnexpectedStateException extends RuntimeException
{
    public UnexpectedStateException(String message)
    {
        super(message);
    }
}
