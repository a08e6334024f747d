// Stand-in for Glide's Transition (com.bumptech.glide.request.transition); the stand-in does no
// transitions and hands null.
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
