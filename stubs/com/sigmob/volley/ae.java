package com.sigmob.volley;

/** Stand-in for Sigmob's Volley: the error of a failed request. */
public class ae extends Exception {
    public ae(Throwable cause) {
        super(cause);
    }
}
