/*
 * Pairs a read class with the name it is written under. Entries sort by plain String comparison of
 * that name, so p.B comes before p.I.
 */
package kernelAPIGenerator;

/**
 * A class to write, ordered by its name.
 */
public class ClassEntry implements Comparable<ClassEntry> {
    public final ClassDeclaration declaration;
    public final String name;

    public ClassEntry(ClassDeclaration declaration, String name) {
        this.declaration = declaration;
        this.name = name;
    }

    @Override
    public int compareTo(ClassEntry other) {
        return this.name.compareTo(other.name);
    }
}
