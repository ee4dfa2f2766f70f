/*
 * Makes a method sortable by owner, name and descriptor, keeping overloads apart by descriptor.
 */
package kernelAPIGenerator;

public class MethodEntry extends MemberEntry {
    public MethodEntry(ClassDeclaration owner, MethodDeclaration method) {
        super(owner, method.name, method.descriptor);
    }
}
