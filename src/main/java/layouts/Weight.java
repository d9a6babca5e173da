package layouts;

import modifiers.WeightResult;

/** A layout weight of 1; fill tells whether the child fills the space it is given. */
public final class Weight implements WeightResult {
    public final boolean fill;

    public Weight(boolean fill) {
        this.fill = fill;
    }
}
