// Stand-in for the Facebook SDK's Sharer (com.facebook.share): its Result is what a finished
// share hands to the callback.
package com.facebook.share;

public interface Sharer {
    /**
     * No post id, unlike the SDK's Result.
     */
    final class Result {
        public Result() {
        }
    }
}
