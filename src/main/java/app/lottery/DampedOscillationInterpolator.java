/*
 * Maps animation progress to 1 minus an exponentially decaying cosine, so values start at 0,
 * overshoot and oscillate, then settle toward 1.
 */
package app.lottery;

import android.view.animation.Interpolator;

public class DampedOscillationInterpolator implements Interpolator {

    public double timeConstant = 1.0;
    public double frequency = 10.0;

    public DampedOscillationInterpolator(double timeConstant, double frequency){
        this.timeConstant = timeConstant;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float input) {
        // With the defaults (timeConstant 1, frequency 10), input 0 gives 1 - 1*1 = 0 and input 1
        // gives 1 - e^-1*cos(10), about 1.31.
        return (float) (1.0 + (-1.0 *  Math.pow(Math.E, -input / timeConstant) * Math.cos(frequency * input)));
    }
}
