/*
 * Parses one class file with ASM into a ClassDeclaration that holds its type, supertype,
 * interfaces, and the fields and methods that pass the access test. With publicApiOnly set, a
 * class or member needs public or protected access. Otherwise everything is kept. A class that
 * fails to parse is reported to the error handler and yields null, so the caller goes on with the
 * other classes. Each kept declaration is also added to the result sink before it is returned.
 */
package kernelAPIGenerator;

import com.militsa.tools.ResultSink;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Reads class files into class declarations, keeping only the public API if asked to.
 */
public class ClassLoadFilter {
    private final ResultSink resultSink;
    private final ErrorHandler errorHandler;
    private final boolean publicApiOnly;

    /**
     * @param publicApiOnly keeps only the public and protected classes, fields and methods.
     */
    public ClassLoadFilter(ResultSink resultSink, ErrorHandler errorHandler, boolean publicApiOnly) {
        this.resultSink = resultSink;
        this.errorHandler = errorHandler;
        this.publicApiOnly = publicApiOnly;
    }

    /**
     * @return the declaration of the class, or null if it is left out or can't be read.
     */
    public ClassDeclaration load(String className, InputStream in) {
        ClassDeclaration declaration = new ClassDeclaration();
        List<FieldDeclaration> fields = new ArrayList<>();
        List<MethodDeclaration> methods = new ArrayList<>();
        // A one-element array lets the anonymous visitor store the class access, since a captured
        // local must be effectively final.
        int[] classAccess = new int[1];
        ClassVisitor visitor = new ClassVisitor(Opcodes.ASM9) {
            @Override
            public void visit(int version, int access, String name, String signature, String superName,
                              String[] interfaces) {
                classAccess[0] = access;
                declaration.thisType = reference(name);
                // ASM gives a null super name for java.lang.Object, which keeps superType null as
                // ClassDeclaration expects.
                declaration.superType = superName == null ? null : reference(superName);
                declaration.interfaces = new TypeReference[interfaces.length];
                for (int i = 0; i < interfaces.length; i++) {
                    declaration.interfaces[i] = reference(interfaces[i]);
                }
            }

            @Override
            public FieldVisitor visitField(int access, String name, String descriptor, String signature,
                                           Object value) {
                if(isKept(access)) {
                    fields.add(new FieldDeclaration(name, descriptor));
                }
                // Returning null tells ASM not to visit the field's annotations or attributes. The
                // same holds for methods below.
                return null;
            }

            @Override
            public MethodVisitor visitMethod(int access, String name, String descriptor, String signature,
                                             String[] exceptions) {
                if(isKept(access)) {
                    methods.add(new MethodDeclaration(name, descriptor));
                }
                return null;
            }
        };
        try {
            // Only signatures are needed, so method bodies and debug data are skipped. Bytes that
            // are not a class file make the reader throw, and the catch below handles that.
            new ClassReader(in).accept(visitor, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG);
        } catch (IOException | RuntimeException e) {
            TaskError error = new TaskError().withMessage("cannot read the class " + className + ": " + e);
            // Source and location are null because only the message is known. The handler now has
            // an error, so the tool ends with status 1.
            this.errorHandler.reportError(null, null, error);
            return null;
        }
        // The class access test runs after parsing, so a package-private class is read in full and
        // then dropped without an error.
        if(!this.isKept(classAccess[0])) {
            return null;
        }
        declaration.fields = fields.toArray(new FieldDeclaration[0]);
        declaration.methods = methods.toArray(new MethodDeclaration[0]);
        this.resultSink.add(declaration);
        return declaration;
    }

    //-------------------------------
    private boolean isKept(int access) {
        // When publicApiOnly is false every access passes. Otherwise either the public or the
        // protected bit is enough, so a private field is dropped.
        return !this.publicApiOnly || (access & (Opcodes.ACC_PUBLIC | Opcodes.ACC_PROTECTED)) != 0;
    }

    private static TypeReference reference(String internalName) {
        // Turns an internal name such as java/lang/String into java.lang.String.
        return new TypeReference(internalName.replace('/', '.'));
    }
}
