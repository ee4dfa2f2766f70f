package kernelAPIGenerator;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the errors reported while a tool runs.
 */
public class ErrorHandler {
    private final List<TaskError> errors = new ArrayList<>();

    /**
     * The source and location of the error may be null.
     */
    public void reportError(Object source, Object location, TaskError error) {
        this.addError(error);
    }

    public void addError(TaskError error) {
        this.errors.add(error);
    }

    public boolean hasErrors() {
        return !this.errors.isEmpty();
    }

    public void print(PrintStream out) {
        for (TaskError error : this.errors) {
            out.println(error);
        }
    }
}
