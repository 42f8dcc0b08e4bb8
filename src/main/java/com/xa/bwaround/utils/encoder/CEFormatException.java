package com.xa.bwaround.utils.encoder;

import java.io.IOException;

/**
 * An IOException subtype, so existing IOException handlers also catch this error.
 */
public class CEFormatException extends IOException
{
    private static final long serialVersionUID = 3389794728213068280L;

    /**
     * Pass message to superclass.
     * @param err  error message string.
     */
    public CEFormatException(String err)
    {
        super(err);
    }
}
