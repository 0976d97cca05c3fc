package com.cysaria.health.common.widget.pickerview.time;

/**
 * Numeric Wheel adapter.
 */
public class NumericWheelAdapter implements WheelAdapter {

    /**
     * The default max value
     */
    public final static int DEFAULT_MAX_VALUE = 9;

    /**
     * The default min value
     */
    private final static int DEFAULT_MIN_VALUE = 0;

    // Values
    private int minValue;
    private int maxValue;

    // format
    private String format;

    /**
     * Default constructor
     */
    public NumericWheelAdapter() {
        this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    /**
     * Constructor
     *
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    /**
     * Constructor
     *
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param format   the format string
     */
    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public String getItem(int index) {
        // An index outside 0..count-1 yields null rather than a value beyond the range.
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            // With format "%02d", index 5 from min 0 gives "05". Without a format it gives "5".
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive: 0..9 gives 10 items. If max is below min the count is zero or
        // negative, so getItem always returns null.
        return maxValue - minValue + 1;
    }

    @Override
    public int getMaximumLength() {
        // Width in characters ignores format. For min -12 and max 5, the larger absolute value is
        // 12, giving 2 digits plus 1 for the sign = 3.
        int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
        int result = Integer.toString(max).length();
        if (minValue < 0) {
            result++;
        }
        return result;
    }
}
