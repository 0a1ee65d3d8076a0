/*
 * Unchecked exception, so callers need not declare it; its four constructors just forward message
 * and cause to RuntimeException.
 */
package com.lorvitro.PizzaFactory.misc;

public class LorviTroException extends RuntimeException
{
    public LorviTroException()
    {
    }

    public LorviTroException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public LorviTroException(String message)
    {
        super(message);
    }

    public LorviTroException(Throwable cause)
    {
        super(cause);
    }
}
