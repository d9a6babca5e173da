/*
 * Immutable description of a conversation participant, filled from a PersonBuilder's mutable
 * fields and converted to and from the platform Person by PersonConverter, with icons passing
 * through IconCompat. Equality prefers the key: two persons with keys compare by key alone, while
 * two keyless persons compare by name text, URI and both flags; hashCode follows the same split so
 * equal persons hash alike.
 */
package app.dispatch;

import android.app.Person;
import android.graphics.drawable.Icon;
import android.net.Uri;

import androidx.core.graphics.drawable.IconCompat;

import java.util.Objects;

public final class Person2 {
    public final IconCompat icon;
    public final String uri;
    public final String key;
    public final boolean isBot;
    public final boolean isImportant;
    public final CharSequence name;

    public static final class PersonBuilder {

        public CharSequence name;
        public IconCompat icon;
        public String uri;
        public String key;
        public boolean isBot;
        public boolean isImportant;
    }

    public static final class PersonConverter {
        public static Person toPerson(Person2 person) {
            Person.Builder builder = new Person.Builder().setName(person.name);
            IconCompat iconCompat = person.icon;
            // A null icon stays null; otherwise toIcon is called with a null context.
            return builder.setIcon(iconCompat == null ? null : iconCompat.toIcon(null)).setUri(person.uri).setKey(person.key).setBot(person.isBot).setImportant(person.isImportant).build();
        }

        public static Person2 fromPerson(Person person) {
            PersonBuilder builder = new PersonBuilder();
            builder.name = person.getName();
            IconCompat iconCompat = null;
            if (person.getIcon() != null) {
                // Copied according to its type: a resource, a content URI (plain or adaptive bitmap),
                // or any other kind kept as the platform Icon itself.
                iconCompat = IconCompat.createFromIcon(person.getIcon());
            }
            builder.icon = iconCompat;
            builder.uri = person.getUri();
            builder.key = person.getKey();
            builder.isBot = person.isBot();
            builder.isImportant = person.isImportant();
            return new Person2(builder);
        }
    }

    /**
     * Copies the builder's fields once, so later changes to the builder do not reach this person.
     */
    public Person2(PersonBuilder builder) {
        this.name = builder.name;
        this.icon = builder.icon;
        this.uri = builder.uri;
        this.key = builder.key;
        this.isBot = builder.isBot;
        this.isImportant = builder.isImportant;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == null || !(other instanceof Person2)) {
            return false;
        }
        Person2 person = (Person2) other;
        String key1 = this.key;
        String key2 = person.key;
        if (key1 == null && key2 == null) {
            // Names are compared as strings through Objects.toString, so a String and another
            // CharSequence with the same characters match, and a null name becomes the text
            // "null".
            return Objects.equals(Objects.toString(this.name), Objects.toString(person.name))
                    && Objects.equals(this.uri, person.uri)
                    && Objects.equals(this.isBot, person.isBot)
                    && Objects.equals(this.isImportant, person.isImportant);
        }
        // Reached when at least one key is set, so a keyed person never equals a keyless one,
        // since Objects.equals of a key and null is false.
        return Objects.equals(key1, key2);
    }

    @Override
    public final int hashCode() {
        return this.key == null
                ? Objects.hash(Objects.toString(this.name), this.uri, this.isBot, this.isImportant)
                : this.key.hashCode();
    }
}
