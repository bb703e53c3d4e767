/*
 * Handles the result of a NetworkImageView request. An error applies the resource in view.c when
 * it is nonzero. A response sets its bitmap, or else the resource in view.b when that is nonzero.
 */
package com.sigmob.volley.toolbox;

import com.sigmob.volley.ae;

class NetworkImageViewClosure implements t {
    final NetworkImageView view;
    // When set, an immediately delivered response is re-posted to the view instead of applied inline
    final boolean postImmediate;

    NetworkImageViewClosure(final NetworkImageView view, final boolean postImmediate) {
        this.view = view;
        this.postImmediate = postImmediate;
    }

    @Override
    public void a(final ae error) {
        if (this.view.c != 0) {
            this.view.setImageResource(this.view.c);
        }
    }

    @Override
    public void a(final s response, final boolean immediate) {
        // Posting defers the update to the view's queue. The deferred replay passes
        // immediate=false, so it cannot be posted again.
        if (immediate && this.postImmediate) {
            this.view.post(new NetworkImageViewDeferredResponse(this, response));
        }
        else if (response.b() != null) {
            this.view.setImageBitmap(response.b());
        }
        else if (this.view.b != 0) {
            this.view.setImageResource(this.view.b);
        }
    }
}
