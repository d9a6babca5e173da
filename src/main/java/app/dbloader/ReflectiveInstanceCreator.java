/*
 * Creates objects of a given class through Gson's UnsafeAllocator, without running any
 * constructor. An allocation failure is rethrown as a RuntimeException that names the type.
 */
package app.dbloader;

public final class ReflectiveInstanceCreator implements CharacterQuery<Object>
{
    /**
     * Set once at construction; each createInstance call allocates a new instance of this class.
     */
    public final Class type;

    public ReflectiveInstanceCreator(Class _type)
    {
        type = _type;
    }

    @Override
    public final Object createInstance()
    {
        Class type = this.type;
        try
        {
            return com.google.gson.internal.UnsafeAllocator.INSTANCE.newInstance(type);
        }
        catch (Exception e)
        {
            throw new RuntimeException("Unable to create instance of " + type
                    + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                    e);
        }
    }
}
