/*
 * Starts a view animation under a damped cosine curve, giving an elastic settle onto the final
 * value.
 */
package com.security.scanner.notification;

import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.widget.TextView;

public class AnimationHelper {

    public static void applyElasticAnimation(TextView target, Animation animation) {

        // Damping 0.2 and frequency 20 replace the field defaults of 2 and 10.
        animation.setInterpolator(new ElasticInterpolator(0.2, 20));
        target.startAnimation(animation);
    }

    static class ElasticInterpolator implements Interpolator {

        private double damping = 2;
        private double frequency = 10;

        ElasticInterpolator (double damping, double frequency) {
            this.damping = damping;
            this.frequency = frequency;
        }

        public float getInterpolation (float time) {
            // Computes 1 - e^(-t/d)·cos(f·t): it is 0 at t=0 and overshoots 1 while oscillating;
            // at t=1 with d=0.2 and f=20 it gives about 1 - 0.0067·0.41 ≈ 0.997.
            return (float)(-1 * Math.pow(Math.E, -time/ damping) * Math.cos(frequency * time) + 1);
        }
    }
}
