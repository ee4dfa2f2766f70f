/*
 * Holds the generator's command-line settings: the classpath string, an optional output file and
 * the include patterns, which start as "*". Options are offered to the ToolOptions base first;
 * only options taking a value add anything here, and an undefined argument raises
 * IllegalArgumentException.
 */
package com.fenreren.tools.kernel.api.generator;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import kernelAPIGenerator.ToolOptions;

public final  class KernelApiGeneratorOptions extends ToolOptions {
	/**
	 * Stays null unless -classpath or -cp is given, which run reports as error code 2.
	 */
	public String classPath;
	public String outputFile;
    /**
     * Starts with "*", which run treats as a wildcard; no option here adds to it.
     */
    public List includes = new ArrayList();
	
	public KernelApiGeneratorOptions() {
        /* Add the default include pattern */
	    this.includes.add("*");
    }
	
	@Override
	public final boolean parseOption(String option) {
	    // No flag options of its own; only those known to the base class are accepted.
	    if(super.parseOption(option)) {
	        return true;
	    }
		return false;
	}
	
	@Override
	public final boolean parseOptionWithValue(String option, String nextArg) {
	    if(super.parseOptionWithValue(option, nextArg)) {
	        return true;
	    }
	    else if(option.equals("-classpath") || option.equals("-cp")) {
            this.classPath = nextArg;
            return true;
        }
	    else if(option.equals("-outputFile")) {
            this.outputFile = nextArg;
            return true;
        }
		return false;
	}

	@Override
	public final void printUsage(PrintStream out) {
		out.println("Usage: [options]\n");
		out.println("[options]:");
		out.println("\t-classpath <class search path of directories and jar files>");
        out.println("\t-cp <class search path of directories and jar files>");
        out.println("\t\tList of directories and JAR archives separated with platform path separator where to find types.\n"
                        + "\t\tLoaded methods are transitively analyzed for dependencies.");
		out.println("\t-outputFile <filename>");
		out.println("\t\t[Optional] Name of the file where result is printed (standard output by default).");
		out.println("\t-help");
		out.println("\t\tGives this help list.\n");
	}
	
    @Override
    public final void undefinedOption(String argument) {
        // Unknown arguments abort parsing with an exception instead of being ignored.
        throw new IllegalArgumentException(String.format("Option '%s' is undefined.", argument));

    }	
}
