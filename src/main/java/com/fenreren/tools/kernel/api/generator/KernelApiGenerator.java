/*
 * Loads class declarations from a classpath of directories and JARs, then builds class, field and
 * method entries for each found class and its direct superclass and interfaces, sorts them and
 * prints them with a DefaultApiWriter. run drives the flow: it checks the classpath and include
 * patterns, collects declarations with ClassFinder, expands each through addClassTree, then sorts
 * and writes. The classesByName map, keyed by class name, is shared by run, addClassTree and
 * findClassByName to skip types already recorded. Errors go to errorHandler, and run returns at
 * the first failing stage.
 */
package com.fenreren.tools.kernel.api.generator;

import com.fenreren.classfinder.AbstractNameFilter;
import com.fenreren.classfinder.ClassFinder;
import com.fenreren.classfinder.ClassNameFilter;
import com.fenreren.classfinder.ExactNameFilter;
import com.fenreren.classfinder.WildcardNameFilter;
import com.fenreren.dd.ClassProxy;
import com.militsa.tools.ResultSink;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kernelAPIGenerator.AbstractTool;
import kernelAPIGenerator.ApiWriter;
import kernelAPIGenerator.ClassDeclaration;
import kernelAPIGenerator.ClassEntry;
import kernelAPIGenerator.ClassLoadFilter;
import kernelAPIGenerator.DefaultApiWriter;
import kernelAPIGenerator.ErrorHandler;
import kernelAPIGenerator.FieldDeclaration;
import kernelAPIGenerator.FieldEntry;
import kernelAPIGenerator.MethodDeclaration;
import kernelAPIGenerator.MethodEntry;
import kernelAPIGenerator.TaskError;
import kernelAPIGenerator.ToolOptions;
import kernelAPIGenerator.TypeReference;

/**
 * Class providing Kernel API analyzer
 * 
 */
public final class KernelApiGenerator extends AbstractTool {

    /**
     * Created fresh at the start of run and handed to every ClassLoadFilter built by newFilter.
     */
    private ResultSink resultSink;
    

    /* Classes found and entries to write */
    private Map classesByName;
    /**
     * Filled by addClassTree and sorted at the end of run, so their elements must be Comparable
     * for Collections.sort to succeed.
     */
    private List classEntries;
    private List fieldEntries;
    private List methodEntries;

    /* Working on the kernel's classes files and jars */
    private File[] classPath;

    /**
     * Sets the options and errorHandler fields inherited from AbstractTool, which run relies on.
     */
    public KernelApiGenerator() {
        options = new KernelApiGeneratorOptions();
        errorHandler = new ErrorHandler();
    }

