package kernelAPIGenerator;

public class FieldDeclaration {
    public final String name;
    /** The type descriptor, such as I or Ljava/lang/String; */
    public final String descriptor;

    public FieldDeclaration(String name, String descriptor) {
        this.name = name;
        this.descriptor = descriptor;
    }
}
