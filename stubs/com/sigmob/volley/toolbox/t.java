package com.sigmob.volley.toolbox;

import com.sigmob.volley.ae;

/** Stand-in for Sigmob's Volley: an image listener; immediate is true for an answer given during the call. */
interface t {
    void a(ae error);

    void a(s response, boolean immediate);
}
