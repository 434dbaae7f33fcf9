/*
 * Holds an inclusive min/max pair of Integers, with package-private getters that DataDictionary
 * uses to bound its lookups and scans.
 */
package tl.a.gzdy.wt.core;

public class Range {
    private Integer minValue;
    private Integer maxValue;

    public Range(Integer minValue, Integer maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    Integer getMinValue() {
        return minValue;
    }

    Integer getMaxValue() {
        return maxValue;
    }
}
