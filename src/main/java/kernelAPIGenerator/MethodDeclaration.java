package kernelAPIGenerator;

public class MethodDeclaration {
    public final String name;
    /** The method descriptor, such as (ILjava/lang/String;)V */
    public final String descriptor;

    public MethodDeclaration(String name, String descriptor) {
        this.name = name;
        this.descriptor = descriptor;
    }
}
