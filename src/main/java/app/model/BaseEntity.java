package app.model;

/**
 * Adds only the serialized cid field to BootController.
 */
public abstract class BaseEntity extends BootController {
    @da.b_2("cid")
    public String cid;
}