    public static void main(String[] args) {
        // The process exit status is whatever execute returns.
        System.exit(new KernelApiGenerator().execute(args));
    }

    
    //-------------------------------
    /**
     * {@inheritDoc}
     */
    @Override
    public final ErrorHandler createErrorHandler() {
        return new ErrorHandler();
    }

    
    //-------------------------------
    /**
     * {@inheritDoc}
     */
    @Override
    public final void run() {
        /* Find code to analyze */
        KernelApiGeneratorOptions opts = (KernelApiGeneratorOptions) options;
        
        /* Create the sink used while loading classes */
        this.resultSink = new ResultSink();
        
        /* Set the classpath */
        if(opts.classPath == null) {
            // A missing classpath is reported as code 2 with no location, and nothing is searched.
            TaskError error = new TaskError();
            error.code = 2;
            errorHandler.reportError(null, null, error);
            return;
        } else {
            this.classPath = convertToFiles(opts.classPath);
        }
        // Checked after conversion so that errors recorded by convertToFiles, such as a
        // nonexistent entry, end the run before any search.
        if(this.errorHandler.hasErrors()) {
            return;
        }
        
        /* Look for types specified to be analyzed */
        List includes = opts.includes;
        int count = includes.size();
        // Code 3 when there is no pattern at all.
        if (count == 0) {
            TaskError error = new TaskError();
            error.code = 3;
            errorHandler.reportError(null, null, error);
            return;
        }

        ArrayList found = new ArrayList();
        for (Iterator iter = includes.iterator(); iter.hasNext();) {
            String current = (String)iter.next();
            
            AbstractNameFilter filter;
            // A trailing "*" selects wildcard matching, so "java.util.*" uses WildcardNameFilter
            // while "java.util.List" uses ExactNameFilter.
            if(current.endsWith("*")) { //package...
                filter = new WildcardNameFilter(new String[] {current});
            } else {
                filter = new ExactNameFilter(new String[] {current});
            }
            try {
                // Every pattern appends to the same list, so a class matched by two patterns
                // appears twice; the map lookup below absorbs that.
                ClassFinder.find(found, this.classPath, filter, this.newFilter());
            } catch (IOException e) {
                // One IOException aborts the whole run, discarding matches from earlier patterns.
                TaskError error = new TaskError()
                    .withMessage(e.getMessage());
                errorHandler.reportError(null, null, error);
                return;
            }
        }
        
        /* ===== Element found, compute or complete one entry for each ===== */
        if(found.size() == 0) {
            // Code 5 when no pattern matched any class.
            TaskError error = new TaskError();
            error.code = 5;
            errorHandler.reportError(null, null, error);
            return;
        }
        classesByName = new HashMap();
        classEntries = new ArrayList();
        fieldEntries = new ArrayList();
        methodEntries = new ArrayList();
        for (Iterator iter = found.iterator(); iter.hasNext();) {
            ClassDeclaration classDecl = (ClassDeclaration)iter.next();
                        
            /* Lookup the existing class declaration or create a new one */
            String className = new String(classDecl.thisType.name);
            ClassProxy currentClass = (ClassProxy)classesByName.get(className);
            // A class already recorded, either as an earlier root or as a supertype of one, is
            // skipped, so its own supertypes are not expanded.
            if(currentClass == null) {
                currentClass = new ClassProxy(classDecl);
                this.classesByName.put(className, currentClass);
                /* Add entries from class and interface tree */
                this.addClassTree(classDecl);
            }
        }
        
        /* Open the file to write the search results into */
        PrintStream result = System.out;
        if(opts.outputFile != null) {
            try {
                result = new PrintStream(new FileOutputStream(opts.outputFile));
            } catch(IOException e) {/* keep system.out if it is not possible to create the file. */
            }
            
        }
        
        /* Sort the entries found */
        Collections.sort(this.classEntries);
        // Entries are sorted by their natural order before writing, so output order does not
        // depend on search order.
        Collections.sort(this.fieldEntries);
        Collections.sort(this.methodEntries);
        
        /* ===== Write the results ===== */
        ApiWriter sink = new DefaultApiWriter();
        sink.setClasses(this.classEntries);
        sink.setFields(this.fieldEntries);
        sink.setMethods(this.methodEntries);
        sink.write(result);
        // Only a stream opened here is closed; standard output stays open.
        if(result != System.out) {
            result.close();
        }
    }

    //-------------------------------
    /**
     * Split the path on the platform path separator, ignoring empty parts.
     * A missing file is reported but still kept in the result.
     */
    private File[] convertToFiles(String path) {
        // Returns an empty array for null, though run checks for null before calling.
        if (path == null) {
            return new File[0];
        }
        // For example, on a system using ":" as separator, "lib/a.jar::classes " splits into three
        // parts; trimming and dropping the empty one leaves "lib/a.jar" and "classes".
        String[] parts = path.split(File.pathSeparator);
        ArrayList names = new ArrayList();
        for (int i = 0; i < parts.length; i++) {
            String name = parts[i].trim();
            if (name.length() != 0) {
                names.add(name);
            }
        }
        ArrayList files = new ArrayList();
        for (int i = 0; i < names.size(); i++) {
            String name = (String) names.get(i);
            File file = new File(name);
            if (!file.exists()) {
                // The missing entry is reported with its name as argument but still kept in the
                // returned array.
                this.errorHandler.addError(new TaskError().withArgument(name));
            }
            files.add(file);
        }
        return (File[]) files.toArray(new File[files.size()]);
    }
    
    
    //-------------------------------
    /**
     * Add the class tree consisting of the class itself, its super class
     * and its interfaces.
     * @param classDecl the class declaration to analyze
     */
    private void addClassTree(ClassDeclaration classDecl){

        /* Process the super-type */
        TypeReference superTypeRef = classDecl.superType; 
        TypeReference[] interfacesRef = classDecl.interfaces;
        char[] rootType = classDecl.thisType.name;
        
        // Only the direct superclass and interfaces are followed; their own supertypes are not
        // looked up.
        if(superTypeRef != null) {
            char[] superName = superTypeRef.name;
            ClassProxy superProxy = (ClassProxy)this.classesByName.get(new String(superName));
            if(superProxy == null) {
                // findClassByName stores the loaded proxy in classesByName, and the put below
                // replaces it with a new proxy built from the same declaration.
                ClassProxy superClass = this.findClassByName(this.classPath, superName);
                // A supertype not found on the classpath is skipped without an error.
                if(superClass != null) {
                    ClassDeclaration superClassDecl = superClass.declaration;
                    this.classEntries.add(new ClassEntry(superClassDecl, new String(superName)));
                    this.addMethods(superClassDecl);
                    this.addFields(superClassDecl);
                    superProxy = new ClassProxy(superClassDecl);
                    this.classesByName.put(new String(superName), superProxy);
                }
            }
        }
        /* Process interfaces */
        if(interfacesRef != null && interfacesRef.length > 0) {
            // Each interface gets the same handling as the superclass: a class entry plus its
            // methods and fields, once per name.
            for (int i = 0, length = interfacesRef.length; i < length; i++) {
                char[] interfaceName = interfacesRef[i].name;
                ClassProxy interProxy = (ClassProxy)this.classesByName.get(new String(interfaceName));
                if(interProxy == null) {
                    ClassProxy interfaceClass = this.findClassByName(this.classPath, interfaceName);
                    if(interfaceClass != null) {
                        ClassDeclaration interfaceClassDecl  = interfaceClass.declaration;
                        this.classEntries.add(new ClassEntry(interfaceClassDecl, new String(interfaceName)));
                        this.addMethods(interfaceClassDecl);
                        this.addFields(interfaceClassDecl);
                        interProxy = new ClassProxy(interfaceClassDecl);
                        this.classesByName.put(new String(interfaceName), interProxy);
                    }
                }
            }
        }
        
        /* Add fields and methods of the current class */
        this.addMethods(classDecl);
        this.addFields(classDecl);
        this.classEntries.add(new ClassEntry(classDecl, new String(rootType)));
    }

