/*
 * A checked exception that carries an int code alongside its message, read back through getCode.
 */
package com.android.viewerlib.utility;

public class RWException extends Exception
{
    int code;
    public RWException(int c,String message)
    {
        super(message);
        code=c;
    }
    public int getCode()
    {
        return code;
    }
}
