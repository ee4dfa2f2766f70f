package com.fenreren.dd;

import kernelAPIGenerator.ClassDeclaration;

/**
 * Stands for a class found on the class path.
 */
public class ClassProxy {
    public final ClassDeclaration declaration;

    public ClassProxy(ClassDeclaration declaration) {
        this.declaration = declaration;
    }
}
