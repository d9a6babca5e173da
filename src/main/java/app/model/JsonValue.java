package app.model;

import java.io.Serializable;

/**
 * Base type of the message payloads stored as JSON; MessageDataAdapter picks the concrete
 * class from the payload's "type" when reading one back.
 */
public abstract class JsonValue implements Serializable {
}
