/*
 * Moves a view up or down while a value animator runs: each frame's Float value becomes the view's
 * Y translation in pixels, so the animator must produce Floats.
 */
package tortemex.hdvideoplayer.player_video;

import android.animation.ValueAnimator;
import android.view.View;

class ControlsSlideListener implements ValueAnimator.AnimatorUpdateListener {
    final View view;
    final VideoPlayerActivity activity;

    ControlsSlideListener(VideoPlayerActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void onAnimationUpdate(ValueAnimator slideAnimation) {
        this.view.setTranslationY(((Float) slideAnimation.getAnimatedValue()).floatValue());
    }
}
