/*
 * Holds the three lists given by the setters and prints them in the order received, so any sorting
 * has to happen before write. All three lists must be set before write runs.
 */
package kernelAPIGenerator;

import java.io.PrintStream;
import java.util.List;

/**
 * Writes one line for each class, then for each field, then for each method, in the order given.
 */
public class DefaultApiWriter implements ApiWriter {
    private List classes;
    private List fields;
    private List methods;

    @Override
    public void setClasses(List classes) {
        this.classes = classes;
    }

    @Override
    public void setFields(List fields) {
        this.fields = fields;
    }

    @Override
    public void setMethods(List methods) {
        this.methods = methods;
    }

    @Override
    public void write(PrintStream out) {
        for (Object element : this.classes) {
            ClassEntry entry = (ClassEntry) element;
            StringBuilder line = new StringBuilder("class ").append(entry.name);
            if(entry.declaration.superType != null) {
                // superType.name is a char array, and StringBuilder.append(char[]) adds its
                // characters.
                line.append(" extends ").append(entry.declaration.superType.name);
            }
            TypeReference[] interfaces = entry.declaration.interfaces;
            for (int i = 0; i < interfaces.length; i++) {
                // The first interface is preceded by " implements " and the rest by ", ", so a
                // class with two interfaces ends "implements p.I, p.J".
                line.append(i == 0 ? " implements " : ", ").append(interfaces[i].name);
            }
            out.println(line);
        }
        this.writeMembers(out, "field ", this.fields);
        this.writeMembers(out, "method ", this.methods);
        // Flushes so every line has reached the stream before the caller reads or closes it.
        out.flush();
    }

    private void writeMembers(PrintStream out, String kind, List members) {
        for (Object element : members) {
            MemberEntry entry = (MemberEntry) element;
            // owner is a String built from the char array, so concatenation prints its text.
            out.println(kind + entry.owner + " " + entry.name + " " + entry.descriptor);
        }
    }
}
