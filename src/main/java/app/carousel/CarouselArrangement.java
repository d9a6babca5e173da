/*
 * Sizes small, medium and large carousel items to fill a container and picks the best mix of item
 * counts. The constructor clamps and stretches the small size, derives large and medium sizes that
 * together fill the container, shifts some size between medium and large toward the requested
 * large size, and stores a cost. findBest builds one arrangement per count combination and keeps
 * the cheapest.
 */
package app.carousel;

public final class CarouselArrangement {
    // Larger priority means less preferred.
    public final int priority;
    // The cost for this arrangement; lower costs are preferred.
    public final float cost;
    /**
     * The size fields hold adjusted sizes, not the constructor arguments; the counts keep their
     * given values.
     */
    public int smallCount;
    public float smallSize;
    public int mediumCount;
    public float mediumSize;
    public final int largeCount;
    public float largeSize;

    public CarouselArrangement(
            int priority,
            float smallSize,
            float minSmallSize,
            float maxSmallSize,
            int smallCount,
            float mediumSize,
            int mediumCount,
            float largeSize,
            int largeCount,
            float containerSize) {
        this.priority = priority;

        // Maintain local copies so they can be tweaked for mask size and alignment.
        this.smallSize = smallSize < minSmallSize ? minSmallSize : smallSize > maxSmallSize ? maxSmallSize : smallSize;
        this.smallCount = smallCount;
        this.mediumSize = mediumSize;
        this.mediumCount = mediumCount;
        this.largeSize = largeSize;
        this.largeCount = largeCount;

        float actualMaxSize = smallCount * this.smallSize + (mediumCount * mediumSize + largeCount * largeSize);

        // Grow or shrink the small items, within their bounds, to take up the unused space.
        float unusedMaskSpace = containerSize - actualMaxSize;
        // Spread the gap evenly over the small items within their bounds: with container 100, one
        // item of each kind at 10, 30 and 50, and small max 20, the gap is 10 and small grows by
        // min(10, 10) to 20.
        if (smallCount > 0 && unusedMaskSpace > 0) {
            this.smallSize = this.smallSize + Math.min(unusedMaskSpace / smallCount, maxSmallSize - this.smallSize);
        } else if (smallCount > 0 && unusedMaskSpace < 0) {
            this.smallSize = this.smallSize + Math.max(unusedMaskSpace / smallCount, minSmallSize - this.smallSize);
        }
        this.smallSize = smallCount > 0 ? this.smallSize : 0F;
        float leftover = containerSize - (this.smallSize * (smallCount + (mediumCount / 2F)));
        // Each medium item is the mean of small and large, so it counts as half of each and the
        // sizes sum to containerSize; in the example leftover is 100 - 20*1.5 = 70, so large ≈
        // 46.67 and medium ≈ 33.33.
        this.largeSize = leftover / (largeCount + (mediumCount / 2F));
        this.mediumSize = (this.smallSize + this.largeSize) / 2F;

        // Move part of the difference to the target large size into the medium items.
        boolean many = mediumCount > 0 && this.largeSize != largeSize;
        if (many) {
            float diff = (largeSize - this.largeSize) * largeCount;
            // The shift is capped at 10% of the medium items' total and moves between the two
            // groups without changing the sum; here diff ≈ 3.33 and the cap ≈ 3.33, giving medium
            // 30 and large 50.
            float maxSizeChangeSize = this.mediumSize * 0.10F * mediumCount;
            float sizeChange = Math.min(Math.abs(diff), maxSizeChangeSize);
            if (diff > 0) {
                this.mediumSize -= sizeChange / mediumCount;
                this.largeSize += sizeChange / largeCount;
            } else {
                this.mediumSize += sizeChange / mediumCount;
                this.largeSize -= sizeChange / largeCount;
            }
        }

        boolean valid;
        // With all three groups the sizes must strictly rise; with large and small only, large
        // must exceed small; any other combination passes.
        if (largeCount > 0 && smallCount > 0 && mediumCount > 0) {
            valid = this.largeSize > this.mediumSize && this.mediumSize > this.smallSize;
        } else if (largeCount > 0 && smallCount > 0) {
            valid = this.largeSize > this.smallSize;
        } else {
            valid = true;
        }
        if (!valid) {
            cost = Float.MAX_VALUE;
            return;
        }

        // How close the calculated arrangement adheres to the target.
        float differenceFromTarget = Math.abs(largeSize - this.largeSize);

        // Priority scales the remaining gap to the requested large size; the example ends with no
        // gap, so its cost is 0.
        cost = priority * differenceFromTarget;
    }


    // Tries every combination of counts and returns the one with the lowest cost,
    // or the first one whose cost is zero.
    public static CarouselArrangement findBest(float maxAvailableSize, float smallSize, float minSmallSize, float maxSmallSize, int[] smallCounts,
                                               float mediumSize, int[] mediumCounts, float largeSize, int[] largeCounts) {
        CarouselArrangement bestArrangement = null;

        // Rises with each combination tried, so later combinations pay more for the same gap.
        int priority = 1;

        for (int largeCount : largeCounts) {
            for (int mediumCount : mediumCounts) {
                for (int smallCount : smallCounts) {
                    CarouselArrangement arrangement =
                            new CarouselArrangement(
                                    priority,
                                    smallSize,
                                    minSmallSize,
                                    maxSmallSize,
                                    smallCount,
                                    mediumSize,
                                    mediumCount,
                                    largeSize,
                                    largeCount,
                                    maxAvailableSize);
                    // Strict less-than keeps the earlier combination on ties, the first one is
                    // always taken even at Float.MAX_VALUE, and a zero cost ends the search.
                    if ((bestArrangement == null || arrangement.cost < bestArrangement.cost)) {
                        if ((arrangement.cost == 0)) {
                            return arrangement;
                        }
                        bestArrangement = arrangement;
                    }
                    priority++;
                }
            }
        }

        // Null only when a count array is empty.
        return bestArrangement;
    }

    @Override
    public final String toString() {
        return "Arrangement [priority="
                + priority
                + ", smallCount="
                + smallCount
                + ", smallSize="
                + smallSize
                + ", mediumCount="
                + mediumCount
                + ", mediumSize="
                + mediumSize
                + ", largeCount="
                + largeCount
                + ", largeSize="
                + largeSize
                + ", cost="
                + cost
                + "]";
    }
}
