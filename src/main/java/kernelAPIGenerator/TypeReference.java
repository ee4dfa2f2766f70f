package kernelAPIGenerator;

/**
 * A reference to a type by its dotted name.
 */
public final class TypeReference {
    public final char[] name;

    public TypeReference(String name) {
        this.name = name.toCharArray();
    }
}
