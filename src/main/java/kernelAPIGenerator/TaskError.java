/*
 * Builds one error line from a numeric code, a message or an argument. Codes 2, 3 and 5 have fixed
 * texts. Any other code prints the argument as a missing class path entry when one is set, and
 * otherwise prints the message.
 */
package kernelAPIGenerator;

/**
 * An error of a tool run, printed as one line.
 */
public class TaskError {
    /**
     * Left at 0, a code takes the default branch.
     */
    public int code;
    private String message;
    private String argument;

    public TaskError withMessage(String message) {
        this.message = message;
        return this;
    }

    public TaskError withArgument(String argument) {
        this.argument = argument;
        return this;
    }

    @Override
    public String toString() {
        switch(this.code) {
        case 2:
            return "Error: no class path given (use -cp or -classpath).";
        case 3:
            return "Error: no include pattern given.";
        case 5:
            return "Error: no class found on the class path.";
        default:
            if(this.argument != null) {
                return "Error: class path entry '" + this.argument + "' does not exist.";
            }
            return "Error: " + this.message;
        }
    }
}
