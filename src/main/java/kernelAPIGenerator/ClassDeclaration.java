package kernelAPIGenerator;

/**
 * A class read from a class file, with the members that were kept.
 */
public class ClassDeclaration {
    public TypeReference thisType;
    /** Null for java.lang.Object. */
    public TypeReference superType;
    public TypeReference[] interfaces;
    public FieldDeclaration[] fields;
    public MethodDeclaration[] methods;
}
