package kernelAPIGenerator;

import java.io.PrintStream;
import java.util.List;

/**
 * Writes the sorted class, field and method entries of an API.
 */
public interface ApiWriter {
    void setClasses(List classes);

    void setFields(List fields);

    void setMethods(List methods);

    void write(PrintStream out);
}