    //-------------------------------
    private void addFields(ClassDeclaration classDecl) {
        FieldDeclaration[] fields = classDecl.fields;
        // A null or empty array adds nothing; each field becomes one FieldEntry paired with its
        // declaring class.
        if(fields != null && fields.length > 0) {
            for (FieldDeclaration field : fields) {
                this.fieldEntries.add(new FieldEntry(classDecl, field));
            }
        }
    }

    
    //-------------------------------
    private void addMethods(ClassDeclaration classDecl) {
        MethodDeclaration[] methods = classDecl.methods;
        // A null or empty array adds nothing; each method becomes one MethodEntry paired with its
        // declaring class.
        if(methods != null && methods.length > 0) {
            for (MethodDeclaration method : methods) {
                this.methodEntries.add(new MethodEntry(classDecl, method));
            }
        }
    }
    
    
    //-------------------------------
    private ClassLoadFilter newFilter() {
        // A new filter per call, sharing the tool's result sink and error handler.
        return new ClassLoadFilter(this.resultSink, this.errorHandler, true);
    }

    //-------------------------------
    /**
     * Find the class declaration with the given name into the list of class
     * files.
     */
    private ClassProxy findClassByName(File[] classPath, char[] className) {

        // A cached proxy is returned without touching the classpath.
        ClassProxy result = (ClassProxy)this.classesByName.get(new String(className));
        if(result != null) {
            return result;
        }
        
        /* Search the class of the right name  */
        result = this.findClass(classPath, 
                                new ExactNameFilter(new String[] {new String(className)}));
        // Only hits are cached, so a type absent from the classpath is searched again each time it
        // is referenced.
        if(result != null) {
            this.classesByName.put(new String(className), result);
        }
        return result;
    }

    //-------------------------------
    /**
     * Find the class file that satisfies the filter passed as argument.
     * 
     * @param classPath list of directories and JAR files.
     * @param filter  a filter for the structure to be recovered
     * @return the proxy for the first class found, or null.
     */
    private ClassProxy findClass(File[] classPath, ClassNameFilter filter) {

        //now read the jars...
        ArrayList result = new ArrayList();
        // Each search builds its own ClassLoadFilter.
        ClassLoadFilter loadFilter = newFilter();
        try {
            ClassFinder.find(result, classPath, filter, loadFilter);
        } catch (IOException e) {
            TaskError error = new TaskError()
                .withMessage(e.getMessage());
            errorHandler.reportError(null, null, error);
            // An IOException is reported and turned into null, which callers treat like a class
            // that was not found.
            return null;
        }
        if(result.size() == 0) {
            return null;
        }
        // If several classpath entries hold a match, only the first one returned by ClassFinder is
        // used.
        return new ClassProxy((ClassDeclaration)result.get(0));
    }

    @Override
    public final ToolOptions createOptions() {
        // Fresh options already contain the default "*" pattern.
        return new KernelApiGeneratorOptions();
    }
}
