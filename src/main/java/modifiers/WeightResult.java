package modifiers;

/** A layout weight handed to a row or column child. */
public interface WeightResult {
}
