/*
 * Holds an inclusive min–max price window whose ends are clamped into EmeraldPriceRangeLimits when
 * it is built, so both ends depend on the exchange rate at that moment.
 */
package com.pelnotra.atrfvillager.client.enchant

class EmeraldPriceRange(
    min: Int,
    max: Int,
) {
    val min: Int
    val max: Int

    init {
        // Clamp both ends to the current limits and keep max >= min
        val normalizedMin = EmeraldPriceRangeLimits.clamp(min)
        val normalizedMax = EmeraldPriceRangeLimits.clamp(max)
        this.min = normalizedMin
        // At rate 1, (70, 10) clamps to 64 and 10, and max is raised to 64, giving 64-64 rather
        // than an inverted range.
        this.max = if (normalizedMin <= normalizedMax) {
            normalizedMax
        } else {
            normalizedMin
        }
    }

    val text: String
        get() = "${EmeraldPriceRangeLimits.format(min)}-${EmeraldPriceRangeLimits.format(max)}"

    operator fun contains(price: Int): Boolean {
        return min <= price && price <= max
    }

    /**
     * Both ends are inclusive, so 10-20 and 20-30 count as overlapping.
     */
    fun overlaps(other: EmeraldPriceRange): Boolean {
        return min <= other.max && max >= other.min
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is EmeraldPriceRange) {
            return false
        }
        return min == other.min && max == other.max
    }

    override fun hashCode(): Int {
        return 31 * min + max
    }

    override fun toString(): String {
        return "EmeraldPriceRange(min=$min, max=$max)"
    }

    companion object {
        /**
         * This is a getter, so each access builds a fresh range from the limits at that moment.
         */
        val FULL: EmeraldPriceRange
            get() = EmeraldPriceRange(
                EmeraldPriceRangeLimits.currentMin(),
                EmeraldPriceRangeLimits.currentMax(),
            )
    }
}
