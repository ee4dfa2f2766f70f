package kernelAPIGenerator;

import java.io.PrintStream;

/**
 * Command line options of a tool: the flags common to every tool and the loop over the arguments.
 */
public abstract class ToolOptions {
    public boolean help;

    /**
     * @return true if the option, which takes no value, is recognized.
     */
    public boolean parseOption(String option) {
        if(option.equals("-help")) {
            this.help = true;
            return true;
        }
        return false;
    }

    /**
     * @return true if the option is recognized and takes nextArg as its value.
     */
    public boolean parseOptionWithValue(String option, String nextArg) {
        return false;
    }

    public abstract void printUsage(PrintStream out);

    public abstract void undefinedOption(String argument);

    //-------------------------------
    public final void parse(String[] args) {
        for (int i = 0; i < args.length; i++) {
            if(this.parseOption(args[i])) {
                continue;
            }
            if(i + 1 < args.length && this.parseOptionWithValue(args[i], args[i + 1])) {
                i++;
                continue;
            }
            this.undefinedOption(args[i]);
        }
    }
}
