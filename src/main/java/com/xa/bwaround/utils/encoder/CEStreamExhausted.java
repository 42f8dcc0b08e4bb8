/*
 * An IOException subtype with no message or extra state.
 */
package com.xa.bwaround.utils.encoder;

import java.io.IOException;

public class CEStreamExhausted extends IOException
{
    private static final long serialVersionUID = -6203835721795542342L;
}
