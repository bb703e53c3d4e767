/*
 * A Runnable that replays a deferred response into NetworkImageViewClosure with immediate=false,
 * so that it is applied directly.
 */
package com.sigmob.volley.toolbox;

class NetworkImageViewDeferredResponse implements Runnable {
    final NetworkImageViewClosure closure;
    final s response;
    
    NetworkImageViewDeferredResponse(final NetworkImageViewClosure closure, final s response) {
        this.closure = closure;
        this.response = response;
    }
    
    @Override
    public void run() {
        this.closure.a(this.response, false);
    }
}
