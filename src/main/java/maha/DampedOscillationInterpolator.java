/*
 * Animation interpolator that maps 0 to 0 and then rises toward 1 through a decaying oscillation,
 * with damping and frequency set per instance.
 */
package maha;

import android.view.animation.Interpolator;

public class DampedOscillationInterpolator implements Interpolator {

    public double damping = 1;
    public double frequency = 10;

    public DampedOscillationInterpolator(double damping, double frequency) {
        this.damping = damping;
        this.frequency = frequency;
    }

    // Damped cosine: 1 - e^(-t / damping) * cos(frequency * t)
    @Override
    public float getInterpolation(float input) {
        // Example with damping 1 and frequency 10: input 1 gives 1 - 0.368 × cos(10) ≈ 1 + 0.368 ×
        // 0.839 ≈ 1.31, an overshoot. Damping must be non-zero, since with 0 an input of 0 gives
        // NaN.
        return (float) (-1 * Math.pow(Math.E, -input / damping) * Math.cos(frequency * input) + 1);
    }
}
