/*
 * Moves a view up or down while a value animator runs: each frame's Float value becomes the view's
 * Y translation in pixels, and the gesture handler is kept alongside it.
 */
package tortemex.hdvideoplayer.player_video;

import android.animation.ValueAnimator;
import android.view.View;

class HandlerSlideListener implements ValueAnimator.AnimatorUpdateListener {
    final View view;
    final VideoPlayerActivity.GestureHandler handler;

    HandlerSlideListener(VideoPlayerActivity.GestureHandler handler, View view) {
        this.handler = handler;
        this.view = view;
    }

    public void onAnimationUpdate(ValueAnimator slideAnimation) {
        this.view.setTranslationY(((Float) slideAnimation.getAnimatedValue()).floatValue());
    }
}
