/*
 * Makes a field sortable by owner, name and type descriptor.
 */
package kernelAPIGenerator;

public class FieldEntry extends MemberEntry {
    public FieldEntry(ClassDeclaration owner, FieldDeclaration field) {
        super(owner, field.name, field.descriptor);
    }
}
