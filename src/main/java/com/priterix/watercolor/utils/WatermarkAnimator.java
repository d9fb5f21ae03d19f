/*
 * Alternates a watermark view between two drawables using two animators chained by listeners. The
 * first animator runs, its end starts the second and swaps the drawable, and the second's end
 * restarts the first while the view is still attached. The swap cycle and its timings are kept in
 * the animators' shared state.
 */
package com.priterix.watercolor.utils;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.priterix.watercolor.R;

public class WatermarkAnimator {

    /**
     * Loops while the view is in a window. anim waits 10 s and runs 750 ms, then anim2 runs 250 ms
     * and restarts anim, which waits its 10 s start delay again. Once the screen is destroyed and
     * the view leaves its window, the cycle under way ends and none follows.
     */
    public static void animateWatermark(final ImageView view) {
        // These two drawable instances are swapped back and forth for the life of the cycle.
        final Drawable watermark = ContextCompat.getDrawable(view.getContext(), R.drawable.watermark);
        final Drawable watermarkBack = ContextCompat.getDrawable(view.getContext(), R.drawable.watermark_back);
        view.setImageDrawable(watermark);
        final ObjectAnimator anim = (ObjectAnimator) AnimatorInflater.loadAnimator(view.getContext(), R.animator.anim);
        anim.setTarget(view);
        anim.setDuration(750);
        anim.setStartDelay(10000);
        // Starts right away; the start delay means nothing visible happens for the first 10 s.
        anim.start();

        final ObjectAnimator anim2 = (ObjectAnimator) AnimatorInflater.loadAnimator(view.getContext(), R.animator.anim2);
        anim2.setTarget(view);
        anim2.setDuration(250);
        final ObjectAnimator anim3 = (ObjectAnimator) AnimatorInflater.loadAnimator(view.getContext(), R.animator.anim3);
        anim3.setTarget(view);
        anim2.addListener(new Animator.AnimatorListener() {
                              @Override
                              public void onAnimationEnd(Animator animator) {
                                  // The attachment check is the only thing that stops the loop;
                                  // without it, the animators would keep restarting each other
                                  // after the screen is gone.
                                  if (view.isAttachedToWindow())
                                      anim.start();
                              }

                              @Override
                              public void onAnimationStart(Animator animator) {

                              }

                              @Override
                              public void onAnimationCancel(Animator animator) {

                              }

                              @Override
                              public void onAnimationRepeat(Animator animator) {

                              }
                          }
        );

        anim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animations) {
                // The drawable is swapped at the same moment the second animator begins, so each
                // cycle shows the other face.
                anim2.start();
                // Drawable does not override equals, so this compares instances, and the swap
                // relies on the view holding exactly the drawables created above.
                if (view.getDrawable().equals(watermark)) {
                    view.setImageDrawable(watermarkBack);
                } else {

                    view.setImageDrawable(watermark);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
    }
}
