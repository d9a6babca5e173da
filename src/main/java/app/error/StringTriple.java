package app.error;

import java.io.Serializable;

public final class StringTriple implements Serializable {
    public final String first;
    public final String second;
    public final String third;

    // The leading int argument is accepted but not stored
    public StringTriple(int ignored, String first, String second, String third) {
        // Two triples built with different leading ints hold identical state.
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
