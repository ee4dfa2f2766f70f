package kernelAPIGenerator;

/**
 * Base of a command line tool: parses the arguments into the options, runs, and reports the errors.
 */
public abstract class AbstractTool {
    protected ToolOptions options;
    protected ErrorHandler errorHandler;

    public abstract ToolOptions createOptions();

    public abstract ErrorHandler createErrorHandler();

    public abstract void run();

    //-------------------------------
    /**
     * @return the exit status: 0, or 1 when the arguments are wrong or errors were reported.
     */
    public final int execute(String[] args) {
        try {
            this.options.parse(args);
        } catch (IllegalArgumentException e) {
            System.err.println(e.getMessage());
            this.options.printUsage(System.err);
            return 1;
        }
        if(this.options.help) {
            this.options.printUsage(System.out);
            return 0;
        }
        this.run();
        this.errorHandler.print(System.err);
        return this.errorHandler.hasErrors() ? 1 : 0;
    }
}
