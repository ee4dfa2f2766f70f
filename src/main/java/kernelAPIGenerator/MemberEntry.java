package kernelAPIGenerator;

/**
 * A field or method to write, ordered by its owner class, then its name, then its descriptor.
 */
public abstract class MemberEntry implements Comparable<MemberEntry> {
    public final String owner;
    public final String name;
    public final String descriptor;

    protected MemberEntry(ClassDeclaration owner, String name, String descriptor) {
        this.owner = new String(owner.thisType.name);
        this.name = name;
        this.descriptor = descriptor;
    }

    @Override
    public int compareTo(MemberEntry other) {
        int result = this.owner.compareTo(other.owner);
        if(result == 0) {
            result = this.name.compareTo(other.name);
        }
        if(result == 0) {
            result = this.descriptor.compareTo(other.descriptor);
        }
        return result;
    }
}
