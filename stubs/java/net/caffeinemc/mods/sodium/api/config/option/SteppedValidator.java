// Stand-in for Sodium's config API: the allowed range and step of an integer option.
package net.caffeinemc.mods.sodium.api.config.option;

public record SteppedValidator(int min, int max, int step) {
    public SteppedValidator {
        if (step <= 0) throw new IllegalArgumentException("step must be positive: " + step);
        if (max < min) throw new IllegalArgumentException("max " + max + " is below min " + min);
    }

    /** Clamps the value into range, then snaps it to the nearest step from min that is still in range. */
    public int clamp(int value) {
        long offset = (long) Math.clamp(value, min, max) - min;
        long snapped = min + (offset + step / 2) / step * step;
        return (int) (snapped > max ? snapped - step : snapped);
    }
}
